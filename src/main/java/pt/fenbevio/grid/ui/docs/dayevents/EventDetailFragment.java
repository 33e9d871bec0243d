/*
 * Loads one event by the id in its arguments, binds it to the layout through data binding and lets
 * the text be saved back with updateEvent. The load starts in onViewCreated, runs on the io
 * scheduler and reports on the main thread. A success shows the content state, and a failure shows
 * the no-network or error state. Saves reuse the same composite, which onDestroyView clears so no
 * callback touches a released binding.
 */
package pt.fenbevio.grid.ui.docs.dayevents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.Event;
import pt.fenbevio.grid.databinding.EventDetailFragmentBinding;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.base.StatefulFragment;

/**
 * One event of the school calendar; its text can be changed and saved.
 */
public class EventDetailFragment extends StatefulFragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private EventDetailFragmentBinding binding;
    private String id;

    public static EventDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EventDetailFragmentBinding.inflate(inflater, container, false);
        id = requireArguments().getString("id");
        setStateViews(binding.content);
        binding.saveButton.setOnClickListener(v -> save());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables.add(GridRepository.getInstance().getEvent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEvent, this::showLoadError));
    }

    private void showEvent(Event event) {
        binding.setItem(event);
        showState(STATE_HAS_RESULTS);
    }

    /**
     * Only an ApiError flagged as a network error gets the no-network state. Every other throwable
     * shows the generic error.
     */
    private void showLoadError(Throwable e) {
        showState(e instanceof ApiError && ((ApiError) e).isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR);
    }

    private void save() {
        // The button stays disabled while one update is in flight and is re-enabled on both
        // outcomes. The screen stays open, so the text can be edited and saved again.
        binding.saveButton.setEnabled(false);
        // Sends the field's current text untrimmed for the id from the arguments. The shown event
        // is not reloaded after a save.
        disposables.add(GridRepository.getInstance().updateEvent(id, binding.text.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    binding.saveButton.setEnabled(true);
                    showSuccess(binding.getRoot(), getString(R.string.event_detail_saved));
                }, e -> {
                    binding.saveButton.setEnabled(true);
                    showError(binding.getRoot(), getString(R.string.event_detail_save_error));
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        setTitleRes(R.string.title_event_detail);
    }

    @Override
    public void onDestroyView() {
        // Uses clear, not dispose, so the composite still accepts subscriptions if the view is
        // created again for the same fragment.
        disposables.clear();
        super.onDestroyView();
    }
}
