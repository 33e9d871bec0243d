/*
 * Decides how a downloaded Documento is opened. getMimeType derives a type from the document's
 * extension field. createOpenIntent builds a view intent with that type for a file Uri. The two
 * can-open methods check that intent against the installed apps, and getPlayStoreApps gives store
 * pages to offer when no app matches.
 */
package pt.fenbevio.grid.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.model.Documento;
import pt.fenbevio.grid.data.model.PlayStoreApp;

/**
 * What to do with one document: its mime type, the intent that opens its downloaded file, whether
 * an installed app can handle that intent, and apps to suggest when none can.
 */
public class DocumentDownloadHelper {

    /**
     * A package name is appended to this prefix to form a store page address.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private final Documento document;

    public DocumentDownloadHelper(Documento document) {
        this.document = document;
    }

    /**
     * "image/*" for png and jpg and "application/pdf" for pdf, the types shown in the app; the
     * system's mime type for any other extension, or "" when it has none.
     */
    public String getMimeType() {
        // A null type becomes "", and lowercasing lets "PDF" or "Jpg" hit the cases below.
        String type = document.getTipo() == null ? "" : document.getTipo().toLowerCase();
        switch (type) {
            case "png":
            case "jpg":
                return "image/*";
            case "pdf":
                return "application/pdf";
            default:
                // Extensions the switch does not list, and "", go to the platform table; its null
                // answer for an unknown extension becomes "".
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
                return mimeType == null ? "" : mimeType;
        }
    }

    public Intent createOpenIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type comes from getMimeType, so it may be "" for an unknown extension.
        intent.setDataAndType(uri, getMimeType());
        // Lets the app that handles the intent read a content Uri from this app's FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * True when an app that accepts default intents opens this one.
     */
    public boolean canOpenWithDefaultApp(Intent intent) {
        PackageManager pm = App.getInstance().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, the ones an
        // implicit intent would start.
        return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * True when some app handles the intent, even one the user must pick explicitly.
     */
    public boolean canOpenWithChooser(Intent intent) {
        PackageManager pm = App.getInstance().getPackageManager();
        // Flags 0 count every matching activity, so this can be true where canOpenWithDefaultApp
        // is false.
        return !pm.queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Store pages of apps that open the mime type: an editor for text and office documents, and a
     * file viewer for everything.
     */
    public List<PlayStoreApp> getPlayStoreApps(String mimeType) {
        List<PlayStoreApp> apps = new ArrayList<>();
        // For example "application/msword" adds the editor entry, "application/vnd.ms-excel" adds
        // the spreadsheet entry, and both end with the drive entry; "" gets only the drive entry.
        if (mimeType.startsWith("text/") || mimeType.contains("word")
                || mimeType.contains("document")) {
            apps.add(new PlayStoreApp("Google Docs", null,
                    STORE_LINK + "com.google.android.apps.docs.editors.docs"));
        }
        if (mimeType.contains("sheet") || mimeType.contains("excel")) {
            apps.add(new PlayStoreApp("Google Sheets", null,
                    STORE_LINK + "com.google.android.apps.docs.editors.sheets"));
        }
        // Always added last, so the list is never empty.
        apps.add(new PlayStoreApp("Google Drive", null, STORE_LINK + "com.google.android.apps.docs"));
        return apps;
    }
}
