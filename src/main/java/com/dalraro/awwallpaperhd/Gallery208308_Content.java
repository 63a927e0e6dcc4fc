/*
 * Binds the shared photo screen to this gallery's photo list, asset folder, title and Up target.
 */
package com.dalraro.awwallpaperhd;

/** The photo screen of Gallery208308. */
public class Gallery208308_Content extends PhotoContentActivity {

    public Gallery208308_Content() {
        super(R.array.Gallery208308_photo_files, "Gallery208308/gallery_1000651_796455_208308",
                R.string.Gallery208308_activity_title, Gallery208308.class);
    }
}
