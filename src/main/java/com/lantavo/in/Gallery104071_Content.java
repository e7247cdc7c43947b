/*
 * Fixes Gallery104071's asset folder, photo list and title for the photo screen; Up returns to
 * Gallery104071.
 */
package com.lantavo.in;

/**
 * Gallery104071's photo screen.
 */
public class Gallery104071_Content extends GalleryContent {

    public Gallery104071_Content() {
        super(Gallery104071.class, "Gallery104071/gallery_671028_643902_104071/",
                R.array.Gallery104071_photo_files, R.string.Gallery104071_activity_title);
    }
}
