package com.lantavo.in;

import android.os.Environment;

/**
 * Device checks that decide which photo actions a gallery offers.
 */
public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * @return true when shared storage is not mounted writable: setting a wallpaper saves a copy
     * of the photo to the public Pictures folder first, so it can't be offered then
     */
    public static boolean isWallpaperDisabled() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
