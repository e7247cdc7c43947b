package com.lantavo.in;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import java.io.OutputStream;

public class Gallery104073 extends AndromoActivity {
	private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
	// Recycler View variables
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	
	int requestCode;
	private int pendingItemId;
	
	// Display mode, default -1 until determined
	int displayMode = -1;
	
	private int selectedIndex = -1;
	/**
	 * This is evaluated once, when the activity object is created. It gates both the wallpaper
	 * menu entry and applying the wallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private int thumbnailSize = 0;
	
	private int columnCount = 0;
	
	private int layoutType = 1;

	
	@Override
	protected boolean isParentReachable() { return parentHelper.isReachable(this, "material"); }
	@Override
	protected boolean isToolbarEnabled() { return true; }
	@Override
	protected boolean isDetailActivity() { return false; }
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
	
	@Override
	public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
	
	@Override
	protected String getActivityTypeForAnalytics() { return "Photo Index"; }
	
	@Override
	protected void setContentView() { setContentView(R.layout.photo_index_main); }
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Register for broadcasts from the wallpaper manager
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver stays registered for the whole activity lifetime and is unregistered in
		// onDestroy. Both calls must stay paired.
		registerReceiver(wallpaperReceiver, filter);
		
		// Determine the display mode if it has not been set yet
		if (displayMode == -1) displayMode = DisplayHelper.getDisplayMode(this);
		
		setToolbarTitle(R.string.Gallery104073_activity_title);
		
        // Get a handle to the RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
	        // Get measurements for the display
	        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        
	        // Compute a preferred thumbnail size, specifically the minimum of width and height, each divided by 3
	        thumbnailSize = Math.min((display.getWidth()/3),(display.getHeight()/3));

	        // Take the result of computing mimimum size and use it - dividing the display width by this width floored to give number of columns.  If
	        // that number is less than the size calculated by using just the exact dimensions, add an additional column.
	        columnCount = display.getWidth()/thumbnailSize;
	        // For example, a 1000x1920 display gives min(333, 640) = 333, and 1000/333 floors to 3
	        // while the exact ratio is about 3.003, so a fourth column is added. The thumbnail
	        // size then becomes 1000/4 = 250. A 1080-wide display gives exactly 3 columns of 360.
	        if (columnCount < ((double)display.getWidth()/thumbnailSize)) columnCount++;
	        
	        // Take the computed column count and use it to compute the actual thumbnail width value
	        thumbnailSize = display.getWidth()/columnCount;

	        recyclerView.setHasFixedSize(true);
	        
	        // layoutType is always 1 as declared, so the grid is used. Any other value falls back
	        // to a vertical list.
	        switch (layoutType) {
				case 0: // Linear (List)
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // Gridded
					layoutManager = new GridLayoutManager(this,columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
	        }
	        
	        recyclerView.setLayoutManager(layoutManager);
	
	        // Specify an adapter
	        adapter = new PhotoAdapter(this);
	    
			// Spacing is added only between grid cells. The list layout gets no decoration.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}

	        recyclerView.setAdapter(adapter);

        }
        
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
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
	
	
	/**
	 * Method invoked when an item in the context menu is selected.
	 * 
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retVal = true;
		
		int selectedItem = item.getItemId();
		
		// An item id of -1 matches RecyclerView.NO_POSITION, which is what getAdapterPosition
		// returns for an unbound holder. Such items are passed to the superclass instead of being
		// treated as photos.
		if (selectedItem != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: // wallpaper
					if (wallpaperEnabled) {
						// Keep track of the photo selected
						requestCode = 2;
						// The photo index waits here until the permission result arrives.
						// requestCode 2 must match the case handled in onRequestPermissionsResult,
						// or a granted request never sets the wallpaper.
						pendingItemId = selectedItem;
						
						// Without the storage permission, the wallpaper is applied later from
						// onRequestPermissionsResult, using pendingItemId.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							    // Show an explanation to the user *asynchronously* -- don't block
							    // this thread waiting for the user's response! After the user
							    // sees the explanation, try again to request the permission.
							
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(getString(R.string.file_save_permission_request));
								DialogInterface.OnClickListener saveClickListener = new DialogInterface.OnClickListener() {
							    	public void onClick(DialogInterface dialog, int whichButton) {
							            switch(whichButton) {
							                case DialogInterface.BUTTON_POSITIVE: // Request permission
												// requestCode holds 2 here, the same value as in the
												// direct request below, so both paths reach the same
												// result handler.
												ActivityCompat.requestPermissions(Gallery104073.this,
												        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												        requestCode);
												
							                	break;
							                case DialogInterface.BUTTON_NEGATIVE:
							                default:
							                	break;
							            }
							
							        }
							    };
							    builder.setPositiveButton(android.R.string.ok, saveClickListener);
							    builder.setNegativeButton(android.R.string.cancel, saveClickListener);
	
							    builder.create().show();
							    
							} else {
							
							    // No explanation needed, we can request the permission.
							    ActivityCompat.requestPermissions(
							            this,
							            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							            2);
							}
						} else {
							// Already have permission to write so just do the logic
							applyPhotoAsWallpaper(pendingItemId);
						}
					}
					break;
				case 2:
					break;
				case 3: // Share
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");
		
							String photoPath = getPhotoPath(selectedItem);
							if (photoPath != "")
							{
								// Sharing points at the asset path under the provider's content
								// authority. No copy is made in external storage.
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.lantavo.in.provider.FileAssetProvider/" + photoPath));
								shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
						}
						
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					retVal = super.onContextItemSelected(item);
			}
		} else {
			retVal = super.onContextItemSelected(item);
		}
		
		return retVal;
	}
	
	
	// Handler for permission grants
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	                // Permission was granted, so set the pending photo as wallpaper
	            	applyPhotoAsWallpaper(pendingItemId);
	                
	            }
	            return;
	        }
	
	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
	
	
	/**
	 * <p>Retrieves the pathname of a photo from the list of all available photos.  No URI is actually anticipated
	 * to be returned, instead the pathname of the file relative to the assets path.</p>
	 * 
	 * @param photoIndex int containing the index to the photo to be retrieved
	 * @return String containing a full path and filename to the photo file to be accessed, or the empty string
	 */
	private String getPhotoPath(int photoIndex) {
		// Retrieve the array containing all photo files in the module
		String[] filePathArray = getResources().getStringArray(R.array.Gallery104073_photo_files);
		String retVal = "";
		
		// Retrieve the full path to the photo if it exists, otherwise leave as the empty string
		if (!"".equals(filePathArray[photoIndex])) { retVal = "Gallery104073/gallery_671028_643902_104073/" + filePathArray[photoIndex]; }

		return retVal;
	}
	
	
	private void applyPhotoAsWallpaper(int selectedItem) {
		
		// Do nothing if our device is deemed not to be compatible with wallpaper setting
		if (wallpaperEnabled) {
			
			// On GINGERBREAD or later, or when the fallback chooser is supported, the photo is
			// exported and offered through an ACTION_ATTACH_DATA chooser. Otherwise the wallpaper
			// is set directly from the asset stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
				if (wallpaperEnabled) {
					Uri uri = null;
	
					String photoPath = getPhotoPath(selectedItem);
					if (photoPath != "")
					{
						// wallpaperEnabled is always true here, so the exported copy is named
						// "wallpaper" plus a number if that name is taken.
						uri = exportPhotoToGallery(selectedItem, wallpaperEnabled);
						
		    			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

		                File file = new File(uri.getPath());
		                String filename = file.getAbsolutePath();
		                String mimeType = "image/*";

		                ContentResolver contentResolver = getContentResolver();
		                // Look up an existing MediaStore row for the exported file by its path so
		                // its id can be reused. Otherwise a new row is inserted below, if the copy
		                // exists on disk.
		                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { filename }, null);//image id
		                if (cursor != null && cursor.moveToFirst()) {
		                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

		                    // The chooser receives a content uri built from the MediaStore id
		                    // rather than the file path.
		                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		                } else if (file.exists()) {
		                    ContentValues values = new ContentValues();
		                    values.put(MediaStore.MediaColumns.DATA, filename);
		                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		                } else
		                	uri = null;
		                if (cursor != null) {
		                    cursor.close();
		                }
		                
		    			if (uri != null) {
		    				intent.setDataAndType(uri, mimeType);
		    				intent.putExtra("mimeType", mimeType);
		    				
		    				Intent activityIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		    				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    				try {
		    					startActivity(activityIntent);
		    				} catch (ActivityNotFoundException e) {
		    					// This branch runs when no activity can handle the chooser. It
		    					// tries the fallback first and only then sets the wallpaper
		    					// directly from the asset.
		    					if (WallpaperFallback.isAvailable())
		    						WallpaperFallback.start(this);
		    					else {
	    							try {
		    	                		if (photoPath != "")
		    	                		{
		    	                			// Set the wallpaper directly from the asset stream
		    	                				
		    	                			try {
		    	                				// This flag is raised before setStream, so the
		    	                				// wallpaper-changed broadcast that follows shows a
		    	                				// success toast. Wallpaper changes made by anything
		    	                				// else are ignored.
		    	                				wallpaperPending = true;
		    	                				
		    	                				try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
		    	                					WallpaperManager.getInstance(Gallery104073.this).setStream(inputStream);
		    	                				}
		    	                			} catch (IOException ioEx) {
		    	                				wallpaperPending = false;
		    	                				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    	                			}
		    	                		}
	    							} catch (NullPointerException npeEx) {
	    							}
		    						
		    					}
		    				}
		    			}
					}
				}
			} else {
				// assets have no uri
				String photoPath = getPhotoPath(selectedItem);

        		if (photoPath != "")
        		{
        			// Set the wallpaper directly from the asset stream
        				
        			try {
        				// The flag is raised before setStream, so only this activity's own direct
        				// set produces a success toast. It is cleared again if the asset cannot be
        				// opened.
        				wallpaperPending = true;
        				
        				try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
        					WallpaperManager.getInstance(Gallery104073.this).setStream(inputStream);
        				}
        			} catch (IOException ioEx) {
        				wallpaperPending = false;
        				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        			}
        		}
            }
		}
	}
	
	
	/**
	 * Copies a photo from assets to the public Pictures directory and gives us a uri to it.
	 * If a file with the intended filename already exists, a numbered filename is used instead.
	 * 
	 * @param photoIndex Index of the photo to copy.
	 * @param forWallpaper If true, the copy is named "wallpaper" instead of after the source file.
	 * 
	 * @return The uri to the public photo file or null if the photo has no path.
	 */
	private Uri exportPhotoToGallery(int photoIndex, boolean forWallpaper) {
		File galleryFile = null;
		
		String photoPath = getPhotoPath(photoIndex);
		if (photoPath != "") {
			// The path is relative to the assets folder. getLastPathSegment yields only the file
			// name, for example "x.jpg".
			Uri sourceUri = Uri.parse(photoPath);
			if (sourceUri != null) {
				// Get filename of source file, excluding the full path
				String sourceFilename = sourceUri.getLastPathSegment();
				
				// The name keeps the whole filename unless replaced below; the extension starts at the last dot
				String photoName = sourceFilename;
				// The extension keeps its dot and starts at the last dot, so "a.b.png" gives
				// ".png".
				String photoExtension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
				
				if (forWallpaper) {
					if (sourceFilename != null && !"".equals(sourceFilename)) {
						photoExtension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
						photoName = "wallpaper";
					} else {
						photoName = "wallpaper";
						photoExtension = ".jpg";
					}
				} else if (sourceFilename == null || "".equals(sourceFilename)) {
					photoName = "image";
					photoExtension = ".jpg";
				}
				
				// Get the public Pictures directory, for saving the new image into
				File gallery = null;
				
				// Check to see if we can just use the standard Pictures directory for the phone
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					gallery = new File(picturesDir,File.separator+"How to Draw Anime Character");
				} else {
					gallery = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "How to Draw Anime Character");
				}
				
				// Create the directory structure if it does not already exist
				if (!gallery.exists()) {
					gallery.mkdirs();
				}
				
				// Build an unused filename inside the gallery directory
				String galleryPath = gallery.getAbsolutePath();
				if (galleryPath != null) {
					galleryPath = buildUniqueFileUri(galleryPath,photoName,photoExtension);
				}

				Uri copiedUri = null;
				if (galleryPath != null) {
					copiedUri = Uri.parse(galleryPath);
					
					if (copiedUri != null) {
						galleryFile = new File(copiedUri.getPath());
					}
				}
				
				if (galleryFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(afd, galleryFile);
						
						// Broadcast the announcement that a new image has been created so that it appears in the gallery
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,copiedUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						galleryFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				return copiedUri;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Determines the next unique filename for exporting an image, and returns the combination of all as a fully qualified pathname to that file.  Note this routine
	 * does not actually create the file that it describes, so is not a guarantee that the exists() method for the contained File object will return true.
	 * 
	 * @param dirPath String containing the path prefix for the output file
	 * @param photoName String containing the base photoName for the file to be exported
	 * @param photoExtension String containing the extension for the file to be exported
	 * @return String containing a full "file://" specification for the filename
	 */
	private static String buildUniqueFileUri(String dirPath, String photoName, String photoExtension) {
		// Create an initial filename, minus a suffix
		String filename = photoName + photoExtension;
		int index = 0;
		
		// Keep trying to find an unused filename
		File uniqueFile = new File(dirPath, filename);
		// Numbers are appended until a free name is found. For example, if "wallpaper.jpg" exists,
		// "wallpaper1.jpg" is tried next, then "wallpaper2.jpg". The file is not created here, so
		// the name is only known to be free at the moment of the check.
		while (uniqueFile.exists()) {
			index++;
			filename = photoName + index + photoExtension;
			uniqueFile = new File(dirPath, filename);
		}
		
		// Create the complete URI for the unused file
		return "file://" + dirPath + File.separator + filename;
	}
	
	
	/**
	 * Copies a single file from assets to a public directory.
	 * 
	 * @param source Asset file source.
	 * @param destinationFile Destination for the copied asset.
	 * @throws IOException Thrown when the file could not be copied from the asset.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
			
			int read;

			// read returns -1 at end of stream. Only the bytes actually read are written, because
			// the last chunk is usually shorter than the buffer.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown so the caller skips the media scanner broadcast for a file
			// that was not fully written.
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	
	// Photo Adapter for managing the items in the list
	// ************************************************
	/**
	 * Adapter class used to manage the gallery view items.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		private Context context;
		private final LayoutInflater inflater;
		
		// Obtain a list of all photo index files from the resource list
		int photoArrayId = R.array.Gallery104073_photo_index_files;
		Resources resources = Gallery104073.this.getResources();
		// Retrieve an array of photo paths
		String[] photoPaths = resources.getStringArray(photoArrayId);
	
		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}
	
		@Override
		public final int getItemCount() {
			return photoPaths.length;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	
	        return new PhotoViewHolder(view);
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			
			if (viewHolder != null && viewHolder.thumbnailView != null) {
				// Get the photo from the position in the array indicated.  Note no check is done to see if the position is within bounds.
				String photoPath = "Gallery104073/gallery_671028_643902_104073/" + photoPaths[position];
				
		        ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnailView, photoPath);
	
		        // The tag is left set only when the cache cannot supply a drawable right away. It
		        // is cleared once the cached drawable has been applied.
		        viewHolder.thumbnailView.setTag(photoPath);
		        
		        BitmapDrawable drawable = imageCache.getBitmap(photoPath, task);
				if (drawable != null) {
			        viewHolder.thumbnailView.setImageDrawable(drawable);
			        viewHolder.thumbnailView.setTag(null);
				}
			}
		}
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnailView = null;
			
		    public PhotoViewHolder(View view) {
		        super(view);

		        view.setOnClickListener(this);
		        
		        // Hang a context menu on the view only if any of its actions are enabled
		        if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
		        }
		        
		        thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
		        if (thumbnailView != null) {
		        	// Thumbnails are square, with each side equal to the display width divided by
		        	// the column count.
		        	thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize));
		        }
		    }
		    
			@Override
			public final void onClick(View view) {
				int photoIndex = getAdapterPosition();
				
		        Intent intent = null;
		
		        try {
					// The detail activity is loaded by name. If that class cannot be found, the
					// tap does nothing.
					intent = new Intent(Gallery104073.this, Class.forName("com.lantavo.in.Gallery104073_Content"));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// This may be -1 if the holder was unbound when the tap arrived.
					intent.putExtra("index_position",photoIndex);
					ContentLauncher.launch(Gallery104073.this, intent);
		        } catch (ClassNotFoundException e) {
		        }

			}
			
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu,View view,ContextMenu.ContextMenuInfo menuInfo) {
				int photoIndex = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group 1 means wallpaper and group 3 means share. These numbers must stay in step
				// with the switch in onContextItemSelected.
				if (wallpaperEnabled) {
					menu.add(1,photoIndex,0,R.string.photo_context_menu_wallpaper);	// itemId carries the photo index
				}
				if (shareEnabled) {
					menu.add(3,photoIndex,0,R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	
	// Broadcast receiver for wallpaper change
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive (Context context, Intent intent) {
			// The toast appears only after a direct set from this activity, and it appears once,
			// because the flag is then cleared.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
