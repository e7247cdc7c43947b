/*
 * Maps each content URI to the asset at its path and returns that asset's descriptor. The type is
 * fixed, queries return null and every write throws.
 */
package com.lantavo.in.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider of the app's assets, so that other apps can read a shared photo:
 * content://com.lantavo.in.provider.FileAssetProvider/&lt;asset path&gt; serves that asset.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash of the URI path, so the path /Gallery104068/a.jpg opens the
        // asset Gallery104068/a.jpg.
        String path = uri.getPath().substring(1);
        try {
            return getContext().getAssets().openFd(path);
        } catch (IOException e) {
            // Any open failure, a missing asset included, reaches the caller as
            // FileNotFoundException naming the stripped path.
            throw new FileNotFoundException("No asset " + path);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Same answer for every URI, so any served asset is reported as a JPEG.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No rows are offered; callers get null instead of a cursor.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider");
    }
}
