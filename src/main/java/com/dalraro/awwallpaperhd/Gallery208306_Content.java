/*
 * Binds the shared photo screen to this gallery's photo list, asset folder, title and Up target.
 */
package com.dalraro.awwallpaperhd;

/** The photo screen of Gallery208306. */
public class Gallery208306_Content extends PhotoContentActivity {

    public Gallery208306_Content() {
        super(R.array.Gallery208306_photo_files, "Gallery208306/gallery_1000651_796455_208306",
                R.string.Gallery208306_activity_title, Gallery208306.class);
    }
}
