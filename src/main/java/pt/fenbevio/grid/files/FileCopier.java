/*
 * Copies the bytes of a picked file into a destination file, reading through the content resolver
 * and falling back to a plain file.
 */
package pt.fenbevio.grid.files;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked file into one of the app's own files.
 */
public class FileCopier {

    /**
     * Reads uri through the content resolver, or src when the resolver has no stream for it.
     * False when nothing could be copied.
     */
    public boolean copy(Context context, Uri uri, File src, File dst) {
        // Both streams are closed on every path; opening dst truncates any earlier content.
        try (InputStream in = open(context, uri, src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private InputStream open(Context context, Uri uri, File src) throws IOException {
        // When the resolver returns no stream, src is read instead.
        InputStream in = context.getContentResolver().openInputStream(uri);
        return in != null ? in : new FileInputStream(src);
    }
}
