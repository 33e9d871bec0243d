package pt.fenbevio.grid.ui.docs;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.CompositeDisposable;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.databinding.FullScreenDocumentBinding;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.UrlUtils;

/**
 * Shows one document full screen. png and jpg load through Picasso; pdf loads after the view model
 * downloads it.
 */
public class FullScreenDocumentFragment extends StatefulFragment {

    private FullScreenDocumentViewModel viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String link;
    private String type;

    @Override
    public void T0(Bundle savedInstanceState) {
        super.T0(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FullScreenDocumentViewModel.class);

        // A missing argument falls back to an empty string, which matches no document type below.
        link = BundleUtils.getString(Q(), "link", "");
        type = BundleUtils.getString(Q(), "type", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FullScreenDocumentBinding binding = FullScreenDocumentBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        n.a.a.a("FullScreenDocumentFrag")
              .a("onCreateView() called with: type = [" + type + "]");
        // Lower-cased so that "PDF" or "JPG" still match. Other types, such as "jpeg", load
        // nothing.
        String docType = type.toLowerCase();
        switch (docType) {
            case "png":
            case "jpg":

                ImageView imageView = binding.getRoot().findViewById(R.id.photo_view);
                loadImage(imageView, link);
                break;

            case "pdf":
                // Subscribed before downloadDocument starts, so the completion pair is not emitted
                // before anyone listens.
                disposables.d(viewModel.downloadSubject.h(result -> onPdfResult(binding, result)));

                viewModel.downloadDocument(link);
                break;
        }

        // Every status change recomputes the share and download flags for this type.
        viewModel.getStatus().f(getViewLifecycleOwner(), this::onDocumentState);

        return binding.getRoot();
    }

    private void onPdfResult(FullScreenDocumentBinding binding, Pair<Integer, Uri> result) {
        // Only code 1, which the view model emits for a finished download, opens the PDF. The null
        // check keeps unboxing from throwing.
        if (result.first != null && result.first == 1) {
            PDFView pdfView = binding.pdfView;
            Uri pdfUri = result.second;

            loadPdf(pdfView, pdfUri);
        }
    }

    private void onDocumentState(LoadState state) {
        viewModel.updateDownloadFlags(type);
    }

    @Override
    public void o1() {
        super.o1();
        showLoading();
        setTitleRes(R.string.title_fullscreen_doc);
    }

    private void loadImage(ImageView imageView, String link) {
        n.a.a.a("FullScreenDocumentFrag")
              .a("loadImage() called with: imageView = [" +
                 imageView +
                 "], link = [" +
                 link +
                 "]");
        // LOADING is set first so that the Picasso callback's SUCCESS or error replaces it.
        viewModel.setStatus(LoadState.LOADING);

        Uri imageUri = UrlUtils.getUri(link);
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                n.a.a.a("FullScreenDocumentFrag").a("onSuccess() called");
                viewModel.setStatus(LoadState.SUCCESS);
            }

            @Override
            public void onError(Exception e) {
                n.a.a.a("FullScreenDocumentFrag").a("onError() called with: e = [" + e + "]");
                viewModel.setStatus(LoadState.error(e));
            }
        };
        Picasso.get()
          .load(imageUri)
          .into(imageView, callback);
    }

    private void loadPdf(PDFView pdfView, Uri link) {
        n.a.a.a("FullScreenDocumentFrag")
              .a("loadPdf() called with: pdfView = [" +
                 pdfView +
                 "], link = [" +
                 link +
                 "]");

        pdfView.fromUri(link)
              .c(true)
              .f(false)
              .b(true)
              .a(true)
              .e(5)
              .load();
    }

    /**
     * These keys must match the ones read in T0.
     */
    public static FullScreenDocumentFragment newInstance(String link, String type) {
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putString("type", type);
        FullScreenDocumentFragment fragment = new FullScreenDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
