package com.torrano.unity;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.torrano.util.FileUriProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The device's gallery under Robolectric (authority "media"): the images that a run or a test
 * puts in it, listed as MediaStore lists them and served, with their type, by their content Uri
 * (as the app's own provider serves files, by id in place of path).
 */
public class DeviceGallery extends FileUriProvider {
    final ArrayList<String> paths = new ArrayList<String>();

    /** Puts the file at path in the gallery; gives its content Uri. */
    public Uri add(String path) {
        paths.add(path);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size() - 1);
    }

    private String pathOf(Uri uri) {
        return paths.get((int) ContentUris.parseId(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (int i = paths.size() - 1; i >= 0; i--) {
            cursor.addRow(new Object[]{paths.get(i)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(pathOf(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(pathOf(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
