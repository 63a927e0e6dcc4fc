package com.dalraro.awwallpaperhd;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the app's stored settings. */
public final class PreferenceHelper {

    private static final String GALLERY_INDEX = "gallery_index";

    private PreferenceHelper() {
    }

    /** The stored gallery id, 0 where none is stored. */
    public static int getGalleryIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GALLERY_INDEX, 0);
    }
}
