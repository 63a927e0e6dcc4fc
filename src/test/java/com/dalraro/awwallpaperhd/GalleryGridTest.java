/*
 * Checks the gallery grids against their photo arrays and against the thumbnail rules of
 * ThumbnailCache and ThumbnailLoadTask. Each test opens a gallery through GalleryScreens.open,
 * which runs every load at once. Some tests then swap the AsyncTask executor for a list, so that
 * new loads are held instead of run. That makes it visible whether a load was started and lets the
 * test choose when it ends.
 */
package com.dalraro.awwallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    @Test
    public void eachGalleryShowsOneThumbnailOfItsOwnPhotoPerIndexFile() {
        int[] indexFiles = {R.array.Gallery208294_photo_index_files,
                R.array.Gallery208306_photo_index_files, R.array.Gallery208308_photo_index_files};
        for (int g = 0; g < GalleryScreens.GALLERIES.length; g++) {
            Activity gallery = GalleryScreens.open(GalleryScreens.GALLERIES[g].asSubclass(Activity.class));
            RecyclerView grid = GalleryScreens.grid(gallery);
            int count = gallery.getResources().getStringArray(indexFiles[g]).length;
            // Every index file must give one adapter item, and every item must be laid out as a
            // child at once.
            assertEquals(count, grid.getAdapter().getItemCount());
            assertEquals(count, grid.getChildCount());
            float density = gallery.getResources().getDisplayMetrics().density;
            // The horizontal gap between the first two thumbnails must equal 4dp rounded to
            // pixels, which needs at least two items per gallery.
            assertEquals(Math.round(4 * density), grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
            for (int i = 0; i < count; i++) {
                ImageView thumbnail = thumbnail(grid, i);
                GalleryScreens.assertShows(GalleryScreens.COLOURS[g][i], thumbnail.getDrawable());
                // A finished load clears the view's tag, so a leftover tag would mean the load
                // never reached this view.
                assertNull(thumbnail.getTag());
            }
        }
    }

    @Test
    public void aSecondBindOfTheSamePhotoIsServedFromTheCache() {
        Activity gallery = GalleryScreens.open(Gallery208306.class);
        RecyclerView grid = GalleryScreens.grid(gallery);
        List<Runnable> loads = new ArrayList<>();
        // From here on a started load is only queued, so an empty list proves the rebind never
        // started one.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // Clearing the position's drawable before rebinding makes the later colour check prove
        // that the rebind itself set the thumbnail from the cache.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(1);
        ((ImageView) holder.itemView.findViewById(R.id.thumbnail)).setImageDrawable(null);
        grid.getAdapter().bindViewHolder(holder, 1);
        assertTrue(loads.isEmpty());
        GalleryScreens.assertShows(GalleryScreens.COLOURS[1][1], thumbnail(grid, 1).getDrawable());
        assertNull(thumbnail(grid, 1).getTag());
    }

    @Test
    public void aViewReboundBeforeItsLoadEndsKeepsItsNewPhoto() {
        Activity gallery = GalleryScreens.open(Gallery208308.class);
        RecyclerView grid = GalleryScreens.grid(gallery);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        ImageView thumbnail = thumbnail(grid, 0);
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        String stalePath = GalleryScreens.assetPath(Gallery208308.class, 1);
        // Sets up the view as if it were waiting for the second photo, then starts that load,
        // which the list holds.
        thumbnail.setTag(stalePath);
        new ThumbnailLoadTask(thumbnail, stalePath).execute();
        // Rebinding to the third photo must leave the tag unequal to the stale path before the
        // stale load ends.
        grid.getAdapter().bindViewHolder(holder, 2);
        for (Runnable load : loads) {
            load.run();
        }
        // Runs the posted onPostExecute, which caches the stale photo but must not show it.
        shadowOf(Looper.getMainLooper()).idle();
        GalleryScreens.assertShows(GalleryScreens.COLOURS[2][2], thumbnail.getDrawable());
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }
}
