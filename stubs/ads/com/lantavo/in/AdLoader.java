package com.lantavo.in;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad service, which is not part of this project: it loads no ads and leaves the
 * banner area empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /** Would fill the banner area with an ad; the stand-in leaves it as it is. */
    public static void loadAd(Activity activity, LinearLayout bannerArea) {
    }
}
