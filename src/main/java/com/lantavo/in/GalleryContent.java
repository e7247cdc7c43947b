package com.lantavo.in;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo screen: shows, full size, the photo at the intent's index_position in the
 * gallery's photo_files array. Each GalleryNNN_Content names its gallery; Up leads back to it.
 */
public abstract class GalleryContent extends AndromoActivity {

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    private final Class<?> gallery;
    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;

    /**
     * @param assetFolder the gallery's folder in the assets, ending in "/"
     */
    protected GalleryContent(Class<?> gallery, String assetFolder, int photoFilesId, int titleId) {
        this.gallery = gallery;
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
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
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{gallery.getName()};
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoFilesId);
        String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // As in the galleries: the tag marks the path this view waits for while the photo loads.
        photo.setTag(path);
        BitmapDrawable cached = ImageCache.getInstance(this).getBitmap(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
    }
}
