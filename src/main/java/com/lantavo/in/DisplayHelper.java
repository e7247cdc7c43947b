package com.lantavo.in;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Display facts that a screen's layout may depend on.
 */
public final class DisplayHelper {

    private DisplayHelper() {
    }

    /**
     * @return the screen-size class of the display's configuration, one of
     * Configuration.SCREENLAYOUT_SIZE_SMALL, NORMAL, LARGE, XLARGE or UNDEFINED
     */
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
