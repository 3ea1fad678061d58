/*
 * Serves files by absolute path through content Uris. uriOf puts the path in the Uri, and getType
 * and openFile read it back, guessing the MIME type from the name and opening the file in the mode
 * the caller asks for. The table operations do nothing: query and insert give null, and delete and
 * update report zero rows.
 */
package com.torrano.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * Hands the app's files to other apps (the camera's output, shared images) as content Uris,
 * content://PACKAGE.files/ABSOLUTE_PATH; only an app that an intent grants a Uri reaches it.
 */
public class FileUriProvider extends ContentProvider {

    public static Uri uriOf(Context context, File file) {
        // The authority is the package name plus ".files", so a resolver reaches this provider
        // only where that matches its declared authority.
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".files")
                .path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Null where URLConnection knows no type for the name's extension.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
