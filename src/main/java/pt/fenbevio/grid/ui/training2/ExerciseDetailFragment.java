/*
 * Shows one exercise, passed in the arguments, through a data-bound layout tied to
 * ExerciseDetailViewModel. onCreate hands the exercise to the view model. onCreateView fills the
 * load dropdown from the exercise's loads, preselects its current load and wires the executed
 * check box. Choosing a load or toggling the box calls the view model, which sends the change to
 * GridRepository. From onResume to onStop the fragment listens for the view model's play requests
 * and opens the exercise video in fullscreen.
 */
package pt.fenbevio.grid.ui.training2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.databinding.ExerciseDetailBinding;
import pt.fenbevio.grid.ui.FullscreenActivity;
import pt.fenbevio.grid.utils.UrlUtils;

public class ExerciseDetailFragment extends Fragment {

	private CargaAdapter loadAdapter;
	private ExerciseDetailViewModel viewModel;

	private CompositeDisposable disposables = new CompositeDisposable();

	public ExerciseDetailFragment() {
	}

	/**
	 * The position indexes loadAdapter, which holds the exercise's loads as they were given to
	 * replaceItems.
	 */
	private void onLoadSelected(AdapterView parent, View view, int position, long id) {
		String load = loadAdapter.getItem(position);
		viewModel.setLoad(load);
	}

	/**
	 * The box is toggled here and its new state is sent, so an unchecked box sends true. The view
	 * model only logs errors, so the box is not turned back if the request fails.
	 */
	private void onCheckClicked(ExerciseDetailBinding binding, View view) {
		binding.executedCheck.toggle();
		boolean newState = binding.executedCheck.isChecked();
		viewModel.markExecuted(newState);
	}

	public static ExerciseDetailFragment newInstance(Exercicio item) {
		ExerciseDetailFragment fragment = new ExerciseDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("key_exercicio", item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadAdapter = new CargaAdapter(getContext(), R.layout.row_carga);

		viewModel = new ViewModelProvider(this).get(ExerciseDetailViewModel.class);

		// With no arguments the view model gets a null exercise, and onCreateView then skips
		// filling the loads and wiring the check box.
		Exercicio exercicio = getArguments() != null
			? getArguments().getParcelable("key_exercicio")
			: null;

		viewModel.setExercise(exercicio);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ExerciseDetailBinding binding = ExerciseDetailBinding.inflate(inflater, container, false);

		binding.setViewModel(viewModel);
		binding.setLifecycleOwner(getViewLifecycleOwner());

		binding.loadInput.setAdapter(loadAdapter);

		Exercicio exercicio = viewModel.getExercise();
		if (exercicio != null) {
			List<String> cargas = exercicio.getCargas();
			if (cargas != null && !cargas.isEmpty()) {
				loadAdapter.replaceItems(cargas);

				String load = exercicio.getCarga();
				if (!TextUtils.isEmpty(load)) {
					// Only a load found in the list is shown. With loads "10" and "20" and a
					// current load of "20", position 1 is used; a load not in the list leaves the
					// input as it was.
					int position = cargas.indexOf(load);
					if (position >= 0) {
						binding.loadInput.setText(cargas.get(position), false);
					}
				}
				binding.loadInput.setOnItemClickListener((parent, view, position, id) ->
					onLoadSelected(parent, view, position, id));
			} else {
				// With a null or empty load list, the whole load section is hidden and no
				// selection handler is set.
				binding.loadContainer.setVisibility(View.GONE);
			}

			binding.executedCheck.setOnClickListener(view -> onCheckClicked(binding, view));
			binding.executedCheck.setChecked(exercicio.isCheck());
		}

		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new container on each onResume gives every playRequests subscription its own container,
		// matched by the call in onStop.
		this.disposables = new CompositeDisposable();
		disposables.add(viewModel.playRequests
			.subscribe(this::playVideo));
	}

	@Override
	public void onStop() {

		disposables.clear();

		super.onStop();
	}

	/**
	 * The video link is resolved to a full URL and passed to FullscreenActivity together with the
	 * exercise name.
	 */
	public void playVideo(Exercicio item) {
		Logger.tag("TPlanExerciseDetailFrag").debug("playVideo() called with: item = [" + item + "]");

		String videoUrl = UrlUtils.resolveUrl(item.getLink());
		Intent intent = FullscreenActivity.createIntent(getContext(), videoUrl, item.getDesignacao());
		startActivity(intent);
	}
}
