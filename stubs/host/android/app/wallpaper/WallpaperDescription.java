package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * STAND-IN for a piece of the test host, not of the app: Robolectric's ShadowWallpaperManager
 * names this Android 16 class, which SDK 35's android-all lacks, so WallpaperManager can't
 * initialise under the tests without it. Only the member the shadow calls; it holds no crop hints.
 */
public final class WallpaperDescription {

    private final SparseArray<Rect> cropHints = new SparseArray<>();

    public SparseArray<Rect> getCropHints() {
        return cropHints;
    }
}
