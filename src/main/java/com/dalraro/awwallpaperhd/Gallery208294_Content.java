/*
 * Binds the shared photo screen to this gallery's photo list, asset folder, title and Up target.
 */
package com.dalraro.awwallpaperhd;

/** The photo screen of Gallery208294. */
public class Gallery208294_Content extends PhotoContentActivity {

    public Gallery208294_Content() {
        super(R.array.Gallery208294_photo_files, "Gallery208294/gallery_1000651_796455_208294",
                R.string.Gallery208294_activity_title, Gallery208294.class);
    }
}
