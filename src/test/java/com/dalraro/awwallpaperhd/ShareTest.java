/*
 * Drives the share item of a photo's context menu, then reads the shared URI back through the
 * content resolver. This checks the share intent and FileAssetProvider together.
 */
package com.dalraro.awwallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Provider URIs are this prefix plus an asset path, the form that FileAssetProvider.assetPath
     * turns back into the path.
     */
    private static final String PROVIDER = "content://com.dalraro.awwallpaperhd.provider.FileAssetProvider/";

    @Test
    public void sharingAPhotoHandsTheReceiverItsBytes() throws IOException {
        for (Class<?> galleryClass : GalleryScreens.GALLERIES) {
            Activity gallery = GalleryScreens.open(galleryClass.asSubclass(Activity.class));
            GalleryScreens.longPressAndChoose(gallery, 1, R.string.photo_context_menu_share);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real ACTION_SEND intent in its EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/jpeg", share.getType());
            String asset = GalleryScreens.assetPath(galleryClass, 1);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(Uri.parse(PROVIDER + asset), stream);

            ContentResolver resolver = gallery.getContentResolver();
            // FileAssetProvider.getType answers this from the .jpg file name.
            assertEquals("image/jpeg", resolver.getType(stream));
            // The bytes read through the provider must equal the asset itself.
            assertArrayEquals(readAll(gallery.getAssets().open(asset)), readAll(resolver.openInputStream(stream)));
        }
    }

    @Test
    public void aUriThatNamesNoAssetIsNotFound() {
        ContentResolver resolver = GalleryScreens.open(Gallery208294.class).getContentResolver();
        // The asset lookup fails, and the provider turns that IOException into the
        // FileNotFoundException that the resolver passes on.
        assertThrows(FileNotFoundException.class,
                () -> resolver.openInputStream(Uri.parse(PROVIDER + "Gallery208294/none.jpg")));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Takes over the given stream, so it is closed even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
