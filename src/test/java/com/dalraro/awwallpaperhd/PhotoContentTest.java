/*
 * Follows a tap from each gallery grid to its photo screen, checking the intent the tap starts and
 * what PhotoContentActivity shows for it.
 */
package com.dalraro.awwallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

    @Test
    public void aTapOnAThumbnailOpensThatPhotoUnderTheGallerysTitle() throws Exception {
        for (int g = 0; g < GalleryScreens.GALLERIES.length; g++) {
            Activity gallery = GalleryScreens.open(GalleryScreens.GALLERIES[g].asSubclass(Activity.class));
            GalleryScreens.grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent intent = shadowOf(gallery).getNextStartedActivity();
            String content = GalleryScreens.GALLERIES[g].getName() + "_Content";
            assertEquals(content, intent.getComponent().getClassName());
            // The tapped position 1 must travel as the index_position extra, which
            // PhotoContentActivity uses to pick the second file.
            assertEquals(1, intent.getIntExtra("index_position", -1));

            // Starting the photo screen with the captured intent carries that extra into its
            // onCreate.
            Activity photo = Robolectric.buildActivity(
                    Class.forName(content).asSubclass(Activity.class), intent).setup().get();
            // The photo screen sets its title from the gallery's title resource, so the two titles
            // must match.
            assertEquals(gallery.getTitle(), photo.getTitle());
            ImageView image = photo.findViewById(R.id.photo);
            // COLOURS[g][1] is the colour of the gallery's second photo.
            GalleryScreens.assertShows(GalleryScreens.COLOURS[g][1], image.getDrawable());
        }
    }
}
