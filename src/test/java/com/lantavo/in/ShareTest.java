/*
 * Exercises the long-press menu on a gallery thumbnail: which entries appear for each storage
 * state, that Share sends the full-size photo through FileAssetProvider, and how the provider
 * answers a missing asset.
 */
package com.lantavo.in;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Appending an asset path to this prefix gives the URI the provider resolves, after it strips
     * the leading slash of the path.
     */
    private static final String PROVIDER = "content://com.lantavo.in.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Galleries.runLoadsInline();
    }

    @Test
    public void longPressMenuSharesThePhotoThroughTheProvider() throws Exception {
        // Mounted storage makes DeviceCheck.isWallpaperDisabled() false, so the wallpaper entry is
        // expected too.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            AlertDialog menu = Galleries.longPress(gallery, 1);
            assertEquals("Photo", shadowOf(menu).getTitle().toString());
            assertEquals(Arrays.asList("Set as wallpaper", "Share"), Galleries.entries(menu));

            // Picks the entry by its resource text, so the test follows the label, not a fixed
            // position.
            Galleries.choose(menu, R.string.photo_context_menu_share);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String photo = Galleries.photo(id, 1);
            // For gallery 104068 this is PROVIDER, then folder("104068"), then the second name in
            // Gallery104068_photo_files.
            assertEquals(PROVIDER + photo, stream.toString());
            assertEquals("image/jpeg", app.getContentResolver().getType(stream));
            // Reading through the resolver must give the asset byte for byte.
            assertArrayEquals(id, app.getAssets().open(photo).readAllBytes(),
                    app.getContentResolver().openInputStream(stream).readAllBytes());
        }
    }

    @Test
    public void withoutWritableStorageTheMenuOffersShareAlone() throws Exception {
        // Read-only still differs from MEDIA_MOUNTED, so isWallpaperDisabled() is true and only
        // Share remains.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        for (String id : Galleries.IDS) {
            List<String> entries = Galleries.entries(Galleries.longPress(Galleries.start(id), 0));
            assertEquals(id, Arrays.asList("Share"), entries);
        }
    }

    @Test
    public void providerAnswersAMissingAssetWithFileNotFound() {
        Uri missing = Uri.parse(PROVIDER + Galleries.folder("104068") + "missing.jpg");
        FileNotFoundException e = assertThrows(FileNotFoundException.class,
                () -> app.getContentResolver().openInputStream(missing));
        // The message names the path without its leading slash, showing which asset name the
        // provider tried.
        assertEquals("No asset " + Galleries.folder("104068") + "missing.jpg", e.getMessage());
    }
}
