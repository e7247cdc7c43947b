/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as the wallpaper or share it. onCreate sizes square thumbnails from the display and attaches
 * PhotoAdapter. Its ThumbnailHolder launches the content screen on tap and builds a context menu
 * whose group id picks the action and whose item id carries the adapter position. The wallpaper
 * action may wait for the storage permission, keeping the position in pendingItemId, then copies
 * the asset to public storage, resolves a MediaStore URI and offers an attach chooser, falling
 * back to WallpaperManager. wallpaperPending is shared with WallpaperReceiver, which reports
 * success.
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

public class Gallery104068 extends AndromoActivity {
    // Checks whether the parent activity can be reached
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches it and hands
     * every other code to the base activity.
     */
    private static final int FILE_SAVE_PERMISSIONS_REQUEST = 2;

    /** References to saved activity state. */
    int storagePermissionRequest;
    /**
     * Adapter position of the photo chosen for wallpaper, kept so the permission result callback,
     * which arrives later, knows which photo to use.
     */
    private int pendingItemId;
    /**
     * -1 means not yet computed; onCreate fills it from DisplayHelper only in that case.
     */
    int displayMode = -1;
    private int selectedIndex = -1;
    /**
     * False when DeviceCheck reports wallpaper as disabled; it then hides the wallpaper menu entry
     * and makes setAsWallpaper return at once.
     */
    private boolean canSaveFiles = !DeviceCheck.isWallpaperDisabled();
    /**
     * Never reassigned, so the share entry is always offered.
     */
    private boolean canShare = true;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by WallpaperReceiver,
     * so the success toast appears only for a change this screen started through that API.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the pair must stay balanced, since
     * unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /** References to screen options */
    private int thumbSize = 0;
    /**
     * Grid column count, computed in onCreate together with thumbSize.
     */
    private int columnCount = 0;
    /**
     * Layout choice: 1 builds a grid with spacing decoration, while 0 or any other value builds a
     * single-column list.
     */
    private int layoutType = 1;

    /** Displays the list of photos. */
    protected RecyclerView recyclerView;
    /** The layout manager for the RecyclerView */
    protected RecyclerView.LayoutManager layoutManager;
    /** Adapter for the photos */
    PhotoAdapter photoAdapter;

    @Override
    protected boolean isParentReachable() {
        // Reachability of the parent screen is decided by the shared static checker with the key
        // "material".
        return parentChecker.isReachable(this, "material");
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
        return getResources().getStringArray(R.array.activity_000_classes);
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

        // Call parent class for generic initialization
        super.onCreate(savedInstanceState);

        // Fires for every wallpaper change, including ones made by other apps; wallpaperPending
        // decides whether the receiver reacts.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (displayMode == -1) {
            displayMode = DisplayHelper.getDisplayMode(this);
        }

        setToolbarTitle(R.string.Gallery104068_activity_title);

        // Get screen sizes for later calculations
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side, then rounds the column count up so
            // thumbnails fill the width exactly. On a 1000x2000 display: min(333, 666) = 333, and
            // 1000/333 = 3 columns. Because 3 < 3.003, that becomes 4 columns, and the final size
            // is 1000/4 = 250. On 1080x1920 the division is exact and gives 3 columns of 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;
            if (columnCount < (double) display.getWidth() / thumbSize) {
                columnCount++;
            }
            thumbSize = display.getWidth() / columnCount;

            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Initialize the appropriate Layout Manager
            switch (layoutType) {
                case 0:
                    // LinearLayout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // GridLayout
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create and initialize adapter
            photoAdapter = new PhotoAdapter(this);

            // Add spacing decorator between photo thumbnails
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            // Attach the adapter
            recyclerView.setAdapter(photoAdapter);
        }

        // Initialize the ad(s) banner in the layout and load the ad(s)
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Ad loading runs whether or not the RecyclerView was found.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        return;
    }

    @Override
    protected void onStop() {
        super.onStop();
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Defaults to true, so the wallpaper, group 2 and share branches report the item as
        // consumed; only the remaining cases ask the base activity.
        boolean superHandled = true;
        final int groupId = item.getGroupId();
        int itemId = item.getItemId();

        // The item id carries the adapter position set in onCreateContextMenu; NO_POSITION (-1)
        // means the holder was not bound, so the base activity handles it.
        if (itemId != RecyclerView.NO_POSITION) {
            // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share,
            // while 2 is accepted but does nothing.
            switch (groupId) {
                case 1:
                    // set as wallpaper
                    if (canSaveFiles) {
                        // Both values are stored before asking for permission, because the grant
                        // arrives later in onRequestPermissionsResult, which reads pendingItemId.
                        storagePermissionRequest = FILE_SAVE_PERMISSIONS_REQUEST;
                        pendingItemId = itemId;
                        // If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at
                        // once; otherwise the work is deferred to onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system asks for a rationale, a dialog explains it first;
                            // only its positive button requests the permission, and cancel leaves
                            // the request unsent.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show a message explaining the need for file save permissions
                                String message = getString(R.string.file_save_permission_request);
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Request the permission
                                                android.support.v4.app.ActivityCompat.requestPermissions(Gallery104068.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequest);
                                                break;
                                        }
                                    }
                                };
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_SAVE_PERMISSIONS_REQUEST);
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed to JPEG whatever the asset's extension.
                            shareIntent.setType("image/jpeg");

                            // An empty array entry yields an empty path, and then no intent is
                            // started.
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The stream URI is the authority of the package's
                                // FileAssetProvider followed by the asset path, such as
                                // Gallery104068/gallery_671028_643902_104068/ plus the file name.
                                Uri photoUri = Uri.parse("content://com.lantavo.in.provider.FileAssetProvider/" + photoPath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    superHandled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            superHandled = super.onContextItemSelected(item);
        }
        return superHandled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case FILE_SAVE_PERMISSIONS_REQUEST:
                // An empty grantResults array means the request was interrupted, so nothing
                // happens; only a grant of the single requested permission sets the wallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps an adapter position to an asset path by indexing Gallery104068_photo_files and
     * prefixing the gallery folder; an empty entry gives "" so callers can skip it. The position
     * must lie inside the array, or indexing throws ArrayIndexOutOfBoundsException. Thumbnails
     * come from a separate array, and the same position indexes both.
     */
    private String getPhotoPath(int position) {
        String[] assets = getResources().getStringArray(R.array.Gallery104068_photo_files);
        String path = !"".equals(assets[position]) ? "Gallery104068/gallery_671028_643902_104068/"+assets[position] : "";
        return path;
    }

    /**
     * Sets the wallpaper to the photo indicated by the given index
     * @param index The index of the photo to set as wallpaper
     */
    private void setAsWallpaper(int index) {
        // Verify that the SD Card is available to access
        if (!canSaveFiles) {
            return;
        }

        // The chooser path runs on API 9 and up, or when WallpaperFallback reports chooser
        // support; older devices stream the asset straight to WallpaperManager in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
            // Use the Wallpaper Chooser to set the wallpaper

            if (!canSaveFiles) {
                return;
            }

            String imagePath = getPhotoPath(index);
            if (imagePath != "") {
                Uri uri = prepareImageUri(index, canSaveFiles);
                File f = new File(uri.getPath());
                String filePath = f.getAbsolutePath();
                // Looks for a MediaStore row whose DATA column equals the copied file's absolute
                // path, which the scan broadcast may already have created; a match gives the
                // images URI with that row id appended.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (f.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    uri = null;
                }
                // The cursor is closed on every path, after its id has been read.
                if (cursor != null) {
                    cursor.close();
                }

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app accepts ACTION_ATTACH_DATA, WallpaperFallback is tried; when it is
                    // unavailable, the asset stream is written with WallpaperManager.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ignored) {
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.start(this);
                        } else {
                            // fall back to the Wallpaper Manager API
                            try {
                                if (imagePath != "") {

                                    try {

                                        // Set before setStream so the wallpaper-changed broadcast
                                        // that follows shows the success toast; an IOException
                                        // clears it and shows a failure toast instead.
                                        wallpaperPending = true;
                                        try (InputStream stream = getResources().getAssets().open(imagePath)) {
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(stream);
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (NullPointerException ignored2) {
                            }
                        }
                    }
                }
            }
        } else {
            String imagePath = getPhotoPath(index);
            if (imagePath != "") {

                try {

                    // Same sequence as the fallback inside the chooser branch: flag first, then
                    // stream the asset, with try-with-resources closing the asset stream on both
                    // outcomes.
                    wallpaperPending = true;
                    try (InputStream stream = getResources().getAssets().open(imagePath)) {
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(stream);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    private Uri prepareImageUri(int index, boolean forWallpaper) {
        Uri imageFile;
        Uri returnFile;
        File file = null;
        String newFileName = "";
        String newFilePath = "";

        String photoPath = getPhotoPath(index);

        if (photoPath != "") {

            // Used only to take the last path segment, the asset's file name.
            imageFile = Uri.parse(photoPath);

            if (imageFile != null) {
                // determine a new filename to use after saving to the sdcard
                String imageFilePath = imageFile.getLastPathSegment();
                // The extension keeps its dot, e.g. ".png".
                String extension = imageFilePath.substring(imageFilePath.lastIndexOf("."));
                if (forWallpaper) {
                    if (imageFilePath != null && !"".equals(imageFilePath)) {
                        newFileName = "wallpaper";
                        extension = imageFilePath.substring(imageFilePath.lastIndexOf("."));
                    } else {
                        newFileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (imageFilePath == null || "".equals(imageFilePath)) {
                        newFileName = "image";
                        extension = ".jpg";
                    } else {
                        newFileName = imageFilePath;
                    }
                }
                File folder;
                // API 8 and up use the platform Pictures directory; older versions build the same
                // folder by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "How to Draw Anime Character");
                } else {
                    // Pictures folder was introduced in Android 2.2 (API 8)
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "How to Draw Anime Character");
                }
                // mkdirs also creates any missing parent folders.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                newFilePath = folder.getAbsolutePath();
                if (newFilePath != null) {
                    newFilePath = uniqueFilePath(newFilePath, newFileName, extension);
                }
                if (newFilePath != null) {
                    returnFile = Uri.parse(newFilePath);
                    if (returnFile != null) {
                        file = new File(returnFile.getPath());
                    }
                } else {
                    returnFile = null;
                }

                if (file != null) {
                    // copy the image asset from the apk to the sdcard
                    try {
                        // openFd works only for assets stored uncompressed in the APK; for a
                        // compressed asset it throws an IOException, handled below like any copy
                        // failure.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // broadcast to scan the new image file
                        Intent broadCastScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnFile);
                        sendBroadcast(broadCastScan);

                        return returnFile;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // After a failed copy, whose partial file is deleted, the target URI is still
                // returned. In setAsWallpaper, the MediaStore lookup and the exists() check decide
                // whether it is used.
                return returnFile;

            } // end if (imageFile != null)

        }

        return null;
    }

    /**
     * Runs on the main thread for every ACTION_WALLPAPER_CHANGED broadcast. It toasts only when
     * wallpaperPending is set, then clears the flag so later changes made elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Adapter for the photo thumbnails
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int photoArrayId = R.array.Gallery104068_photo_index_files;
        Resources resource = getResources();
        /**
         * Thumbnail names are read once when the adapter is built, and their count is the item
         * count.
         */
        String[] fileNames = resource.getStringArray(photoArrayId);
        // ...for Context Menu
        private Context context;

        // Provide a suitable constructor (depends on the kind of dataset)
        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;

            // Returns without binding when the inflated layout lacks the thumbnail view.
            if ((viewHolder == null) || (viewHolder.thumbnail == null)) {
                return;
            }

            // Thumbnails use the same folder prefix as getPhotoPath, but their names come from the
            // index array.
            String photoPath = "Gallery104068/gallery_671028_643902_104068/"+fileNames[position];
            ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, photoPath);
            // The tag holds the requested path while the image is pending and is cleared when the
            // cache already holds the bitmap; the task is created either way and passed to the
            // cache with the path.
            viewHolder.thumbnail.setTag(photoPath);
            BitmapDrawable drawable = imageCache.getBitmap(photoPath, task);
            if (null != drawable) {
                viewHolder.thumbnail.setImageDrawable(drawable);
                viewHolder.thumbnail.setTag(null);
            } // end if

        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            // Constructor for the holder
            public ThumbnailHolder(View itemView) {
                super(itemView);

                // Set the item's click handler
                itemView.setOnClickListener(this);

                // Set the context menu handler if features are supported
                if (canSaveFiles || canShare) {
                    // Registered only when at least one action is available, so a menu is never
                    // built without any action in it.
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is a square of the thumbSize computed in onCreate, e.g. 250
                    // by 250 pixels on a 1000-pixel-wide display with 4 columns.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            // handle item clicks by showing full image of the item
            @Override
            public void onClick(View view) {
                // May be NO_POSITION (-1) if the holder is no longer bound; the value is passed on
                // unchanged.
                int position = getAdapterPosition();

                final String contentActivityName = "com.lantavo.in.Gallery104068_Content";
                Class<?> contentActivity;
                try {
                    // The content screen is looked up by name at run time; if that class is
                    // absent, the tap is ignored.
                    contentActivity = Class.forName(contentActivityName);
                    Intent contentIntent = new Intent(Gallery104068.this, contentActivity);
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // index_position carries the tapped position. If the content screen is already
                    // running, CLEAR_TOP closes the screens above it in the task.
                    contentIntent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery104068.this, contentIntent);
                } catch (ClassNotFoundException ignored) {
                }
            }

            // handle context menu to set wallpaper and share photo
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each entry's item id and the group id picks the
                // action, as read back in onContextItemSelected.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSaveFiles) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }

    private static String uniqueFilePath(String dir, String newFileNameBase, String extension) {
        int i = 0;
        String fileName = newFileNameBase + extension;
        File file = new File(dir, fileName);
        while (file.exists()) {
            fileName = newFileNameBase + (++i) + extension;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies the asset's content into the given file.
     *
     * @param asset must not be null
     * @param outFile the destination file
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File outFile) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(asset.createInputStream());

            // Copies in 8 KiB chunks until read returns -1 at end of stream; a zero-length asset
            // leaves an empty file.
            byte[] bytes = new byte[8192];
            int read = -1;
            // Opening the output truncates any existing file of that name.
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
        } catch (IOException e) {
            // The error is logged and rethrown so prepareImageUri can delete the file and show its
            // toast.
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, input first; a close failure is logged and
            // rethrown to the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

}
