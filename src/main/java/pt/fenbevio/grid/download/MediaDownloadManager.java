/*
 * Saves a batch of documents into the downloads folder on the network executor and reports
 * progress to listeners on the main thread. A single shared instance holds the listener set.
 * download posts a start callback, downloads each document in turn, then posts a success callback
 * only if no download failed, followed by a finish callback.
 */
package pt.fenbevio.grid.download;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import logging.facade.Logger;

import pt.fenbevio.grid.App;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.Documento;

/**
 * Saves documents to the device's downloads folder. Listeners hear of the start, the success of a
 * whole batch and its end on the main thread; they may remove themselves from a callback.
 */
public class MediaDownloadManager {

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * creating two.
     */
    private static MediaDownloadManager instance;

    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners inside a callback;
     * adding the same listener twice has no effect.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    public static synchronized MediaDownloadManager getInstance() {
        if (instance == null) {
            instance = new MediaDownloadManager();
        }
        return instance;
    }

    public interface Listener {
        void onDownloadStarted();

        void onDownloadSucceeded();

        void onDownloadFinished();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * From Android Q on, the app's own downloads folder (no permission needed); before, the shared
     * one, which needs WRITE_EXTERNAL_STORAGE.
     */
    static File downloadsDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Succeeded follows only when every document was saved; finished always comes last.
     */
    public void download(List<Documento> documents) {
        // Copied so that later changes to the caller's list do not alter this batch.
        List<Documento> batch = new ArrayList<>(documents);
        AppExecutors executors = AppExecutors.getInstance();
        // Posted before the background work is queued.
        executors.mainThread().execute(() -> {
            for (Listener listener : listeners) listener.onDownloadStarted();
        });
        executors.networkIO().execute(() -> {
            // A failed document is logged and the loop carries on with the rest, so one error
            // clears the success flag but stops nothing.
            boolean saved = true;
            for (Documento document : batch) {
                try {
                    DocumentDownloader.downloadTo(document.getLink(), downloadsDir());
                } catch (IOException e) {
                    Logger.tag("MediaDownloadManager").error("download failed: " + e);
                    saved = false;
                }
            }
            // The lambda below needs an effectively final copy of the flag.
            boolean succeeded = saved;
            // Posted once, after the whole batch, whether or not every document was saved.
            executors.mainThread().execute(() -> {
                if (succeeded) {
                    for (Listener listener : listeners) listener.onDownloadSucceeded();
                }
                for (Listener listener : listeners) listener.onDownloadFinished();
            });
        });
    }
}
