package com.dalraro.awwallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Opens the gallery screens and works them as a user would. */
final class GalleryScreens {

    static final Class<?>[] GALLERIES = {Gallery208294.class, Gallery208306.class, Gallery208308.class};

    /** The colour of photo1.jpg, photo2.jpg and photo3.jpg of each gallery, in GALLERIES' order. */
    static final int[][] COLOURS = {
            {0xDC2828, 0x28A03C, 0x2850DC},
            {0xF0C828, 0x8C3CB4, 0xF0821E},
            {0x1EA0A0, 0xE664A0, 0x825028}
    };

    private GalleryScreens() {
    }

    /** Starts the launcher screen as Android's launcher does: through the app's launch intent. */
    static Activity startLauncher() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalraro.awwallpaperhd");
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
    }

    /** Opens the gallery and lets its thumbnail loads end. */
    static <T extends Activity> T open(Class<T> gallery) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        T activity = Robolectric.buildActivity(gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView grid(Activity gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    static String assetPath(Class<?> gallery, int position) {
        String id = gallery.getSimpleName().substring("Gallery".length());
        return gallery.getSimpleName() + "/gallery_1000651_796455_" + id + "/photo" + (position + 1) + ".jpg";
    }

    /** Long-presses the photo at the position and picks the context menu item with that title. */
    static void longPressAndChoose(Activity gallery, int position, int titleResId) {
        grid(gallery).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String title = gallery.getString(titleResId);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    /** Asserts that the drawable is one solid colour, within what JPEG changes. */
    static void assertShows(int colour, Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(pixel), (colour >> shift) & 0xFF, (pixel >> shift) & 0xFF, 4);
        }
    }
}
