/*
 * Checks with Robolectric that each gallery titles itself and shows every index thumbnail, and
 * that ImageCache and ImageLoadTask handle misses, hits and retagged views. Each test starts with
 * an empty cache and with loads that run on the calling thread.
 */
package com.lantavo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Without the reset, a photo cached by an earlier test would turn an expected miss into a
        // hit.
        Galleries.runLoadsInline();
    }

    @Test
    public void eachGalleryShowsItsTitleAndOneLoadedThumbnailPerIndexFile() throws Exception {
        for (String id : Galleries.IDS) {
            Activity gallery = Galleries.start(id);
            // Finds the title resource by name, e.g. Gallery104070_activity_title for id 104070.
            int title = app.getResources().getIdentifier("Gallery" + id + "_activity_title", "string", app.getPackageName());
            assertEquals(app.getString(title), ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle().toString());

            String[] thumbnails = Galleries.array("Gallery" + id + "_photo_index_files");
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            assertEquals(thumbnails.length, recycler.getAdapter().getItemCount());
            // Every item must be laid out as a child, or thumbnail() below would find no view
            // holder for some positions.
            assertEquals(thumbnails.length, recycler.getChildCount());
            for (int i = 0; i < thumbnails.length; i++) {
                ImageView view = Galleries.thumbnail(gallery, i).findViewById(R.id.thumbnail);
                BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
                assertNotNull(id + " #" + i, shown);
                // Compares pixels with a fresh decode of the same asset, so the thumbnail shown is
                // the one named in the index array.
                assertTrue(id + " #" + i, shown.getBitmap().sameAs(
                        BitmapFactory.decodeStream(app.getAssets().open(Galleries.folder(id) + thumbnails[i]))));
            }
        }
    }

    @Test
    public void cacheMissLoadsThePhotoAndAHitReturnsItWithoutLoading() {
        String path = Galleries.folder("104068") + "photo_1.jpg";
        ImageView view = new ImageView(app);
        view.setTag(path);
        ImageCache cache = ImageCache.getInstance(app);

        // A miss returns null and starts the task; its result is cached and, since the tag still
        // equals the path, shown.
        assertNull(cache.getBitmap(path, new ImageLoadTask(view, path)));
        Galleries.idle();
        BitmapDrawable loaded = (BitmapDrawable) view.getDrawable();
        assertEquals(120, loaded.getBitmap().getWidth());

        ImageLoadTask unneeded = new ImageLoadTask(new ImageView(app), path);
        assertSame(loaded, cache.getBitmap(path, unneeded));
        // On a hit getBitmap returns the cached drawable and never executes the task, so it stays
        // PENDING.
        assertEquals(AsyncTask.Status.PENDING, unneeded.getStatus());
    }

    @Test
    public void loadForAViewRetaggedMeanwhileIsCachedButNotShown() {
        String path = Galleries.folder("104069") + "photo_2.jpg";
        ImageView view = new ImageView(app);
        view.setTag(path);
        ImageLoadTask task = new ImageLoadTask(view, path);
        // Retagging after the task is built mimics a recycled view that now waits for photo_3.
        view.setTag(Galleries.folder("104069") + "photo_3.jpg");
        ImageCache cache = ImageCache.getInstance(app);

        assertNull(cache.getBitmap(path, task));
        Galleries.idle();
        assertNull(view.getDrawable());
        // onPostExecute caches before it checks the tag, so the photo is still a hit.
        assertNotNull(cache.getBitmap(path, new ImageLoadTask(view, path)));
    }
}
