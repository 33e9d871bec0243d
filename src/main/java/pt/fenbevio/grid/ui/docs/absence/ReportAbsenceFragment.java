/*
 * Shows the day, text and documents passed in the arguments, collects picked file Uris, and on
 * send hands class id, text, day and files to GridRepository.addJustification. Removing a sent
 * document is confirmed in a dialog and then asked of the server, and the list drops it only after
 * the server answers. Requests run on the io scheduler and report on the main thread; their
 * subscriptions are cleared with the view.
 */
package pt.fenbevio.grid.ui.docs.absence;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Documento;
import pt.fenbevio.grid.databinding.ReportAbsenceFragmentBinding;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.base.BaseFragment;
import pt.fenbevio.grid.ui.classdetail.DocumentAdapter;

/**
 * Justifies the absence from one class on one day: a text, the documents already sent (each can be
 * removed) and files picked with the system picker, sent together.
 */
public class ReportAbsenceFragment extends BaseFragment {

    /**
     * Ties the picker's result in onActivityResult to pickFile.
     */
    private static final int REQUEST_PICK_FILE = 120;

    private String classId;
    private String day;
    /**
     * Picked files in pick order, held in this instance only, not in the arguments or saved state.
     */
    private final ArrayList<Uri> files = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final GridRepository repository = GridRepository.getInstance();

    private ReportAbsenceFragmentBinding binding;
    private DocumentAdapter docsAdapter;

    /**
     * The documents and the text are those of the current justification; both may be null.
     */
    public static ReportAbsenceFragment newInstance(String classId, String day, List<Documento> docs,
                                                    String text) {
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putString("day", day);
        // Copies docs into a new ArrayList for the Bundle and stores an empty list for null, so
        // onCreateView never reads null.
        args.putParcelableArrayList("docs", docs == null ? new ArrayList<>() : new ArrayList<>(docs));
        args.putString("text", text);
        ReportAbsenceFragment fragment = new ReportAbsenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        classId = args.getString("class_id");
        day = args.getString("day");

        binding = ReportAbsenceFragmentBinding.inflate(inflater, container, false);
        binding.reportAbsenceDay.setText(day);
        // Only on first creation, so a recreated view keeps its restored state instead of being
        // reset to the argument's text.
        if (savedInstanceState == null) {
            binding.reportAbsenceText.setText(args.getString("text"));
        }

        docsAdapter = new DocumentAdapter();
        docsAdapter.setItems(args.<Documento>getParcelableArrayList("docs"));
        // Each row's remove action goes through confirmRemove, so nothing is deleted without the
        // dialog's OK.
        docsAdapter.setListener(this::confirmRemove);
        binding.reportAbsenceDocs.setAdapter(docsAdapter);

        // Shows the names again when the view is rebuilt while this instance, and so files, was
        // kept.
        showFiles();
        binding.reportAbsenceAttach.setOnClickListener(v -> pickFile());
        binding.reportAbsenceSend.setOnClickListener(v -> send());
        return binding.getRoot();
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; CATEGORY_OPENABLE limits the picker to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a Uri; each pick
        // appends one file.
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            files.add(data.getData());
            showFiles();
        }
    }

    private void showFiles() {
        StringBuilder names = new StringBuilder();
        for (Uri file : files) {
            // One line per file, from the Uri's last path segment; trim drops the final newline,
            // and with no files the text is empty.
            names.append(file.getLastPathSegment()).append('\n');
        }
        binding.reportAbsenceFiles.setText(names.toString().trim());
    }

    private void confirmRemove(Documento doc) {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.report_absence_remove_doc)
                .setPositiveButton(android.R.string.ok, (d, which) -> removeDocument(doc))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The server finds the document by its link among the justifications of the class.
     */
    private void removeDocument(Documento doc) {
        // The row is removed only in the success callback; on failure it stays and an error is
        // shown.
        disposables.add(repository.deleteJustificationDoc(classId, doc.getLink(), doc.getTipo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> docsAdapter.removeItem(doc),
                        error -> showError(getView(), getString(R.string.report_absence_error))));
    }

    /**
     * On success the screen closes, so the screen below loads the justification again.
     */
    private void send() {
        String text = binding.reportAbsenceText.getText().toString();
        // Disabled before the request so a second tap cannot send twice; re-enabled only on
        // failure, since success leaves the screen.
        binding.reportAbsenceSend.setEnabled(false);
        disposables.add(repository.addJustification(classId, text, day, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getParentFragmentManager().popBackStack(),
                        error -> {
                            binding.reportAbsenceSend.setEnabled(true);
                            showError(getView(), getString(R.string.report_absence_error));
                        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        setTitleRes(R.string.report_absence_title);
    }

    @Override
    public void onDestroyView() {
        // clear rather than dispose, because the same fragment may create a new view and add
        // requests again; clearing also stops callbacks from touching a destroyed binding.
        disposables.clear();
        super.onDestroyView();
    }
}
