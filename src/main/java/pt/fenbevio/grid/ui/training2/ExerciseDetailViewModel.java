/*
 * Holds the exercise shown on the detail screen and turns user actions into GridRepository calls.
 * markExecuted sends the executed flag and setLoad sends the chosen load; both run on the io
 * scheduler and deliver results on the main thread. requestPlay passes the exercise to
 * playRequests for the fragment to act on, and onCleared disposes any requests still pending.
 */
package pt.fenbevio.grid.ui.training2;

import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import logging.facade.Logger;

import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.repository.GridRepository;

public class ExerciseDetailViewModel extends ViewModel {

	private Exercicio exercise;

	/**
	 * requestPlay emits the current exercise here, and the fragment subscribes in onResume.
	 */
	public PublishSubject<Exercicio> playRequests = PublishSubject.create();

	private final CompositeDisposable disposables = new CompositeDisposable();

	public ExerciseDetailViewModel() {
		super();
	}

	@Override
	protected void onCleared() {
		disposables.clear();

		super.onCleared();
	}

	public Exercicio getExercise() {
		return exercise;
	}

	/**
	 * setExercise must have been called with a non-null exercise, because its id is read first. A
	 * success is ignored and a failure is only logged.
	 */
	public void markExecuted(boolean executed) {
		final String exerciseId = exercise.getId();
		disposables.add(GridRepository.getInstance()
			.setFlag(exerciseId, executed)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(httpResponse -> {
			}, error ->
				Logger.tag("TrainingPlanExDetailVM").warn(error, "markAsExecuted: ")));
	}

	public void requestPlay() {
		// A PublishSubject does not replay, so a request made while nothing is subscribed, such as
		// after the fragment's onStop, is dropped.
		playRequests.onNext(exercise);
	}

	public void setExercise(Exercicio exercise) {
		this.exercise = exercise;
	}

	/**
	 * Sends the chosen load for this exercise through setExerciseLoad. It has the same non-null
	 * precondition, and errors are only logged.
	 */
	public void setLoad(String load) {
		final String exerciseId = exercise.getId();
		disposables.add(GridRepository.getInstance()
			.setExerciseLoad(exerciseId, load)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(httpResponse -> {
			}, error ->
				Logger.tag("TrainingPlanExDetailVM").warn(error, "setExerciseLoad: ")));
	}
}
