/*
 * Fixes Gallery104068's asset folder, photo list and title for the photo screen; Up returns to
 * Gallery104068.
 */
package com.lantavo.in;

/**
 * Gallery104068's photo screen.
 */
public class Gallery104068_Content extends GalleryContent {

    public Gallery104068_Content() {
        super(Gallery104068.class, "Gallery104068/gallery_671028_643902_104068/",
                R.array.Gallery104068_photo_files, R.string.Gallery104068_activity_title);
    }
}
