/*
 * Follows a tap on each gallery's second thumbnail to its photo screen, checks that the full-size
 * photo is shown there, and that Up returns to the gallery.
 */
package com.lantavo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Galleries.runLoadsInline();
    }

    @Test
    public void tapOnTheSecondThumbnailShowsTheSecondFullSizePhotoWithUpToTheGallery() throws Exception {
        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            Galleries.thumbnail(gallery, 1).performClick();

            Intent opened = shadowOf(gallery).getNextStartedActivity();
            assertEquals("com.lantavo.in.Gallery" + id + "_Content", opened.getComponent().getClassName());
            // The -1 default tells a missing extra apart from GalleryContent's own default of 0.
            assertEquals(1, opened.getIntExtra("index_position", -1));

            Class<? extends Activity> content = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the captured intent, so getIntent() carries index_position 1 into
            // GalleryContent.onCreate.
            Activity photoScreen = Robolectric.buildActivity(content, opened).setup().get();
            // Runs what the main looper has queued, so the load's result reaches the view before
            // it is read.
            Galleries.idle();
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) photoScreen.findViewById(R.id.photo)).getDrawable();
            String photo = Galleries.photo(id, 1);
            assertTrue(id, shown.getBitmap().sameAs(BitmapFactory.decodeStream(app.getAssets().open(photo))));
            assertEquals(120, shown.getBitmap().getWidth());

            // Up is offered because ParentChecker can load the gallery class the content screen
            // names, and that class differs from the screen's own.
            assertTrue(shadowOf(photoScreen).clickMenuItem(android.R.id.home));
            // The Up branch starts the parent with FLAG_ACTIVITY_CLEAR_TOP; the test reads back
            // that intent.
            assertEquals(gallery.getClass().getName(), shadowOf(photoScreen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
