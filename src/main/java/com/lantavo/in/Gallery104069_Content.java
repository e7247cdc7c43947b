/*
 * Fixes Gallery104069's asset folder, photo list and title for the photo screen; Up returns to
 * Gallery104069.
 */
package com.lantavo.in;

/**
 * Gallery104069's photo screen.
 */
public class Gallery104069_Content extends GalleryContent {

    public Gallery104069_Content() {
        super(Gallery104069.class, "Gallery104069/gallery_671028_643902_104069/",
                R.array.Gallery104069_photo_files, R.string.Gallery104069_activity_title);
    }
}
