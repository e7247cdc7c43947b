/*
 * Robolectric tests that run each gallery screen in Galleries.IDS through the long-press wallpaper
 * menu item and check three outcomes. After the rationale dialog and a granted storage permission,
 * the photo is copied under the public Pictures folder and offered through an ACTION_CHOOSER that
 * wraps ACTION_ATTACH_DATA. A denied permission leaves no copy and starts nothing. When no
 * activity resolves the chooser, the wallpaper manager receives the photo, and the
 * wallpaper-changed broadcast shows a success toast. setUp mounts storage and resolves the
 * Pictures folder that copies() scans.
 */
package com.lantavo.in;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * A one-element array reused as the expected requestedPermissions and as the permissions
     * argument of onRequestPermissionsResult, so index 0 is the permission whose rationale flag is
     * set.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private File pictures;

    @Before
    public void setUp() throws Exception {
        Galleries.runLoadsInline();
        // Storage is marked mounted before the Pictures folder is resolved, so the code under test
        // can save copies there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Test
    public void afterTheRationaleAndTheGrantTheCopyIsOfferedToTheChooser() throws Exception {
        // The rationale flag is set once for the loop, while the denial and the deletion of copies
        // are repeated for each id, so every gallery starts from no permission and no existing
        // wallpaper.jpg.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        for (String id : Galleries.IDS) {
            shadowOf(app).denyPermissions(STORAGE);
            deleteCopies();
            Activity gallery = Galleries.start(id);
            Galleries.choose(Galleries.longPress(gallery, 1), R.string.photo_context_menu_wallpaper);

            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.file_save_permission_request),
                    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Galleries.idle();
            PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(STORAGE, request.requestedPermissions);
            // Discards the activities started so far, so the next one read in assertOffered is the
            // one started after the grant.
            shadowOf(gallery).getNextStartedActivity();

            shadowOf(app).grantPermissions(STORAGE);
            gallery.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
            assertOffered(gallery, "wallpaper.jpg", Galleries.photo(id, 1));

            Galleries.choose(Galleries.longPress(gallery, 2), R.string.photo_context_menu_wallpaper);
            // The first copy is still on disk, so this second save is expected under the next free
            // name: wallpaper.jpg then wallpaper1.jpg.
            assertOffered(gallery, "wallpaper1.jpg", Galleries.photo(id, 2));
        }
    }

    @Test
    public void deniedPermissionCopiesAndStartsNothing() throws Exception {
        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            Galleries.choose(Galleries.longPress(gallery, 0), R.string.photo_context_menu_wallpaper);
            PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(STORAGE, request.requestedPermissions);
            shadowOf(gallery).getNextStartedActivity();

            gallery.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
            // The id is the assertion message, so a failure names the gallery.
            assertNull(id, shadowOf(gallery).getNextStartedActivity());
            assertTrue(id, copies().isEmpty());
        }
    }

    @Test
    public void whereNoAppTakesTheChooserTheWallpaperIsSetDirectlyAndItsBroadcastToasts() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that nothing resolves fails, which is the
        // case in which the photo should go straight to the wallpaper manager.
        shadowOf(app).checkActivities(true);
        for (String id : Galleries.IDS) {
            // Toasts are reset for each id, so the zero count below covers only this gallery.
            ShadowToast.reset();
            Activity gallery = Galleries.start(id);
            // A change broadcast sent before any wallpaper choice checks that the screen ignores
            // changes it did not request.
            wallpaperChanged();
            assertEquals("a change this screen did not make shows no toast", 0, ShadowToast.shownToastCount());

            Galleries.choose(Galleries.longPress(gallery, 1), R.string.photo_context_menu_wallpaper);
            WallpaperManager manager = WallpaperManager.getInstance(app);
            // The manager holds a bitmap, so pixels are compared against the decoded asset rather
            // than the file bytes.
            assertTrue(id, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(
                    BitmapFactory.decodeStream(app.getAssets().open(Galleries.photo(id, 1)))));
            wallpaperChanged();
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    private void assertOffered(Activity gallery, String copyName, String photo) throws Exception {
        // Searches for the copy by exact name across all subfolders. A missing copy gives null,
        // which fails with the name as message.
        File copy = copies().stream().filter(file -> file.getName().equals(copyName)).findFirst().orElse(null);
        assertNotNull(copyName, copy);
        assertArrayEquals(copyName, app.getAssets().open(photo).readAllBytes(), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser must hand over a media store content URI, not a path to the copy.
        assertTrue(attach.getDataString(), attach.getDataString().startsWith("content://media/external/images/media/"));
    }

    private void wallpaperChanged() {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling lets the receiver run before the toast is read.
        Galleries.idle();
    }

    /** The galleries copy into their own subfolder of the public Pictures folder. */
    private List<File> copies() {
        List<File> copies = new ArrayList<>();
        // listFiles returns null when Pictures does not exist yet, which is treated as no copies.
        // Only one level of subfolders is scanned.
        File[] folders = pictures.listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            copies.addAll(Arrays.asList(folder.listFiles()));
        }
        return copies;
    }

    private void deleteCopies() {
        for (File copy : copies()) {
            copy.delete();
        }
    }
}
