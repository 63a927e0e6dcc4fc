package com.dalraro.awwallpaperhd;

import android.content.res.Resources;

/** What this device can do, read from the platform. */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * Whether this device can't take a wallpaper: its framework runs no wallpaper service (as on
     * some TV, watch and car builds), so a wallpaper set on it would have no effect.
     */
    public static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
