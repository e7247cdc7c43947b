/*
 * Starts the given intent from the given activity, keeping no state of its own.
 */
package com.lantavo.in;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a gallery's photo screen.
 */
public final class ContentLauncher {

    private ContentLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
