package com.lantavo.in;

import android.app.Activity;
import android.content.Intent;

/**
 * Routes for setting a wallpaper besides the galleries' own. The ATTACH_DATA chooser works on
 * every release this app runs on, and this build carries no fallback screen of its own: where no
 * app takes the chooser, the galleries set the wallpaper directly through WallpaperManager.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /** @return whether the ATTACH_DATA chooser is the route to a wallpaper */
    public static boolean isChooserSupported() {
        return true;
    }

    /** @return whether a fallback screen replaces the direct set when no app takes the chooser */
    public static boolean isAvailable() {
        return false;
    }

    /** Opens the system's wallpaper picker; only called where isAvailable() is true. */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
