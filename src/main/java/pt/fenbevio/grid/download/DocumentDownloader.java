/*
 * Downloads a url into a cache subfolder over one shared OkHttp client and hands back the file.
 * download wraps the blocking downloadTo in a Single that emits a file Uri. downloadTo and
 * cacheDir are also used by DocumentDownloadTask and MediaDownloadManager.
 */
package pt.fenbevio.grid.download;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pt.fenbevio.grid.App;
import pt.fenbevio.grid.utils.UrlUtils;

/**
 * Downloads a document into the app's cache, for the in-app PDF view.
 */
public class DocumentDownloader {

    /**
     * One client shared by every download in the process.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Emits a file Uri of the downloaded copy. The download runs when subscribed.
     */
    public Single<Uri> download(String url) {
        // fromCallable runs the download on the subscribing thread, so the caller chooses the
        // scheduler.
        return Single.fromCallable(() -> Uri.fromFile(downloadTo(url, cacheDir())));
    }

    static File cacheDir() {
        // Always the "documents" folder under the app's cache directory.
        return new File(App.getInstance().getCacheDir(), "documents");
    }

    /**
     * Blocking. The file keeps the last path segment of the url as its name, so a second download
     * of the same document replaces the first.
     */
    static File downloadTo(String url, File dir) throws IOException {
        // Relative server paths are turned into full urls before the request is built.
        String absoluteUrl = UrlUtils.toAbsoluteUrl(url);
        Request request = new Request.Builder().url(absoluteUrl).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status or a missing body ends here, before any folder or file is created.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + absoluteUrl);
            }
            // mkdirs is only called when the folder is missing; its false result becomes an
            // IOException.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // For example ".../files/plan.pdf?x=1" gives the name "plan.pdf", since the query is
            // not part of the path.
            File file = new File(dir, Uri.parse(absoluteUrl).getLastPathSegment());
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KiB chunks until read returns -1; both streams are closed after the
                // loop, and an existing file is overwritten.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }
}
