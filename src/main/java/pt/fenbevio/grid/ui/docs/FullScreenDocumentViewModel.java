/*
 * Holds the state of the full-screen document screen: a LoadState LiveData, two flags for the
 * share and download actions, and a subject that carries a downloaded file's Uri. downloadDocument
 * runs DocumentDownloader on the computation scheduler and handles the result on the main thread.
 * It posts LOADING, then SUCCESS or an error, and on success also emits (1, uri). Subscriptions
 * last until onCleared.
 */
package pt.fenbevio.grid.ui.docs;

import android.net.Uri;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.subjects.PublishSubject;

import logging.facade.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import pt.fenbevio.grid.download.DocumentDownloader;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.widgets.WeekDayFormatter;

public class FullScreenDocumentViewModel extends ViewModel {
    /**
     * Only subscribers present at the moment of emission receive a value. The Integer 1 marks a
     * completed download.
     */
    public final PublishSubject<Pair<Integer, Uri>> downloadSubject = PublishSubject.create();
    private CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<Boolean> canShare = new MutableLiveData<>();
    public MutableLiveData<Boolean> canDownload = new MutableLiveData<>();
    public MutableLiveData<LoadState> status = new MutableLiveData<>();

    /**
     * Each flag is true only when status is SUCCESS and DocumentActions allows the type. A LOADING
     * status gives false for both. Status must already hold a value, since getValue() is
     * dereferenced.
     */
    public void updateDownloadFlags(String type) {
        canDownload.postValue(status.getValue()
                            .getStatus() == LoadState.Status.SUCCESS
                && WeekDayFormatter.DocumentActions.canDownload(type));
        canShare.postValue(status.getValue()
                         .getStatus() == LoadState.Status.SUCCESS
                && WeekDayFormatter.DocumentActions.canShare(type));
    }

    public void downloadDocument(String link) {
        Logger.tag("FullScreenDocumentVM")
              .debug("downloadDocument() called with: link = [" +
                 link +
                 "]");
        setStatus(LoadState.LOADING);

        // The download runs off the main thread, and its callbacks run on the main thread.
        Disposable downloadDoc = new DocumentDownloader()
                .download(link)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownloadComplete, this::onDownloadError);
        disposables.add(downloadDoc);
    }

    private void onDownloadComplete(Uri uri) {
        setStatus(LoadState.SUCCESS);
        Logger.tag("FullScreenDocumentVM").debug("downloadDocument() on complete");

        // The fragment's onPdfResult checks for this code 1 before loading the Uri.
        downloadSubject.onNext(new Pair<>(1, uri));
    }

    private void onDownloadError(Throwable e) {
        setStatus(LoadState.error(e));
        Logger.tag("FullScreenDocumentVM")
              .debug("downloadDocument() on error = [" +
                 e +
                 "]");
    }

    @Override
    protected void onCleared() {
        // dispose rather than clear, because the view model will not be used again.
        disposables.dispose();
        super.onCleared();
    }

    public MutableLiveData<LoadState> getStatus() {
        return status;
    }

    public void setStatus(LoadState status) {
        // postValue delivers the value on the main thread later. Several posts made before
        // delivery collapse to the last one.
        this.status.postValue(status);
    }
}
