/*
 * Starts the app from its one launcher entry, reads the home list, opens the third gallery, and
 * checks that Up leads from every gallery to the home screen, which has no Up of its own.
 */
package com.lantavo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start, with Robolectric as the host: {@code mvn test -Dtest=StartTest} starts the
 * launcher entry as a launcher would, opens a gallery from it, and prints what it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets the cache and runs loads inline, so the gallery's thumbnails are drawn by the
        // time idle returns.
        Galleries.runLoadsInline();
    }

    @Test
    public void launcherStartsTheHomeScreenWhichListsAndOpensTheGalleries() throws Exception {
        // setPackage keeps other apps' launcher entries out of the query.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity may answer the launcher; the test then starts that one by name,
        // whatever its class.
        assertEquals(1, entries.size());
        ActivityInfo entry = entries.get(0).activityInfo;
        // Same component and new-task flag a launcher would send.
        launch.setComponent(new ComponentName(entry.packageName, entry.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity home = Robolectric.buildActivity(Class.forName(entry.name).asSubclass(Activity.class), launch).setup().get();
        Galleries.idle();

        ListView list = home.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add((String) list.getItemAtPosition(i));
        }
        // Order follows Dashboard.TITLES; the text comes from the string resources.
        assertEquals(Arrays.asList("Gallery 1", "Gallery 2", "Gallery 3", "Gallery 4", "Gallery 5"), titles);
        // Printed so a run from the command line shows what started.
        System.out.println("Started " + entry.name + ", titled \"" + home.getTitle() + "\", listing " + titles);

        // Row 2 maps to GALLERIES[2], which is Gallery104070.
        shadowOf(list).performItemClick(2);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery104070.class.getName(), opened.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(Gallery104070.class, opened).setup().get();
        Galleries.idle();
        // Counts the thumbnail rows the recycler laid out.
        int thumbnails = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildCount();
        System.out.println("Tapped \"" + titles.get(2) + "\": " + opened.getComponent().getShortClassName()
                + " shows \"" + gallery.getTitle() + "\" with " + thumbnails + " thumbnails");
    }

    @Test
    public void upFromAGalleryOpensTheHomeScreenWhichHasNoUp() throws Exception {
        Activity home = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Dashboard reports no reachable parent, so the base onCreate leaves DISPLAY_HOME_AS_UP
        // unset.
        assertFalse(hasUp(home));

        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            assertTrue(id, hasUp(gallery));
            // The home item goes through onOptionsItemSelected, whose Up branch starts the parent
            // and finishes the gallery.
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            assertEquals(Dashboard.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            // finish() follows startActivity in the Up branch, so the gallery is finishing.
            assertTrue(gallery.isFinishing());
        }
    }

    private static boolean hasUp(Activity activity) {
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        // DISPLAY_HOME_AS_UP is the option that setDisplayHomeAsUpEnabled sets or clears.
        return (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
