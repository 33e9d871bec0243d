/*
 * Shows one document full screen, chosen by the "type" argument. For png and jpg, Picasso loads
 * the image into the photo view. For pdf, the view model downloads the file and this fragment
 * renders it into the PDFView once downloadSubject emits. Both paths post their progress to the
 * view model's status LiveData, and every status change recomputes the share and download flags.
 * Any other type matches no case, so nothing is loaded.
 */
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

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.databinding.FullScreenDocumentBinding;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.UrlUtils;

public class FullScreenDocumentFragment extends StatefulFragment {

    /**
     * Scoped to this fragment by ViewModelProvider(this), so a download and its status survive a
     * configuration change.
     */
    private FullScreenDocumentViewModel viewModel;
    /**
     * Holds only the downloadSubject subscription, which captures the current view's binding.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String link;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FullScreenDocumentViewModel.class);

        // Missing arguments fall back to "". An empty type matches no case in onCreateView, so the
        // screen loads nothing.
        link = BundleUtils.getString(getArguments(), "link", "");
        type = BundleUtils.getString(getArguments(), "type", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FullScreenDocumentBinding binding = FullScreenDocumentBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        Logger.tag("FullScreenDocumentFrag")
              .debug("onCreateView() called with: type = [" + type + "]");
        // Lower-casing lets "PDF" or "JPG" reach the same cases as "pdf" and "jpg".
        String docType = type.toLowerCase();
        switch (docType) {
            case "png":
            case "jpg":

                ImageView imageView = binding.getRoot().findViewById(R.id.photo_view);
                loadImage(imageView, link);
                break;

            case "pdf":
                // The subscription must exist before downloadDocument runs, because a
                // PublishSubject does not replay past emissions to later subscribers.
                disposables.add(viewModel.downloadSubject.subscribe(result -> onPdfResult(binding, result)));

                viewModel.downloadDocument(link);
                break;
        }

        // Every posted LoadState, from either the image callback or the download, runs
        // onDocumentState.
        viewModel.getStatus().observe(getViewLifecycleOwner(), this::onDocumentState);

        return binding.getRoot();
    }

    private void onPdfResult(FullScreenDocumentBinding binding, Pair<Integer, Uri> result) {
        // The null check avoids an unboxing exception. Only code 1, which onDownloadComplete
        // sends, loads the PDF.
        if (result.first != null && result.first == 1) {
            PDFView pdfView = binding.pdfView;
            Uri pdfUri = result.second;

            loadPdf(pdfView, pdfUri);
        }
    }

    @Override
    public void onDestroyView() {
        // The PDF's subscription holds this view's binding.
        disposables.clear();
        super.onDestroyView();
    }

    private void onDocumentState(LoadState state) {
        // The state argument is ignored. updateDownloadFlags reads the current status from the
        // view model instead.
        viewModel.updateDownloadFlags(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        setTitleRes(R.string.title_fullscreen_doc);
    }

    private void loadImage(ImageView imageView, String link) {
        Logger.tag("FullScreenDocumentFrag")
              .debug("loadImage() called with: imageView = [" +
                 imageView +
                 "], link = [" +
                 link +
                 "]");
        // LOADING is posted before Picasso starts, so the callback's SUCCESS or error comes after
        // it.
        viewModel.setStatus(LoadState.LOADING);

        Uri imageUri = UrlUtils.getUri(link);
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                Logger.tag("FullScreenDocumentFrag").debug("onSuccess() called");
                viewModel.setStatus(LoadState.SUCCESS);
            }

            @Override
            public void onError(Exception e) {
                Logger.tag("FullScreenDocumentFrag").debug("onError() called with: e = [" + e + "]");
                viewModel.setStatus(LoadState.error(e));
            }
        };
        // The outcome reaches the screen only through the callback, which sets the view model's
        // status.
        Picasso.get()
          .load(imageUri)
          .into(imageView, callback);
    }

    private void loadPdf(PDFView pdfView, Uri link) {
        Logger.tag("FullScreenDocumentFrag")
              .debug("loadPdf() called with: pdfView = [" +
                 pdfView +
                 "], link = [" +
                 link +
                 "]");

        // Pages scroll vertically, since horizontal swiping is off, with 5 units of spacing
        // between pages.
        pdfView.fromUri(link)
              .enableSwipe(true)
              .swipeHorizontal(false)
              .enableDoubletap(true)
              .enableAntialiasing(true)
              .spacing(5)
              .load();
    }

    /**
     * These keys must match the ones read in onCreate.
     */
    public static FullScreenDocumentFragment newInstance(String link, String type) {
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putString("type", type);
        // The arguments bundle is read back in onCreate, including after the fragment is
        // recreated.
        FullScreenDocumentFragment fragment = new FullScreenDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
