/*
 * Shows a grid or list of photos bundled as app assets. A tap opens a detail activity, and a long
 * press offers a context menu to set the photo as wallpaper or share it. onCreate sizes the square
 * thumbnails from the display and attaches GalleryAdapter, which loads each thumbnail through
 * ImageCache. To set a wallpaper, the code first checks the storage permission, then copies the
 * asset into public Pictures storage, looks up or inserts its MediaStore row, and starts an
 * "attach data" chooser; if no app handles that, it writes the asset straight to WallpaperManager.
 * The wallpaperPending flag is shared between setAsWallpaper and WallpaperReceiver, which toasts
 * on the wallpaper-changed broadcast.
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
import java.io.OutputStream;

public class Gallery104071 extends AndromoActivity {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;
	/**
	 * -1 means not yet chosen; onCreate asks DisplayHelper for a mode only while it still holds
	 * -1.
	 */
	int itemLayoutMode = -1;

	/**
	 * Keeps the long-pressed position across the asynchronous permission request, so
	 * onRequestPermissionsResult can set the wallpaper for the same photo.
	 */
	private int selectedItemId = -1;
	/**
	 * Request code passed to requestPermissions; it is set to 2, which is the case
	 * onRequestPermissionsResult handles.
	 */
	int permissionCode;

	private boolean wallpaperAllowed;
	private boolean shareAllowed;

	/**
	 * Set to true just before WallpaperManager.setStream is called. It is cleared on IOException
	 * or by WallpaperReceiver, so the success toast appears only while a change started here is
	 * outstanding.
	 */
	private boolean wallpaperPending = false;

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Both actions start enabled; when DeviceCheck reports wallpaper disabled, only sharing stays
	 * on.
	 */
	public Gallery104071() {
		wallpaperAllowed = true;
		shareAllowed = true;

		if(DeviceCheck.isWallpaperDisabled()) {
			wallpaperAllowed = false;
			shareAllowed = true;
		}
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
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
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy; keep the two calls paired so the receiver
		// is neither leaked nor unregistered twice.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);


		if(itemLayoutMode == -1)
			itemLayoutMode = DisplayHelper.getDisplayMode(this);
		setToolbarTitle(R.string.Gallery104071_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if(recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Example with a 1080x1920 display: the size is min(360, 640) = 360 and the column
			// count is 1080 / 360 = 3. These fields must be set before the adapter creates view
			// holders, because PhotoViewHolder reads thumbnailSize.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width does not divide evenly, then shrinks the
			// cells to fill the row. For example, a 1080x1000 display gives a size of 333 and 3
			// columns; since 3 < 3.24, the count becomes 4 and the size becomes 1080 / 4 = 270.
			if(columnCount < display.getWidth() / (double)thumbnailSize)
				++columnCount;
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			// layoutStyle is fixed at 1 by its field initializer, so the grid is used; 0 or any
			// other value gives a single-column list.
			switch(layoutStyle) {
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
			// Spacing decoration is added only for the grid layout.
			if(layoutStyle == 1) {
				recyclerView.addItemDecoration(
						new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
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

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result;
		int itemId = item.getItemId();
		// The item id carries the adapter position stored by onCreateContextMenu, so NO_POSITION
		// means the holder was unbound when the menu was built.
		if (itemId != RecyclerView.NO_POSITION) {
			int groupId = item.getGroupId();
			// Group ids 1 and 3 match the items added in onCreateContextMenu; group 2 is consumed
			// with no action.
			switch (groupId) {
				case 1: // Wallpaper
					if(wallpaperAllowed) {
						permissionCode = 2;
						selectedItemId = itemId;

						int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// When permission is already granted, the wallpaper is set at once.
						// Otherwise the permission is requested, after an explanatory dialog if
						// the system asks for a rationale, and the outcome arrives in
						// onRequestPermissionsResult.
						if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
							if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								android.content.DialogInterface.OnClickListener onClickListener = new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										switch (id) {
											case DialogInterface.BUTTON_POSITIVE:
												// Only OK triggers the request; Cancel falls through
												// to the default branch, so nothing happens and no
												// wallpaper is set.
												ActivityCompat.requestPermissions(Gallery104071.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
												break;
											default:
												break;
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, onClickListener)
										.setNegativeButton(android.R.string.cancel, onClickListener)
										.create()
										.show();
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
							}
						} else {
							setAsWallpaper(selectedItemId);
						}
					}
					// The menu event counts as handled even when the wallpaper action is disabled.
					result = true;
					break;
				case 2:
					result = true;
					break;
				case 3: // Share
					Intent shareIntent = null;

					if(shareAllowed) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");

						String assetFileName;
						String contentUri;
						// An empty path leaves shareIntent null, so no chooser is started.
						assetFileName = getPhotoPath(itemId);
						if(assetFileName != "") {
							// The asset's relative path is appended to the app's FileAssetProvider
							// content URI, so the receiving app reads the photo through that
							// provider.
							contentUri = "content://com.lantavo.in.provider.FileAssetProvider/" + assetFileName;
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUri));
						} else {
							shareIntent = null;
						}


						if(shareIntent != null)
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					if(shareIntent != null)
						startActivity(shareIntent);
					result = true;
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// An empty result array, which happens when the request is interrupted, is treated
				// as a denial.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedItemId);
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

	/**
	 * Serves one cell per entry in the photo_index_files array. Its field initializers read the
	 * outer activity's resources when the adapter is constructed.
	 */
	public final class GalleryAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private Context context;
		private ImageCache imageCache = null;
		int photoArrayId = R.array.Gallery104071_photo_index_files;
		Resources resources = getResources();
		/**
		 * Thumbnails come from this array, while getPhotoPath reads photo_files; both are indexed
		 * by the same position, so the two arrays must stay aligned in order and length.
		 */
		String[] photoFiles = resources.getStringArray(photoArrayId);
		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if(photoHolder != null && photoHolder.thumbnail != null) {
				String path = "Gallery104071/" + "gallery_671028_643902_104071/" + this.photoFiles[position];

				ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, path);
				// The tag records the path the view is waiting for. On a cache hit the drawable is
				// applied at once and the tag is cleared; on a miss the image is left unset here.
				photoHolder.thumbnail.setTag(path);

				BitmapDrawable thumbnail = this.imageCache.getBitmap(path, task);
				if (thumbnail != null) {
					photoHolder.thumbnail.setImageDrawable(thumbnail);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with attachToRoot false, because RecyclerView attaches the views itself.
			return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false));
		}

		public GalleryAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of the two actions is
				// enabled.
				if(wallpaperAllowed || shareAllowed)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					// Forces a square cell of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			@Override
			public final void onClick(View view) {
				// The position reaches the detail activity as the "index_position" extra; if the
				// activity class cannot be loaded, the click silently does nothing.
				int position = getAdapterPosition();

				Class activityClass;
				try {
					activityClass = Class.forName("com.lantavo.in.Gallery104071_Content");
					Intent intent = new Intent(Gallery104071.this, activityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ContentLauncher.launch(Gallery104071.this, intent);
				} catch (ClassNotFoundException cnfe) {

				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
												  ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as the menu item id and read back by
				// onContextItemSelected; the group id selects the action.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperAllowed) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareAllowed) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	/**
	 * Returns the asset-relative path for the position, or "" when the array entry is empty. The
	 * position must lie within the photo_files array.
	 */
	private String getPhotoPath(int position) {
		String path;
		String[] assetList;
		Resources resources = getResources();

		assetList = resources.getStringArray(R.array.Gallery104071_photo_files);

		path = !"".equals(assetList[position]) ? "Gallery104071/" + "gallery_671028_643902_104071/" + assetList[position] : "";
		return path;
	}
	private void setAsWallpaper(int position) {
		if(wallpaperAllowed) {
			// On API 9 and up, or when the fallback supports a chooser, the photo goes through
			// export and a chooser; older devices stream the asset directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
				if (wallpaperAllowed) {
					String assetFileName = getPhotoPath(position);
					if (assetFileName != "") {
						Uri uri = exportPhotoToGallery(position, wallpaperAllowed);

						File file = new File(uri.getPath());
						// Get the real path of the image, from its Uri
						String path = file.getAbsolutePath();

						// Find the ID corresponding to the image, in the MediaStore
						Cursor cursor = getContentResolver()
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[]{MediaStore.Images.Media._ID},
										MediaStore.Images.Media.DATA + "=? ",
										new String[]{path}, null);
						Uri mediaUri = null;

						// An existing row is addressed by appending its id; for example, id 42
						// becomes EXTERNAL_CONTENT_URI/42.
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							mediaUri = Uri.withAppendedPath(baseUri, "" + id);
						} else {
							// If the image does not exist yet in the MediaStore, insert it.
							if (file.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, path);
								mediaUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										values);
							}
						}
						if (cursor != null) {
							cursor.close();
						}
						if (mediaUri != null) {
							// ATTACH_DATA with an image MIME type lets the user pick an app to
							// apply the photo, for example as wallpaper.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(mediaUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							Intent chooser = Intent.createChooser(intent,
									getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperFallback.isAvailable()) {
									WallpaperFallback.start(this);
								} else {
									try {
										if (assetFileName != "") {
											try {
												// Set before setStream so the broadcast that
												// setStream triggers shows the success toast.
												wallpaperPending = true;
												try (InputStream inputStream = getResources().getAssets().open(assetFileName)) {
													WallpaperManager wallpaperManager = WallpaperManager
															.getInstance(this);
													wallpaperManager.setStream(inputStream);
												}
											} catch (IOException ioe) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {

									}
								}
							}
						}
					}
				}
			} else {
				// Older devices set the wallpaper directly from the asset
				try {
					if (wallpaperAllowed) {
						String assetFileName = getPhotoPath(position);
						if (assetFileName != "") {
							wallpaperPending = true;
							try (InputStream inputStream = getResources().getAssets().open(assetFileName)) {
								WallpaperManager wallpaperManager = WallpaperManager
										.getInstance(this);
								wallpaperManager.setStream(inputStream);
							}
						}
					}
				} catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Toasts success only while a change started here is pending, then clears the flag, so later
	 * wallpaper changes produce no toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private Uri exportPhotoToGallery(int position, boolean isWallpaper) {
		Uri uriResult = null;
		String name = "";
		String photoPathAndFileName = getPhotoPath(position);
		File destinationFile = null;
		if(photoPathAndFileName != "") {
			Uri photoUri = Uri.parse(photoPathAndFileName);
			if(photoUri != null) {
				name = photoUri.getLastPathSegment();
				// Precondition: the asset name must contain a dot, because lastIndexOf returns -1
				// otherwise and substring then throws.
				String extension = name.substring(name.lastIndexOf("."));
				if(isWallpaper) {
					if(name != null && !"".equals(name)) {
						extension = name.substring(name.lastIndexOf("."));
						// Wallpaper copies keep the original extension but use the base name
						// "wallpaper"; for example, "flower.png" becomes "wallpaper.png".
						name = "wallpaper";
					} else {
						name = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if(name == null || "".equals(name)) {
						name = "image";
						extension = ".jpg";
					}
				}

				File folder;

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "How to Draw Anime Character");
				} else {
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "How to Draw Anime Character");
				}

				//  Create the storage directory if it does not exist
				if (!folder.exists()) {
					folder.mkdirs();
				}
				name = uniqueFileName(folder.getAbsolutePath(), name, extension);
				if(name != null) {
					uriResult = Uri.parse(name);
					if(uriResult != null) {
						destinationFile = new File(uriResult.getPath());
					}
				}
				if(destinationFile != null) {
					try {
						AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPathAndFileName);

						copyAssetToFile(assetFileDescriptor, destinationFile);

						// Trigger media scanner
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriResult);
						sendBroadcast(intent);
					} catch (IOException ioex) {
						ioex.printStackTrace();
						// A partial copy is deleted on failure, but its URI is still returned to
						// the caller.
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return uriResult;
	}

	private static String uniqueFileName(String dirPath, String fileName, String extension) {
		String tmpFileName = fileName + extension;
		File file = new File(dirPath, tmpFileName);
		int count = 0;
		while (file.exists()) {
			tmpFileName = fileName + (++count) + extension;
			file = new File(dirPath, tmpFileName);
		}
		return "file://" + dirPath + File.separator + tmpFileName;
	}

	/**
	 * Copies the asset in 8 KB chunks. Both streams are closed in the finally block, and both copy
	 * and close failures are logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);

			}
		} catch (IOException ioex) {
			ioex.printStackTrace();
			throw ioex;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException ioex) {
				ioex.printStackTrace();
				throw ioex;
			}
		}
	}

	/**
	 * Computed in onCreate from the display width; read by PhotoViewHolder for the cell size.
	 */
	private int thumbnailSize = 0;

	private int columnCount = 0;
	/**
	 * 1 selects the grid with spacing decoration; 0 selects a linear list.
	 */
	private int layoutStyle = 1;
}
