/*
 * Copies one file to another path in 8 KB chunks, first creating any missing parent folders of the
 * destination.
 */
package com.torrano.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioUtil {

    /** Copies the recording at src to dest, making dest's folders. */
    public static void saveAs(String src, String dest) throws IOException {
        File target = new File(dest);
        // The absolute form gives a bare file name a parent, the working directory, instead of
        // null.
        File folder = target.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        // src is opened before dest, so a missing source throws before dest is created, though its
        // folders already exist.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
