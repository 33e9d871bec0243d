/*
 * Downloads a document lazily and emits a content Uri for it from the FileProvider, so another app
 * can be granted access to the copy in the documents cache folder.
 */
package pt.fenbevio.grid.download;

import android.net.Uri;

import androidx.core.content.FileProvider;

import io.reactivex.Single;

import pt.fenbevio.grid.App;

/**
 * Downloads a document for another app to open: the Uri is a content Uri of the app's
 * FileProvider.
 */
public class DocumentDownloadTask {

    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
     * fails.
     */
    public static final String AUTHORITY = "pt.fenbevio.esp2000.provider";

    public Single<Uri> download(String url) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths; that and any IOException reach the subscriber as an error.
        return Single.fromCallable(() -> FileProvider.getUriForFile(App.getInstance(), AUTHORITY,
                DocumentDownloader.downloadTo(url, DocumentDownloader.cacheDir())));
    }
}
