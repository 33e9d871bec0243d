package pt.fenbevio.grid.ui.training2;

import androidx.lifecycle.ViewModel;

import e.a.k.a;

import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.repository.GridRepository;

/**
 * Holds the exercise shown in the detail screen and sends its updates. Requests are tied to this
 * view model until onCleared.
 */
public class ExerciseDetailViewModel extends ViewModel {

	private Exercicio exercise;

	/**
	 * requestPlay emits the current exercise here, and the fragment subscribes in o1.
	 */
	public e.a.q.a<Exercicio> playRequests = e.a.q.a.n();

	private final a disposables = new a();

	public ExerciseDetailViewModel() {
		super();
	}

	@Override
	protected void onCleared() {
		disposables.c();

		super.onCleared();
	}

	public Exercicio getExercise() {
		return exercise;
	}

	/**
	 * Needs a non-null exercise from setExercise. Failures are only logged, and the checkbox is
	 * not reverted.
	 */
	public void markExecuted(boolean executed) {
		final String planDayId = exercise.getId();
		disposables.d(GridRepository.getInstance()
			.setFlag(planDayId, executed)
			.j(e.a.p.a.b())
			.f(e.a.j.b.a.a())
			.h(httpResponse -> {
			}, error ->
				n.a.a.a("TrainingPlanExDetailVM").c(error, "markAsExecuted: ")));
	}

	public void requestPlay() {
		playRequests.f(exercise);
	}

	public void setExercise(Exercicio exercise) {
		this.exercise = exercise;
	}

	/**
	 * Sends the chosen load for this exercise through verifyAccount. It has the same non-null
	 * precondition, and errors are only logged.
	 */
	public void setLoad(String load) {
		final String exerciseId = exercise.getId();
		disposables.d(GridRepository.getInstance()
			.verifyAccount(exerciseId, load)
			.j(e.a.p.a.b())
			.f(e.a.j.b.a.a())
			.h(httpResponse -> {
			}, error ->
				n.a.a.a("TrainingPlanExDetailVM").c(error, "setExerciseLoad: ")));
	}
}
