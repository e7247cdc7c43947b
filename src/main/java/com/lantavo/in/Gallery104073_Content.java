/*
 * Fixes Gallery104073's asset folder, photo list and title for the photo screen; Up returns to
 * Gallery104073.
 */
package com.lantavo.in;

/**
 * Gallery104073's photo screen.
 */
public class Gallery104073_Content extends GalleryContent {

    public Gallery104073_Content() {
        super(Gallery104073.class, "Gallery104073/gallery_671028_643902_104073/",
                R.array.Gallery104073_photo_files, R.string.Gallery104073_activity_title);
    }
}
