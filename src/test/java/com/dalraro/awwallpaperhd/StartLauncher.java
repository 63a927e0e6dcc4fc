package com.dalraro.awwallpaperhd;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app's launcher screen in Robolectric, as Android's launcher would, and
 * prints what it shows. Run by the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Activity launcher = GalleryScreens.startLauncher();
        ListView list = launcher.findViewById(android.R.id.list);
        System.out.println("Started " + launcher.getClass().getName() + ": " + launcher.getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
    }
}
