/*
 * Turns a picked Uri into a File the app can read: a file Uri is used as it is, and any other Uri
 * is copied by FileCopier into a new folder under the cache, keeping its last path segment as the
 * name.
 */
package pt.fenbevio.grid.files;

import android.net.Uri;

import java.io.File;

import pt.fenbevio.grid.App;

/**
 * Gives a file for a picked Uri: the file itself for a file Uri, else a copy in the app's cache
 * that keeps the Uri's name, so its type can be told from the extension.
 */
public class UriFileResolver {

    public File toFile(Uri uri) {
        // File Uris need no copy; the path is used directly.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // a folder of its own, so that the name cannot clash with an earlier copy
        File dir = new File(App.getInstance().getCacheDir(), "uploads/" + System.nanoTime());
        dir.mkdirs();
        // Colons become underscores, so a last segment like "document:42" gives the name
        // "document_42".
        File file = new File(dir, uri.getLastPathSegment().replace(':', '_'));
        // new File(uri.getPath()) is the fallback source FileCopier reads when the resolver has no
        // stream; the file is returned whatever copy returns.
        new FileCopier().copy(App.getInstance(), uri, new File(uri.getPath()), file);
        return file;
    }
}
