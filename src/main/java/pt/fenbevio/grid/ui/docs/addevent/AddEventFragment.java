/*
 * Builds a form for adding one event on the date passed in the arguments. onCreateView binds the
 * date label and the save button. onViewCreated loads the event groups into the spinner and picks
 * the screen state. save then posts the subject, the text, the chosen group id and the date. Both
 * requests run on the io scheduler and report on the main thread. Both subscriptions live in one
 * composite that onDestroyView clears, so no callback touches the binding after the view is gone.
 */
package pt.fenbevio.grid.ui.docs.addevent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.EventGroup;
import pt.fenbevio.grid.databinding.AddEventFragmentBinding;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * A new event on one day: a group from the server's event groups, a subject and a text. Once
 * saved, the calendar hears EVENT_ADDED and the screen closes.
 */
public class AddEventFragment extends StatefulFragment {

    /** The fragment result the school calendar listens for. */
    public static final String EVENT_ADDED = "event_added";

    /**
     * Holds the group load and any save requests. It is cleared rather than disposed, so the same
     * instance still accepts subscriptions if the fragment gets a new view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AddEventFragmentBinding binding;
    private String date;

    /**
     * The date string is kept exactly as given and goes unchanged both to
     * DateUtils.formatDateDetail for display and to addEvent.
     */
    public static Fragment newInstance(String date) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        AddEventFragment fragment = new AddEventFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AddEventFragmentBinding.inflate(inflater, container, false);
        date = requireArguments().getString("date");
        binding.date.setText(DateUtils.formatDateDetail(date));
        setStateViews(binding.content);
        binding.saveButton.setOnClickListener(v -> save());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables.add(GridRepository.getInstance().getEventGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> {
                    binding.groupSpinner.setAdapter(new ArrayAdapter<>(requireContext(),
                            android.R.layout.simple_spinner_dropdown_item, groups));
                    // An empty group list shows the no-results state. A load error that ApiError
                    // marks as a network error shows the no-network state, and any other error
                    // shows the generic error state.
                    showState(groups.isEmpty() ? STATE_NO_RESULTS : STATE_HAS_RESULTS);
                }, e -> showState(e instanceof ApiError && ((ApiError) e).isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR)));
    }

    private void save() {
        // Reads whatever group the spinner currently shows. The subject is trimmed, while the text
        // field is sent untrimmed.
        EventGroup group = (EventGroup) binding.groupSpinner.getSelectedItem();
        String subject = binding.subject.getText().toString().trim();
        // A subject that is empty or only spaces stops here with an error on the field, and
        // nothing is sent.
        if (TextUtils.isEmpty(subject)) {
            binding.subject.setError(getString(R.string.add_event_subject_missing));
            return;
        }
        // Disabled until the request ends, so repeated taps cannot post the same event twice. Only
        // the failure path turns it back on, since success closes the screen.
        binding.saveButton.setEnabled(false);
        disposables.add(GridRepository.getInstance()
                .addEvent(subject, binding.text.getText().toString(), group.getId(), date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Set before popBackStack so the listener on the calendar receives the result
                    // when it is shown again. The bundle is empty, so only the signal is passed.
                    getParentFragmentManager().setFragmentResult(EVENT_ADDED, new Bundle());
                    getParentFragmentManager().popBackStack();
                }, e -> {
                    binding.saveButton.setEnabled(true);
                    showError(binding.getRoot(), getString(R.string.add_event_error));
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        setTitleRes(R.string.title_add_event);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
