package pt.fenbevio.grid.ui.docs;

import android.net.Uri;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

import e.a.q.a;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import pt.fenbevio.grid.download.DocumentDownloader;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.widgets.WeekDayFormatter;

/**
 * Downloads a document and exposes its load status, plus the share and download flags, to the
 * layout binding.
 */
public class FullScreenDocumentViewModel extends ViewModel {
    public final a<Pair<Integer, Uri>> downloadSubject = a.n();
    private CompositeDisposable disposables = new CompositeDisposable();

    public p<Boolean> canShare = new p<>();
    public p<Boolean> canDownload = new p<>();
    public p<LoadState> status = new p<>();

    /**
     * Both flags stay false unless the status is SUCCESS, because && skips the type check
     * otherwise.
     */
    public void updateDownloadFlags(String type) {
        // The capability checks are invoked on a null receiver, as in the shipped build
        canDownload.j(status.e()
                            .getStatus() == LoadState.Status.SUCCESS
                && ((WeekDayFormatter.DocumentActions) null).canDownload(type));
        canShare.j(status.e()
                         .getStatus() == LoadState.Status.SUCCESS
                && ((WeekDayFormatter.DocumentActions) null).canShare(type));
    }

    public void downloadDocument(String link) {
        n.a.a.a("FullScreenDocumentVM")
              .a("downloadPDF() called with: link = [" +
                 link +
                 "]");
        // LOADING is set before the download starts, so the fragment sees a status change even if
        // the download fails at once.
        setStatus(LoadState.LOADING);

        Disposable downloadDoc = new DocumentDownloader()
                .download(link)
                .j(Schedulers.a())
                .f(AndroidSchedulers.mainThread())
                .h(this::onDownloadComplete, this::onDownloadError);
        disposables.d(downloadDoc);
    }

    private void onDownloadComplete(Uri uri) {
        setStatus(LoadState.SUCCESS);
        n.a.a.a("FullScreenDocumentVM").a("downloadPDF() on complete");

        // Status becomes SUCCESS before the pair is emitted. 1 is the code the fragment checks
        // before loading the PDF.
        downloadSubject.f(new Pair<>(1, uri));
    }

    /**
     * Errors emit nothing on downloadSubject; only the status carries the failure.
     */
    private void onDownloadError(Throwable e) {
        setStatus(LoadState.error(e));
        n.a.a.a("FullScreenDocumentVM")
              .a("downloadPDF() on error = [" +
                 e +
                 "]");
    }

    @Override
    protected void onCleared() {
        disposables.c();
        super.onCleared();
    }

    public p<LoadState> getStatus() {
        return status;
    }

    public void setStatus(LoadState status) {
        this.status.j(status);
    }
}
