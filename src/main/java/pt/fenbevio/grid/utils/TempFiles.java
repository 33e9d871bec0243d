/*
 * Creates picture files under the cache's "images" folder and works out a file's MIME type from
 * its name.
 */
package pt.fenbevio.grid.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

import pt.fenbevio.grid.App;

/**
 * Files in the cache's "images" folder, which the app's FileProvider shares.
 */
public class TempFiles {

    /**
     * A new, empty picture file.
     */
    public static File createFile() {
        File dir = new File(App.getInstance().getCacheDir(), "images");
        // The folder is created on first use; when it already exists, this does nothing.
        dir.mkdirs();
        try {
            // createTempFile puts a random part between the prefix and the suffix and creates the
            // empty file, so two calls never return the same name.
            return File.createTempFile("grid", ".jpg", dir);
        } catch (IOException e) {
            // This fallback only builds a name from nanoTime; the file is not created on disk
            // here.
            return new File(dir, "grid" + System.nanoTime() + ".jpg");
        }
    }

    public static File createImageFile() {
        return createFile();
    }

    /**
     * From the name's extension; "application/octet-stream" when it is unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
