package pt.fenbevio.grid.ui.classdetail;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.model.ClassDetail;
import pt.fenbevio.grid.data.model.Documento;
import pt.fenbevio.grid.data.model.Justificacao;
import pt.fenbevio.grid.data.model.PlayStoreApp;
import pt.fenbevio.grid.data.model.Professor;
import pt.fenbevio.grid.databinding.FragmentClassDetailBinding;
import pt.fenbevio.grid.download.DocumentDownloadHelper;
import pt.fenbevio.grid.download.DocumentDownloadTask;
import pt.fenbevio.grid.download.MediaDownloadManager;
import pt.fenbevio.grid.ui.AppChooserDialog;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.BaseFragment;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.conversation.ConversationFragment;
import pt.fenbevio.grid.ui.docs.FullScreenDocumentFragment;
import pt.fenbevio.grid.ui.docs.absence.ReportAbsenceFragment;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.CollectionUtils;
import pt.fenbevio.grid.utils.UrlUtils;

/**
 * Shows one class on one day: teachers, documents, justification documents, and the absence-report
 * and download-all actions. It is a MediaDownloadManager listener only while a bulk download runs.
 */
public class ClassDetailFragment extends StatefulFragment implements
    MediaDownloadManager.Listener {

  /**
   * Routes the storage permission answer back to onRequestPermissionsResult, so it must not be
   * reused by another request in this fragment.
   */
  private static final int PERMISSION_REQUEST_CODE_FOR_DOCUMENT_DOWNLOAD = 110;

  private String classId;
  private String day;

  private FragmentClassDetailBinding binding;
  private ClassDetailViewModel viewModel;

  private TeacherAdapter teacherAdapter;
  private DocumentAdapter documentsAdapter;
  private DocumentAdapter justificationDocsAdapter;
  private CompositeDisposable disposables;
  private SerialDisposable documentDisposable = new SerialDisposable();
  private final BaseAdapter.OnItemClickListener<Professor>
      professorClickListener = item -> {
    Logger.tag(ClassDetailFragment.class.getSimpleName())
        .debug("onClick() professorClickListener with: item = ["
            + item + "]");

    // the conversation fragment is only created here, it is not shown
    ConversationFragment.newInstance(-1, "-1", item.getNome(), item.getFoto());
  };

  private final BaseAdapter.OnItemClickListener<Documento>
      documentClickListener = this::openDocument;

  private void openUrl(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  /**
   * Starts a bulk download when storage may be written. Otherwise it queues the list in the view
   * model and asks for permission first. A null or empty list does nothing. From Android Q on,
   * WRITE_EXTERNAL_STORAGE is not checked at all.
   */
  private void downloadDocuments(List<Documento> mediaItemList) {
    Logger.tag(ClassDetailFragment.class.getSimpleName())
        .debug("downloadDocuments() called with: mediaItemList = ["
            + mediaItemList + "]");

    if (CollectionUtils.isEmpty(mediaItemList)) {
      return;
    }

    // permission checks
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      MediaDownloadManager.getInstance().addListener(this);
      MediaDownloadManager.getInstance().download(mediaItemList);
      // Cleared after starting so that a later permission answer or onResume does not download the
      // same items again. getPendingDocuments returns a copy, so this does not empty a list just passed
      // to download.
      viewModel.clearPendingDocuments();
    } else {
      // Appended, not replaced: each call made before the permission answer adds its whole list to
      // the queue.
      viewModel.addPendingDocuments(mediaItemList);
      // We don't have the permission, so we have to request it first
      requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE,
          R.string.image_download_permission_rationale_external_storage,
          PERMISSION_REQUEST_CODE_FOR_DOCUMENT_DOWNLOAD, getView());
    }
  }

  /**
   * Downloads one document whose type is not shown in-app, then hands the file to
   * openDownloadedFile. Any failure ends in the generic attachment error.
   */
  private void downloadFile(DocumentDownloadHelper downloadHelper,
      Documento item, String mediaType) {
    DocumentDownloadTask downloadTask =
        new DocumentDownloadTask();

    Uri downloadUri =
        UrlUtils.parseUri(item.getLink());

    if (documentDisposable.isDisposed()) {
      documentDisposable = new SerialDisposable();
    }

    // Every single-file download is collected in documentDisposable, which onPause disposes.
    documentDisposable.set(
        downloadTask.download(downloadUri.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fileUri -> this
                    .openDownloadedFile(downloadHelper,
                        mediaType, fileUri),
                error -> showDownloadError(error)));
  }

  /**
   * The throwable is not used; the user only sees the generic attachment message.
   */
  private void showDownloadError(Throwable error) {
    showError(getView(),
        getString(R.string.document_attachment_error));
  }

  /**
   * An empty mime type stops with an error. Images and PDFs open full screen from their link, and
   * every other type is downloaded first.
   */
  private void openDocument(Documento item) {
    Logger.tag(ClassDetailFragment.class.getSimpleName())
        .debug("openDocument() called with: item = [" + item + "]");

    DocumentDownloadHelper downloadHelper =
        new DocumentDownloadHelper(item);

    // check if we have the correct mime type
    String mediaType = downloadHelper.getMimeType();

    if (TextUtils.isEmpty(mediaType)) {
      showError(getView(),
          getString(R.string.document_attachment_error));
      return;
    }

    if ("image/*".equals(mediaType) || "application/pdf".equals(mediaType)) {
      // show image or pdf in fullscreen
      addFragment(
          FullScreenDocumentFragment
              .newInstance(item.getLink(), item.getTipo()),
          R.id.container,
          "FullScreenDocumentFrag");
    } else {
      // download the file
      downloadFile(downloadHelper, item, mediaType);
    }
  }

  private void openDownloadedFile(
      DocumentDownloadHelper downloadHelper,
      String mediaType, Uri mediaFileUri) {

    // create an intent to open the file
    Intent fileIntent = downloadHelper
        .createOpenIntent(mediaFileUri);

    // if the file can be opened with a standard activity, let's directly
    // open the file.
    // Otherwise we have to open an activity picker so that the user
    // can decide which app can open the file he needs.
    if (downloadHelper
        .canOpenWithDefaultApp(fileIntent)) {
      // yay, we've found one app, let's try this one
      startActivity(fileIntent);
    } else if (downloadHelper
        .canOpenWithChooser(fileIntent)) {
      // no standard app found, let's try again with chooser intent
      startActivity(
          Intent.createChooser(fileIntent,
              getString(R.string.app_chooser_title)));
    } else {
      // the chooser didn't work, let's give the user
      // a list of available apps so that he himself
      // can choose which app is the best one
      List<PlayStoreApp> apps =
          downloadHelper
              .getPlayStoreApps(mediaType);

      FragmentManager fragmentManager =
          getParentFragmentManager();

      AppChooserDialog
          bottomSheetDialogFragment =
          AppChooserDialog.newInstance(apps);

      bottomSheetDialogFragment
          .show(fragmentManager,
              "BottomSheetAppChooserDialogFragment");
    }
  }

  /**
   * Both completion callbacks unregister this fragment, so each new bulk download must add the
   * listener again, as downloadDocuments and onResume do.
   */
  @Override public void onDownloadFinished() {
    showSuccess(getView(),
        getString(R.string.image_download_success));

    MediaDownloadManager.getInstance().removeListener(this);
  }

  private void updateTeachers(ClassDetail detail) {
    teacherAdapter.setItems(detail.getProfessores());
  }

  /**
   * The LoadState value is ignored. Absence availability depends on both state and detail, so it
   * is recomputed whenever either changes.
   */
  private void handleState(LoadState state) {
    viewModel.updateAbsenceState();
  }

  @Override public void onDownloadSucceeded() {
    showSuccess(getView(),
        getString(R.string.image_download_success));
    MediaDownloadManager.getInstance().removeListener(this);
  }

  private void updateAbsenceButton(ClassDetail detail) {
    viewModel.updateAbsenceState();
  }

  @Override public void onDownloadStarted() {
    showSnackbarColored(getView(),
        getString(R.string.image_download_stated),
        R.color.dark_grey);
  }

  private void updateDocuments(List<Documento> documents) {
    documentsAdapter.setItems(documents);
  }

  private void updateJustificationDocs(List<Documento> documents) {
    justificationDocsAdapter.setItems(documents);
  }

  /**
   * The color string from getCor goes through Color.parseColor.
   */
  private void bindTimeRange(ClassDetail classDetail) {

    String timeRange = App.getInstance()
        .getString(R.string.time_range,
            classDetail.getInicio(), classDetail.getFim());

    binding.timeRange.setText(timeRange);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The empty state array matches every view state, so this single color is used whatever
      // state the indicator is in.
      ColorStateList colorStateList = new ColorStateList(new int[][] {
          new int[] {}
      }, new int[] {
          Color.parseColor(classDetail.getCor())
      });

      binding.colorIndicator.setBackgroundTintList(colorStateList);
    } else {
      binding.colorIndicator.setBackgroundColor(Color.parseColor(classDetail.getCor()));
    }
  }

  /**
   * Passes the class id, day and current justification documents to the report form, plus the
   * justification text, or null when there is no justification.
   */
  private void onReportAbsenceClick(View view) {
    Justificacao justification = viewModel.detail.getValue().getJustificacao();
    addFragment(
        ReportAbsenceFragment.newInstance(classId, day,
            viewModel.justificationDocs.getValue(),
            justification != null ? justification.getTexto() : null),
        R.id.container,
        ReportAbsenceFragment.class.getSimpleName());
  }

  private void onDownloadAllClick(View view) {
    downloadDocuments(viewModel.documents.getValue());
  }

  /**
   * Arguments go into the bundle so they survive fragment recreation. The keys must match the ones
   * read back in onCreate.
   */
  public static ClassDetailFragment newInstance(String
      classId, String day) {
    Bundle bundle = new Bundle();
    bundle.putString("class_id", classId);
    bundle.putString("day", day);
    ClassDetailFragment fragment = new ClassDetailFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * classId and day fall back to "" when the arguments are missing.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = new ViewModelProvider(this).get(ClassDetailViewModel.class);

    classId = BundleUtils
        .getString(getArguments(), "class_id", "");
    day = BundleUtils
        .getString(getArguments(), "day", "");
  }

  /**
   * Adapters are created before their observers are attached, because the observers call setItems
   * on them. loadClassDetail runs on every view creation, so coming back to this view fetches the
   * detail again.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    binding = FragmentClassDetailBinding.inflate(inflater, container, false);
    binding.setLifecycleOwner(getViewLifecycleOwner()); // inject lifecycle owner
    binding.setViewModel(viewModel); // inject model

    teacherAdapter = new TeacherAdapter();
    initRecycler(binding.teachersList, teacherAdapter);

    viewModel.detail
        .observe(getViewLifecycleOwner(), this::updateTeachers);

    // Both state and detail recompute the absence button, so its value follows whichever one
    // arrives last.
    viewModel.state.observe(getViewLifecycleOwner(), this::handleState);
    viewModel.detail.observe(getViewLifecycleOwner(), this::updateAbsenceButton);

    documentsAdapter = new DocumentAdapter();
    setupHorizontalRecycler(binding.documentsList, documentsAdapter);

    viewModel.documents
        .observe(getViewLifecycleOwner(), this::updateDocuments);

    justificationDocsAdapter = new DocumentAdapter();
    setupHorizontalRecycler(binding.justificationDocsList,
        justificationDocsAdapter);

    viewModel.justificationDocs.observe(getViewLifecycleOwner(), this::updateJustificationDocs);

    viewModel.detail.observe(getViewLifecycleOwner(), this::bindTimeRange);

    // click events
    binding.reportAbsenceButton
        .setOnClickListener(this::onReportAbsenceClick);
    binding.downloadAllButton
        .setOnClickListener(this::onDownloadAllClick);

    viewModel.loadClassDetail(day, classId);
    return binding.getRoot();
  }

  /**
   * Undoes onResume: the adapter listeners set there are removed and the disposables made there
   * are disposed, along with documentDisposable.
   */
  @Override public void onPause() {
    teacherAdapter.removeListener();
    documentsAdapter.removeListener();
    justificationDocsAdapter.removeListener();
    documentDisposable.dispose();
    disposables.dispose();
    super.onPause();
  }

  /**
   * A bulk download still running when the screen goes has no view to report to.
   */
  @Override public void onDestroyView() {
    MediaDownloadManager.getInstance().removeListener(this);
    super.onDestroyView();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Logger.tag(ClassDetailFragment.class.getSimpleName())
        .debug("onRequestPermissionsResult() called with: requestCode = ["
            + requestCode + "], permissions = [" + permissions + "], "
            + "grantResults = [" + grantResults + "]");

    // DENIED and INTERRUPTED drop the queue so a later grant does not start those documents
    // unasked. GRANTED starts them from a copy of the queue.
    if (requestCode == PERMISSION_REQUEST_CODE_FOR_DOCUMENT_DOWNLOAD) {
      BaseFragment.PermissionResult result =
          handlePermissionResult(binding.getRoot(),
              grantResults,
              R.string.permission_denied_explanation_external_storage,
              R.string.permission_denied_open_settings);

      switch (result) {
        case DENIED:
        case INTERRUPTED:
          viewModel.clearPendingDocuments();
          break;
        case GRANTED:
          downloadDocuments(viewModel.getPendingDocuments());
          break;
      }
    }
  }

  /**
   * Listeners and the dayRequests subscription are attached here and removed in onPause. A new
   * disposables instance is made on every call.
   */
  @Override public void onResume() {
    super.onResume();
    showLoading();

    setTitleRes(R.string.title_class_detail);

    teacherAdapter.setListener(professorClickListener);
    documentsAdapter.setListener(documentClickListener);
    justificationDocsAdapter
        .setListener(documentClickListener);

    disposables = new CompositeDisposable();
    disposables.add(viewModel.dayRequests.subscribe(this::openUrl));

    // Pending documents are downloaded only if storage permission is held now. The queue is
    // cleared either way, so it is acted on at most once.
    if (permissionPending) {
      permissionPending = false;

      if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        MediaDownloadManager.getInstance().addListener(this);
        MediaDownloadManager.getInstance()
            .download(viewModel.getPendingDocuments());
      }

      viewModel.clearPendingDocuments();
    }
  }
}
