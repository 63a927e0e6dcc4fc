/*
 * Drives the Set-as-wallpaper item of the photo context menu down each path the app takes. These
 * are the storage permission request and its rationale, the Set-as chooser fed a copy of the photo
 * in external storage, the system wallpaper picker, and a direct WallpaperManager write with its
 * one confirmation. Two WallpaperManager shadows replace the device's behaviour: one keeps the
 * bytes it is given, and the other fails every write. Tests that call checkActivities(true) make
 * intents that no activity takes fail, and they expect the app to fall back to the picker or to a
 * direct write.
 */
package com.dalraro.awwallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The one permission the wallpaper paths ask for, in the array form that a permission request
     * and its result use.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * WallpaperManager that keeps the wallpaper it is given. Robolectric 4.18.1's own shadow of it
     * can't load on SDK 35 (it names android.app.wallpaper.WallpaperDescription, of SDK 36).
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static so the test can read what the last setStream call received; each call replaces
         * it.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            wallpaper = data.readAllBytes();
            // WallpaperManager.setStream returns a nonzero id on success, so the write reads as
            // having worked.
            return 1;
        }
    }

    /** WallpaperManager on a device whose wallpaper can't be written. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager {
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            // Every write fails, as on a device with no space left.
            throw new IOException("no space left");
        }
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantSetsThePressedPhoto() throws IOException {
        for (int g = 0; g < GalleryScreens.GALLERIES.length; g++) {
            Activity gallery = GalleryScreens.open(GalleryScreens.GALLERIES[g].asSubclass(Activity.class));
            GalleryScreens.longPressAndChoose(gallery, 2, R.string.photo_context_menu_wallpaper);
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            // The results below are sent back with this same code 2.
            assertEquals(2, request.requestCode);
            assertArrayEquals(STORAGE, request.requestedPermissions);
            // Drops the intents started so far, so the denial check sees only what the denied
            // result starts.
            shadowOf(gallery).clearNextStartedActivities();

            // A denied result must start nothing.
            gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(gallery).getNextStartedActivity());

            // Grants the permission in the package state as well as in the result, as a real grant
            // would.
            shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
            gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
            // The started intent is a chooser whose EXTRA_INTENT is the Set-as ACTION_ATTACH_DATA
            // intent.
            Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // One copy is written per gallery, so the copy number is g: wallpaper.jpg, then
            // wallpaper1.jpg, then wallpaper2.jpg.
            assertCopyOf(gallery, GalleryScreens.GALLERIES[g], 2, g);
            // Withdraws the grant so the next gallery again starts without the permission.
            shadowOf(gallery.getApplication()).denyPermissions(STORAGE);
        }
    }

    @Test
    public void whereAndroidSaysSoTheRationaleComesBeforeTheRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the app ask for a rationale first; set once, it holds for every gallery in the
        // loop.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        for (Class<?> galleryClass : GalleryScreens.GALLERIES) {
            Activity gallery = GalleryScreens.open(galleryClass.asSubclass(Activity.class));
            GalleryScreens.longPressAndChoose(gallery, 0, R.string.photo_context_menu_wallpaper);
            // No request is made yet, because the rationale dialog must come first.
            assertNull(shadowOf(gallery).getLastRequestedPermission());
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = rationale.findViewById(android.R.id.message);
            assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());

            rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idles the main looper so that any work the button posted runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // Accepting the rationale must lead to the same request code 2 as the direct path.
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withThePermissionACopyOfThePhotoGoesToTheSetAsChooser() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Counts copies across all galleries, since each wallpaper choice adds the next numbered
        // file to the same folder.
        int copies = 0;
        for (Class<?> galleryClass : GalleryScreens.GALLERIES) {
            Activity gallery = GalleryScreens.open(galleryClass.asSubclass(Activity.class));
            for (int position = 0; position < 2; position++) {
                GalleryScreens.longPressAndChoose(gallery, position, R.string.photo_context_menu_wallpaper);
                Intent chooser = shadowOf(gallery).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
                assertEquals("image/*", attach.getType());
                // The photo goes out as a MediaStore image entry in external storage, not as an
                // asset URI.
                assertTrue(attach.getData().toString()
                        .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
                // The receiving app needs this read grant to open that entry.
                assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                // There are six choices in all. Example: the second gallery's position 1 is copy
                // 3, wallpaper3.jpg.
                assertCopyOf(gallery, galleryClass, position, copies++);
            }
        }
    }

    @Test
    public void withoutAnAppForTheChooserTheWallpaperPickerOpens() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checks on, starting an intent that no registered activity takes throws
        // instead of being recorded.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit intent resolution for activities matches only filters with CATEGORY_DEFAULT, so
        // the picker's filter needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        for (Class<?> galleryClass : GalleryScreens.GALLERIES) {
            Activity gallery = GalleryScreens.open(galleryClass.asSubclass(Activity.class));
            GalleryScreens.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            // For each gallery, the started intent must be the picker's SET_WALLPAPER.
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        }
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void withoutAppOrPickerThePhotoIsSetDirectlyAndItsChangeConfirmedOnce() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        // No picker is registered here, so the test expects the photo to go straight to
        // WallpaperManager.
        shadowOf(app).checkActivities(true);
        for (Class<?> galleryClass : GalleryScreens.GALLERIES) {
            Activity gallery = GalleryScreens.open(galleryClass.asSubclass(Activity.class));
            GalleryScreens.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            try (InputStream photo = gallery.getAssets().open(GalleryScreens.assetPath(galleryClass, 1))) {
                // The recorded bytes must be exactly the second photo's asset.
                assertArrayEquals(photo.readAllBytes(), RecordingWallpaperManager.wallpaper);
            }

            int toasts = ShadowToast.shownToastCount();
            // Two change broadcasts must give exactly one toast, because only the first change is
            // confirmed.
            for (int i = 0; i < 2; i++) {
                gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                // Broadcasts reach receivers through the main looper, so it is idled after each
                // send.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aWallpaperThatCantBeWrittenIsReportedAndNotConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        for (Class<?> galleryClass : GalleryScreens.GALLERIES) {
            Activity gallery = GalleryScreens.open(galleryClass.asSubclass(Activity.class));
            GalleryScreens.longPressAndChoose(gallery, 0, R.string.photo_context_menu_wallpaper);
            // The failed write is reported by a toast at once.
            assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());

            int toasts = ShadowToast.shownToastCount();
            // A later change broadcast must not confirm the wallpaper that failed.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
    }

    /** Asserts that the copy numbered n in Pictures/AW Wallpaper HD holds the gallery's photo. */
    private static void assertCopyOf(Activity gallery, Class<?> galleryClass, int position, int n)
            throws IOException {
        // The folder under the public Pictures directory that holds the photo copies.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "AW Wallpaper HD");
        // Copy 0 has no number: n = 0 gives wallpaper.jpg, and n = 4 gives wallpaper4.jpg.
        File copy = new File(folder, n == 0 ? "wallpaper.jpg" : "wallpaper" + n + ".jpg");
        try (InputStream asset = gallery.getAssets().open(GalleryScreens.assetPath(galleryClass, position))) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }
}
