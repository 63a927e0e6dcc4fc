package com.dalraro.awwallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

/** The ways this device offers to set a wallpaper besides the "Set as" chooser. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Whether the "Set as" chooser can be used below API 9: it is handed a copy of the photo in
     * external storage, so that storage must be mounted and writable.
     */
    public static boolean supportsSetAsChooser() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether an activity takes the system's wallpaper picker intent, ACTION_SET_WALLPAPER. */
    public static boolean hasWallpaperPicker() {
        Context context = currentApplication();
        return context != null
                && pickerIntent().resolveActivity(context.getPackageManager()) != null;
    }

    public static void showWallpaperPicker(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }

    /** The running application, which the platform keeps in its ActivityThread. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
