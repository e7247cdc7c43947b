/*
 * Fixes Gallery104070's asset folder, photo list and title for the photo screen; Up returns to
 * Gallery104070.
 */
package com.lantavo.in;

/**
 * Gallery104070's photo screen.
 */
public class Gallery104070_Content extends GalleryContent {

    public Gallery104070_Content() {
        super(Gallery104070.class, "Gallery104070/gallery_671028_643902_104070/",
                R.array.Gallery104070_photo_files, R.string.Gallery104070_activity_title);
    }
}
