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
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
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
import java.io.OutputStream;

/**
 * Thumbnail index of the photo gallery.
 * 
 */
public class Gallery104070 extends AndromoActivity {
	
	private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
	
	protected RecyclerView recycler;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;

    /** Layout variant for this display; -1 until determined. */
    int layoutVariant = -1;
	
	/* Code for permission request. */
	int pendingRequestCode;
	
	/* Photo number to be used with wallpaper requests. */
	private int selectedPhotoIndex;

	/** Selected photo index. */
	private int selectedIndex = -1;
	
	/* If this is set, the wallpaper option will be provided in the context menu. */
	private boolean showWallpaperOption = !DeviceCheck.isWallpaperDisabled();
	
	/* If this is set, the share option will be provided in the context menu. */
	private boolean showShareOption = true;
	
	/** True if the application has set the wallpaper and is waiting for the
	 * broadcast receiver to say we succeeded.
	 */
	private boolean wallpaperPending = false;
	
	/** Listener for "wallpaper set completed" events. */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
    }

	/**
	 * @return whether the parent activity is reachable.
	 */
	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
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

		/* Set up for "wallpaper changed" notifications. */
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy. Registering elsewhere would unbalance the
		// pair, and unregistering an unregistered receiver throws IllegalArgumentException.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

        // -1 means not yet determined; the variant is computed once per instance.
        if (layoutVariant == -1) {
            layoutVariant = DisplayHelper.getDisplayMode(this);
		}

		setToolbarTitle(R.string.Gallery104070_activity_title);
		
		recycler = (RecyclerView) findViewById(R.id.recycler);
		if (recycler != null) {
		    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Starts from a third of the shorter side, so portrait screens get at least three
			// columns. For example, 1080x1920 gives 360 px and exactly 3 columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		    columnCount = display.getWidth() / thumbnailSize;
		    
		    if (columnCount < (double) display.getWidth() / thumbnailSize) {
		        columnCount++;
            }
            // Guarantees that columnCount * thumbnailSize is never more than the display width.
            thumbnailSize = display.getWidth() / columnCount;
		    
		    recycler.setHasFixedSize(true);

			switch (layoutMode)
			{
				case 0: // LinearLayoutManager
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: // GridLayoutManager
				{
					layoutManager = new GridLayoutManager(this, columnCount);
				 	break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
				}
			}

			recycler.setLayoutManager(layoutManager);

			adapter = new ThumbnailAdapter(this);
			// Spacing decoration applies only in grid mode.
			if (layoutMode == 1) {
				recycler.addItemDecoration(new GridSpacingDecoration(this));
			}
			recycler.setAdapter(adapter);
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();

		/* Clean up the broadcast receiver. */
		unregisterReceiver(wallpaperChangeReceiver);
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
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean result = true;
		// The item id carries the adapter position set in onCreateContextMenu. -1 is
		// RecyclerView.NO_POSITION, returned when the holder was not bound.
		int selectedIndex = item.getItemId();
		
		if (selectedIndex != RecyclerView.NO_POSITION) {

			switch (item.getGroupId()) {
				case 1: { /* Set as wallpaper. */
    				if (showWallpaperOption) {
			
			    		// Must match case 2 in onRequestPermissionsResult, or the wallpaper is
			    		// never set after the grant.
			    		pendingRequestCode = 2;
			    		// Kept in a field because the permission callback only receives the
			    		// request code, not the photo index.
			    		selectedPhotoIndex = selectedIndex;
			    	
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								
								String actionRequestText = getString(R.string.file_save_permission_request);
								
								// Only BUTTON_POSITIVE requests the permission; any other button
								// leaves it ungranted and nothing is set.
								DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
	
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery104070.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
									            break;
									           
								            default:
								            	break;
									    }
									}
								};
								
		        			    new android.support.v7.app.AlertDialog.Builder(Gallery104070.this).setMessage(actionRequestText).setPositiveButton(android.R.string.ok, requestListener).setNegativeButton(android.R.string.cancel, requestListener).create().show();
								
							}

							else {
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
							}
							
						}

						else {
							setPhotoAsWallpaperOrChooser(selectedPhotoIndex);
						}
    				}
	        		break;
				}
				
				case 2: {
					
					/* No action. */
	        		break;
				}
				
				case 3: { /* Share the selected image. */
					
	        		if (showShareOption) {
	        			
		            	Intent intent = null;

		            	if (showShareOption) {
		            		intent = new Intent(Intent.ACTION_SEND);
		            		intent.setType("image/jpeg");
		        			String assetName = getPhotoPath(selectedIndex);
		        			
		            		// With no asset name the intent becomes null and no chooser starts.
		            		if (assetName != "") {
		            			// The path after the provider authority is the asset path from
		            			// getPhotoPath.
		            			Uri uri = Uri.parse("content://com.lantavo.in.provider.FileAssetProvider/" + assetName);
		            			intent.putExtra(Intent.EXTRA_STREAM, uri);
		            			intent = Intent.createChooser(intent, getString(R.string.share_using));
		            		}
		            		
		            		else {
		            			intent = null;
		            		}
		            	}
		            	
		            	if (intent != null) {
				            startActivity(intent);
		            	}
	        			
	        		}
	        		
	        		break;
				}
				
				default: {
					result = super.onContextItemSelected(item);
				}
			
	    	}

		}

		else {
			result = super.onContextItemSelected(item);
		}

    	return result;
    }
	
	public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
																			  View.OnCreateContextMenuListener
	{
		ImageView thumbnail = null;

		/**
		 * Constructor with the view to wrap as an argument.
		 * 
		 * @param itemView the item view
		 */
		public ThumbnailHolder(View itemView) {
			super(itemView);

			/* Handle clicks on the item. */
			itemView.setOnClickListener(this);
			
			if (showWallpaperOption || showShareOption) {
				itemView.setOnCreateContextMenuListener(this);
			}

			/* Handle sizing of the thumbnail image. We set the size to be square.
			 * This dimension has to be determined as part of the screen setup.
			 */
			thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
			if (thumbnail != null) {
				// Uses the square size computed in onCreate before the adapter was created.
				thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}
		}

		public final void onClick(View view) {
			int position = this.getAdapterPosition();
			Class<?> contentActivity = null;
			try {
				// If the content activity class cannot be loaded, the click does nothing.
				contentActivity = Class.forName("com.lantavo.in.Gallery104070_Content");
				Intent displayIntent = new Intent(Gallery104070.this, contentActivity);

				displayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				displayIntent.putExtra("index_position", position);
				ContentLauncher.launch(Gallery104070.this, displayIntent);
			} catch (ClassNotFoundException ignored) {
			}
		}
		
		/** Populates the context menu with the wallpaper and share options.
		 *  
		 * @param menu Reference to the context menu to be populated.
		 * @param view The view showing the collection item that requested the context menu.
		 * @param menuInfo Menu context information (unused).
		 */
		public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
			int position = getAdapterPosition();
			menu.setHeaderTitle(R.string.photo_context_menu_title);
			if (showWallpaperOption) {
				// Group ids 1 and 3 select the branches in onContextItemSelected, and the item id
				// is the row position.
				menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
			}
			if (showShareOption) {
				menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
	    }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {

			/* Code 2 is file access permission. */
			case 2: {
			
				// If request is cancelled, the result arrays are empty.
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		        	// Uses the index saved before the request, because the menu item is gone by
		        	// the time this runs.
		        	setPhotoAsWallpaperOrChooser(selectedPhotoIndex);
		        }
		        
		        break;
			}
			
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a list and 1 a grid; any other value falls back to a list.
	 */
	private int layoutMode = 1;

	public final class ThumbnailAdapter extends RecyclerView.Adapter {
		
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private Context context;
		
		/**
		 * Thumbnails come from photo_index_files while full images come from photo_files
		 * (getPhotoPath); both are indexed by the same row position, so they must stay in the same
		 * order.
		 */
		int photoIndexArrayId = R.array.Gallery104070_photo_index_files;
		Resources resources = getResources();
		String [] photoNames = resources.getStringArray(photoIndexArrayId);

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			
			ThumbnailHolder thumbnailHolder = ((ThumbnailHolder) holder);
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				String photoPath = "Gallery104070/gallery_671028_643902_104070/" + photoNames[position];
				ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, photoPath);
				// Tags the recycled view with the path it now expects, so a finished load can tell
				// whether the view still shows this row.
				thumbnailHolder.thumbnail.setTag(photoPath);

				/* Tell the cache to start loading the image, if necessary. */
				BitmapDrawable drawable = imageCache.getBitmap(photoPath, task);
	            if (drawable != null) {
	            	thumbnailHolder.thumbnail.setImageDrawable(drawable);
	        		
	        		/* Clear the tag so we don't overwrite the bitmap after the
	        		 * image load sets it.
	        		 */
	            	thumbnailHolder.thumbnail.setTag(null);
	            }
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext())
				      .inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(view);
		}
		
		public ThumbnailAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

	}

	/*
	 * The following code supports setting images as a wallpaper.
	 */
	
	/** Handle stuff related to wallpaper changes. */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		
		/** Show a Toast when a wallpaper request succeeds. */
		public void onReceive(Context context, Intent intent) {
			// Only set just before a direct setStream call, so wallpaper changes made through the
			// chooser or by other apps show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	private String getPhotoPath(int index)
	{
		String assetName = "";
		
		Resources r = getResources();
		String photoFiles[] = r.getStringArray(R.array.Gallery104070_photo_files);
		// An empty entry leaves assetName as "", which callers treat as "no photo".
		if (!"".equals(photoFiles[index])) {
			assetName = "Gallery104070/gallery_671028_643902_104070/" + photoFiles[index];
		}
		
		return assetName;
	}
	
	private void setPhotoAsWallpaperOrChooser(int index) {

		if (showWallpaperOption) {
			// SDK_INT >= 9 holds on any device this code targets, so the chooser path is the
			// normal one; the else branch writes the asset directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
				if (showWallpaperOption) {
					String assetName = getPhotoPath(index);
		    		if (assetName != "") {
		    			// The wallpaper copy is named "wallpaper" plus the asset's extension, and
		    			// a free numbered name is picked if one already exists.
		    			Uri uri = savePhotoToPictures(index, showWallpaperOption);
		    			File file = new File(uri.getPath());
		    			String filePath = file.getAbsolutePath();
		    			// ACTION_ATTACH_DATA below is given a MediaStore content URI, so the
		    			// copied file's id is looked up by its absolute path in the DATA column.
		    			Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media._ID}, Images.Media.DATA + "=? ", new String[]{filePath}, null);
		    			Uri mediaUri = null;
		    			if (cursor != null && cursor.moveToFirst()) {
		    			    //found uri from MediaStore
		    			    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		    			    mediaUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		    			} else if (file.exists()) {
		    			    //file exists but is not in MediaStore yet
		    			    ContentValues values = new ContentValues();
		    			    values.put(Images.Media.DATA, filePath);
		    			    // The scan broadcast sent in savePhotoToPictures is asynchronous, so
		    			    // the copy may not be indexed yet; inserting a row by path yields a
		    			    // content URI straight away.
		    			    mediaUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		    			}
		    			if (cursor != null) {
		    			    cursor.close();
		    			}
		    			
		    			if (mediaUri != null) {
		    				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				            intent.setDataAndType(mediaUri, "image/*");
				            intent.putExtra("mimeType", "image/*");
				            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				            // Needed if the chooser is started from a context without a task.
				            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            try {
					            startActivity(chooser);
				            }
				            
				            /* Fall through to backup handling if there is no app that can set wallpaper
				             * based on the image we opened.
				             */
				            catch (ActivityNotFoundException e) {
								if (WallpaperFallback.isAvailable()) {
									WallpaperFallback.start(this);
							    }
							    else {
				        			try {
								    	if (assetName != "") {
						    				// Set before setStream so the ACTION_WALLPAPER_CHANGED
						    				// broadcast can show the success toast. It is reset if
						    				// opening the asset fails.
						    				wallpaperPending = true;
								    		try (InputStream imageStream = getResources().getAssets().open(assetName)) {
								    			WallpaperManager.getInstance(this).setStream(imageStream);
								    		}
										}
				        			} catch (IOException ioEx) {
				        				wallpaperPending = false;
				        				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				        			} catch (NullPointerException ignored) {
				        			}
							    }
				            }
		    			}
		    		}

				}
			} else {
				String assetName = getPhotoPath(index);
				try {
					if (assetName != "") {
        				wallpaperPending = true;
			    		try (InputStream imageStream = getResources().getAssets().open(assetName)) {
			    			WallpaperManager.getInstance(this).setStream(imageStream);
			    		}
					}
				} catch (IOException ioEx) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}

    	}
	}

	/** Copies a photo from the assets to the pictures directory on external storage.
	 *
	 * @param photoIndex Index of the photo in the photo file list.
	 * @param forWallpaper If this is true, the copy is named "wallpaper"
	 * rather than after the asset.
	 * @return Path to the saved photo.
	 */
	private Uri savePhotoToPictures(int photoIndex, boolean forWallpaper) {
		
		Uri fileUri = null, photoUri = null;
		File file = null;
		String photoFile = getPhotoPath(photoIndex);
		
		if (photoFile != "") {

			Uri uri = Uri.parse(photoFile);

			if (uri != null) {
				String name = uri.getLastPathSegment();
				// Takes the extension from the last dot, for example "cat.png" gives ".png".
				String type = name.substring(name.lastIndexOf("."));

				/* Select the correct file naming. */
				if (forWallpaper) {
					if (name == null || "".equals(name)) {
						name = "wallpaper";
						type = ".jpg";
					} else {
						type = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					}
				} else if (name == null || "".equals(name)) {
					name = "image";
					type = ".jpg";
				}

				/* Figure out where the images directory is. */
				File picturesDirectory;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// On API 8 and later, the public Pictures directory is used with an app-named
					// subfolder.
					picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "How to Draw Anime Character");
				} else {
					picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "How to Draw Anime Character");
				}

				if (!picturesDirectory.exists()) {
					picturesDirectory.mkdirs();
				}

				/* Figure out where we want to put the wallpaper on external storage. */
				String path = picturesDirectory.getAbsolutePath();
				if (path != null) {
					// For example, if wallpaper.png exists this tries wallpaper1.png,
					// wallpaper2.png, and so on.
					path = uniqueFilePath(path, name, type);
				}

				/* Copy the bits to the wallpaper directory. */
				if (path != null) {
					uri = Uri.parse(path);
					fileUri = uri;
					if (uri != null) {
						file = new File(uri.getPath());
					}
				}
				if (file != null) {
					try {
						// AssetManager.openFd throws FileNotFoundException for compressed assets,
						// so photo assets must be stored uncompressed.
						copyAssetToFile(getResources().getAssets().openFd(photoFile), file);

						// Asks the media scanner to index the copy so gallery apps and MediaStore
						// can see it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException ex) {
						ex.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					// Set after the try, so the path is returned even when the copy threw and its
					// partial file was deleted. The caller checks file.exists() before inserting
					// it into MediaStore.
					photoUri = fileUri;
				}

			}
		}

		return photoUri;
	}

	/** Utility function to get a unique file path given a title, extension, and path to store the file.
	 * 
	 * @param path is the path to create the file.
	 * @param title is the base name of the file.
	 * @param ext is the extension of the file.
	 * @return a file URI (as a String) that is unique.
	 */
	
	private static String uniqueFilePath(String path, String title, String ext) {
		int count = 0;
		String nameExt = title + ext;
		File file = new File(path, nameExt);
		while (file.exists()) {
			nameExt = title + (++count) + ext;
			file = new File(path, nameExt);
		}
		return "file://" + path + File.separator + nameExt;
	}
	
	private static void copyAssetToFile(AssetFileDescriptor in, File outFile) throws IOException {

		InputStream stream = null;
		OutputStream output = null;

		try {
			byte[] buffer = new byte[8192];
			int length;
			stream = new BufferedInputStream(in.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(outFile));
			while ((length = stream.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			// Rethrown after logging so savePhotoToPictures sees the failure.
			throw(ex);
		} finally {
			try {
				if (stream != null) {
				    stream.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw(ex);
			}
		}
	}
	
}
