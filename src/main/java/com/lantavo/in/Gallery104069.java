/*
 * Shows a grid of photo thumbnails bundled in the app's assets and lets the user open a photo,
 * share it or set it as wallpaper from a long-press menu. onCreate sizes square thumbnails from
 * the screen width and wires a grid RecyclerView to GalleryAdapter, whose view holders launch a
 * content screen on tap and build the context menu. Menu choices return to onContextItemSelected
 * with the adapter position carried as the item id; the wallpaper path first secures
 * external-storage write permission, parking the position in pendingItemId until
 * onRequestPermissionsResult resumes it. setWallpaper either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder and offers a "set as" chooser, and
 * the wallpaperPending flag shared with WallpaperReceiver decides whether a success toast follows
 * the system's wallpaper-changed broadcast.
 */
package com.lantavo.in;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery104069 extends AndromoActivity {

    /**
     * Ties the write-permission request to onRequestPermissionsResult, where only this code
     * resumes the pending wallpaper action; any other code is passed to the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE_FILE_SAVE_WALLPAPER = 2;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    // Request code used when asking for the file write permission
    int permissionRequestCode;

    // Flags controlling the display mode and context menu functionality
    int displayMode = -1;
    private int selectedIndex = -1;
    /**
     * Read once when the activity is constructed; when false no wallpaper menu entry is added and
     * setWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;

    // Flags and receivers for wallpaper setting functionality
    private boolean wallpaperPending = false;
    /**
     * An inner class so it can read and clear wallpaperPending; it is registered in onCreate and
     * unregistered in onDestroy, covering the activity's whole lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
     * request so the callback finishes the same item.
     */
    private int pendingItemId;

    /**
     * Both stay 0 until onCreate computes them; PhotoViewHolder reads thumbSize to size every
     * thumbnail.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(Gallery104069.this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy, otherwise the receiver
        // outlives the activity.
        registerReceiver(wallpaperReceiver, filter);

        // -1 marks the mode as not yet resolved, so the helper is consulted only then.
        if (displayMode == -1) {
            displayMode = DisplayHelper.getDisplayMode(this);
        }

        setToolbarTitle(R.string.Gallery104069_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A third of the shorter screen side is the starting size; for a 1000x1700 display
            // this gives min(333, 566) = 333.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
    
            columnCount = display.getWidth() / thumbSize;
            // Rounds the column count up when the width is not an exact multiple: 1000 / 333 is 3
            // in integer division but 3.003 as a double, so it becomes 4.
            if (columnCount < (double)display.getWidth() / thumbSize) {
                columnCount++;
            }
            // Recomputes the size so the columns exactly fill the width; with 4 columns on 1000
            // pixels each thumbnail becomes 250.
            thumbSize = display.getWidth() / columnCount;

            // The item count comes from a fixed resource array, so adapter changes never need to
            // resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this);

            if (layoutType == 1) {
                // Spacing is only added in grid mode; the list layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded even when the recycler view is absent from the layout.
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Release wallpaper change receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Not a resource id: onCreateContextMenu stores the adapter position as the item id.
        int menuItemIndex = item.getItemId();
        boolean result = true;

        // NO_POSITION appears when the holder had no adapter position while the menu was built;
        // such items go to the superclass.
        if (menuItemIndex != RecyclerView.NO_POSITION)
        {
            int groupId = item.getGroupId();
            // Group 1 is wallpaper and group 3 is share, matching onCreateContextMenu; group 2 is
            // consumed without any action.
            switch (groupId) {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // Set before any request so the rationale dialog and the permission
                        // callback both see the same code and item.
                        permissionRequestCode = PERMISSION_REQUEST_CODE_FILE_SAVE_WALLPAPER;
                        pendingItemId = menuItemIndex;

                        // Check for file write permission first
                        if (ContextCompat.checkSelfPermission(Gallery104069.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The explanatory dialog appears only when the system reports a
                            // rationale should be shown; OK issues the request, Cancel drops it
                            // and pendingItemId is simply left unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery104069.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Result will be provided in onRequestPermissionsResult() callback method
                                                ActivityCompat.requestPermissions(Gallery104069.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(Gallery104069.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // Result will be provided in onRequestPermissionsResult() callback method
                                ActivityCompat.requestPermissions(Gallery104069.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_FILE_SAVE_WALLPAPER);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set right away.
                            setWallpaper(menuItemIndex);
                        }
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        // A null intent, when the photo entry is empty, starts nothing but the
                        // item still counts as handled.
                        final Intent shareIntent = getShareIntent(menuItemIndex);
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    result = super.onContextItemSelected(item);
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_FILE_SAVE_WALLPAPER: {
                // An empty result array, as from a cancelled request, is treated like a denial; a
                // denial shows no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // File write permission has been granted, resume operation to save wallpaper file
                    setWallpaper(pendingItemId);
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indexes the photo_files array directly by adapter position, separate from the array the
     * adapter shows; an empty entry yields "", which every caller treats as no photo. An entry
     * "x.jpg" becomes "Gallery104069/gallery_671028_643902_104069/x.jpg".
     */
    private String photoPath(final int position) {
        final Resources resources = getResources();
        final String photoFiles[] = resources.getStringArray(R.array.Gallery104069_photo_files);
        final String photoFile = photoFiles[position];
        return !"".equals(photoFile) ? "Gallery104069/gallery_671028_643902_104069/" + photoFile : "";
    }

    private void setWallpaper(final int position) {
        if (wallpaperEnabled) {
            // On old Android versions set the wallpaper directly through the Wallpaper Manager API
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.isChooserSupported()) {
                final String path = photoPath(position);
                if (path != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast it triggers
                        // finds the flag set; it is cleared on failure so a later unrelated change
                        // shows no success toast.
                        wallpaperPending = true;
                        try (InputStream imgStream = getResources().getAssets().open(path)) {
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(imgStream);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled) {

                // Copy the image asset to the pictures folder and let the user choose an app to set it
                final String path = photoPath(position);
                if (path != "") {
                    // The asset is copied under the name "wallpaper" plus its original extension,
                    // numbered if that name is taken.
                    Uri imageUri = copyToPictures(position, true);
                    File imageFile = new File(imageUri.getPath());
                    String imagePath = imageFile.getAbsolutePath();

                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {
                                    MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { imagePath }, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The row id is appended to the media collection Uri, so id 42 gives the
                        // images collection Uri followed by "/42".
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else {
                        // The image file doesn't exist in Media library, add it and get the image URI
                        if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);

                            imageUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            // A missing file means the copy failed and was deleted, so no chooser
                            // is offered.
                            imageUri = null;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (imageUri != null) {
                        // ATTACH_DATA asks the chosen app to use the image, for example as
                        // wallpaper; the "mimeType" extra repeats the type for receivers that read
                        // it from extras.
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        final Intent chooserIntent = Intent.createChooser(
                                intent, getString(R.string.set_as_chooser_title));

                        // NEW_TASK lets the chosen app run in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // When no app can take the chooser, a fallback helper is used if
                            // available; otherwise the asset is streamed to WallpaperManager
                            // exactly as in the old-device route.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.start(Gallery104069.this);
                            }
                            else {
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;
                                            try (InputStream imgStream = getResources().getAssets().open(path)) {
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(imgStream);
                                            }
                                        } catch (IOException ioException) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npException) {
                                    // Ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyToPictures(final int position, final boolean forWallpaper) {
        Uri imageUri = null;
        final String path = photoPath(position);
        if (path != "") {
            final Uri fileUri = Uri.parse(path);
            if (fileUri != null) {
                String filename = fileUri.getLastPathSegment();
                // The extension keeps its dot: "tabby.png" gives ".png".
                String fileExt = filename.substring(filename.lastIndexOf("."));
                // Wallpaper copies replace the base name, so "cats/tabby.png" becomes "wallpaper"
                // with ".png"; other copies keep their own name unless it is empty, when
                // "image.jpg" is used.
                if (forWallpaper) {
                    if ((filename != null) && !"".equals(filename)) {
                        fileExt = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if ((filename == null) || "".equals(filename)) {
                    filename = "image";
                    fileExt = ".jpg";
                }

                File picturesPath;
                // Froyo and later ask for the public Pictures directory; older builds compose the
                // same folder by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesPath = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "How to Draw Anime Character");
                }
                else {
                    // Android 1.x and 2.x only
                    picturesPath = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "How to Draw Anime Character");
                }

                final File file = picturesPath;

                // Creates the folder and any missing parents on first use.
                if (!file.exists()) {
                    file.mkdirs();
                }

                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    // A numbered name is picked so earlier copies are never overwritten.
                    String uniqueFileUri = uniqueFileUri(absolutePath, filename, fileExt);
                    if (uniqueFileUri != null) {
                        Uri uniqueUri = Uri.parse(uniqueFileUri);
                        if (uniqueUri != null) {
                            imageUri = uniqueUri;
                        }
                    }
                }

                if (imageUri != null) {
                    final File imageFile = new File(imageUri.getPath());

                    if (imageFile != null) {
                        try {
                            // AssetManager.openFd only works for assets stored uncompressed in the
                            // package. Otherwise an IOException is thrown: it is logged, any
                            // partial copy is deleted and the failure is shown.
                            copyAsset(getResources().getAssets().openFd(path), imageFile);
                            // Asks the media scanner to index the new file so it appears in the
                            // media library.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            imageFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String basePath, String filename, String fileType) {
        String uniqueFilename = filename + fileType;
        File uniqueFile = new File(basePath, uniqueFilename);
        // Numbering starts at 1 and counts up until a free name is found, with no upper limit.
        for (int i = 1; uniqueFile.exists(); i++) {
            uniqueFilename = filename + i + fileType;
            uniqueFile = new File(basePath, uniqueFilename);
        }

        return "file://" + basePath + File.separator + uniqueFilename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; any IOException is logged and rethrown so
     * copyToPictures can delete the partial file and report the failure.
     */
    private static void copyAsset(AssetFileDescriptor assetSrc, File file) throws IOException {
        BufferedInputStream srcStream = null;
        BufferedOutputStream destStream = null;

        try {
            int read_count;
            final byte[] buffer = new byte[8192];

            srcStream = new BufferedInputStream(assetSrc.createInputStream());
            destStream = new BufferedOutputStream(new FileOutputStream(file));

            // read returns -1 only at end of stream; each pass writes only the bytes actually
            // read, so the final short chunk is not padded.
            while ((read_count = srcStream.read(buffer)) != -1) {
                destStream.write(buffer, 0, read_count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (srcStream != null) {
                    srcStream.close();
                }

                if (destStream != null) {
                    // Closing the buffered output also flushes its last buffered bytes into the
                    // file.
                    destStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Fires on every wallpaper change on the device, but shows the success toast only when this
     * activity raised wallpaperPending, clearing it so each request produces at most one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Intent getShareIntent(final int position) {
        Intent shareIntent = null;

        if (shareEnabled) {
            Intent imageSendIntent = new Intent(Intent.ACTION_SEND);
            imageSendIntent.setType("image/jpeg");

            final String path = photoPath(position);
            if (path != "") {
                imageSendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                        "content://com.lantavo.in.provider.FileAssetProvider/" + path));

                shareIntent = Intent.createChooser(imageSendIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Shows one item per entry of the photo_index_files array; its field initializers call the
     * activity's getResources, so it is created in onCreate once resources are available.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private Context context;
        int fileArrayId = R.array.Gallery104069_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(fileArrayId);

        public GalleryAdapter(final Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // Thumbnails come through the shared cache instance, so they survive view recycling.
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;

            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
                // The thumbnail path comes from the index array, not the array photoPath reads for
                // wallpaper and sharing.
                String imagePath = "Gallery104069/gallery_671028_643902_104069/" + photoFiles[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnail, imagePath);
                // The view is tagged with the path before the lookup; on a cache hit the drawable
                // is set at once and the tag cleared, while on a miss the path stays on the view
                // and the load task is handed to the cache.
                photoHolder.thumbnail.setTag(imagePath);

                BitmapDrawable cachedBitmapDrawable = imageCache.getBitmap(imagePath, imageLoadTask);

                if (cachedBitmapDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedBitmapDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView) {
                super(itemView);


                itemView.setOnClickListener(this);

                // The context menu is only attached when at least one action is enabled; otherwise
                // a long press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Makes each thumbnail a square of the size computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(final View v) {
                // Read at click time, so it reflects the holder's current position even after
                // recycling.
                int position = getAdapterPosition();

                Class<?> contentActivity = null;
                try {
                    // The content screen is loaded by name at run time; if the class cannot be
                    // found the exception is swallowed and the tap does nothing.
                    contentActivity = Class.forName("com.lantavo.in.Gallery104069_Content");
                    Intent i = new Intent(Gallery104069.this, contentActivity);
                    // CLEAR_TOP brings back an existing content screen instead of stacking another
                    // copy.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // "index_position" tells the content screen which photo to open.
                    i.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery104069.this, i);
                } catch (ClassNotFoundException e) {
                    // Do nothing
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group ids 1 and 3 select the
                // action in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
