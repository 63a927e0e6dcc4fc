/*
 * Checks the launcher list and Up navigation against the gallery order in MainActivity and the
 * parent handling in AndromoActivity.
 */
package com.dalraro.awwallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theLauncherListsTheGalleriesByTitleAndOpensTheChosenOne() throws Exception {
        Activity launcher = GalleryScreens.startLauncher();
        ListView list = launcher.findViewById(android.R.id.list);
        int[] titles = {R.string.Gallery208294_activity_title, R.string.Gallery208306_activity_title,
                R.string.Gallery208308_activity_title};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(launcher.getString(titles[i]), list.getAdapter().getItem(i));
            // Each click is followed at once by getNextStartedActivity, which removes the intent,
            // so every assertion sees only that click's gallery.
            shadowOf(list).performItemClick(i);
            assertEquals(GalleryScreens.GALLERIES[i].getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upFromAGalleryOpensTheLauncher() {
        for (Class<?> gallery : GalleryScreens.GALLERIES) {
            AppCompatActivity screen = GalleryScreens.open(gallery.asSubclass(AppCompatActivity.class));
            ActionBar actionBar = screen.getSupportActionBar();
            // AndromoActivity turns Up on only when the toolbar is enabled and the parent is
            // reachable, so both must hold for each gallery.
            assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // A true result means onOptionsItemSelected handled home itself. It starts the first
            // parent class with CLEAR_TOP and finishes the screen, rather than passing the item to
            // the superclass.
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
