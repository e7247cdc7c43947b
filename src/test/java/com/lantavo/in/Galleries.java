package com.lantavo.in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the screen tests share: the five galleries, and starting one as Android would. */
final class Galleries {

    static final String[] IDS = {"104068", "104069", "104070", "104071", "104073"};

    private Galleries() {
    }

    /** Runs image loads at once, and starts from an empty ImageCache, so each load is seen. */
    static void runLoadsInline() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Class<? extends Activity> galleryClass(String id) throws ClassNotFoundException {
        return Class.forName("com.lantavo.in.Gallery" + id).asSubclass(Activity.class);
    }

    /** Starts the gallery and lets its layout and its thumbnail loads finish. */
    static Activity start(String id) throws ClassNotFoundException {
        Activity gallery = Robolectric.buildActivity(galleryClass(id)).setup().get();
        idle();
        return gallery;
    }

    /** Long-presses the thumbnail at the position and returns the context menu that shows. */
    static AlertDialog longPress(Activity gallery, int position) {
        thumbnail(gallery, position).performLongClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> entries(AlertDialog menu) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            entries.add(menu.getListView().getItemAtPosition(i).toString());
        }
        return entries;
    }

    static void choose(AlertDialog menu, int entry) {
        shadowOf(menu.getListView()).performItemClick(entries(menu).indexOf(RuntimeEnvironment.getApplication().getString(entry)));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View thumbnail(Activity gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String[] array(String name) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        return res.getStringArray(res.getIdentifier(name, "array", "com.lantavo.in"));
    }

    static String folder(String id) {
        return "Gallery" + id + "/gallery_671028_643902_" + id + "/";
    }

    /** The asset path of the gallery's full-size photo at the position. */
    static String photo(String id, int position) {
        return folder(id) + array("Gallery" + id + "_photo_files")[position];
    }
}
