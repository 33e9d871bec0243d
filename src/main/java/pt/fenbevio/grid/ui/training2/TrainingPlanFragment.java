/*
 * Loads the plan from GridRepository and shows it. onCreate makes the week adapter, onCreateView
 * sets up the list and the views switched by state, and onViewCreated registers with the
 * repository and starts refreshPlan. The plan comes back through onSuccess or onError. onResume
 * shows loading, sets the adapter's click listener and registers again, and onPause undoes both.
 */
package pt.fenbevio.grid.ui.training2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.Plan;
import pt.fenbevio.grid.data.model.PlanWeek;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.PlanCallback;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.training.plan.TrainingPlanWeekFragment;
import pt.fenbevio.grid.utils.CollectionUtils;

/**
 * Shows the training plan's name, its orientador and its weeks. Clicking a week opens
 * TrainingPlanWeekFragment for it.
 */
public class TrainingPlanFragment extends StatefulFragment
	implements PlanCallback, BaseAdapter.OnItemClickListener<PlanWeek> {

	/**
	 * Created in onCreate, so the same adapter is reused when the view is recreated.
	 */
	private PlanWeekAdapter adapter;

	private TextView nameView;
	private TextView orientadorView;

	public static TrainingPlanFragment newInstance() {
		return new TrainingPlanFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create adapter for the recyclerView
		adapter = new PlanWeekAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_training_plan, container, false);

		// Setup recyclerView
		RecyclerView recyclerView = setupRecyclerById(layout, R.id.training_plan_list, adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
		recyclerView.setNestedScrollingEnabled(false);

		nameView = layout.findViewById(R.id.training_plan_name);
		orientadorView = layout.findViewById(R.id.training_plan_orientador);

		setStateViews(recyclerView, nameView, orientadorView);

		return layout;
	}

	@Override
	public void onItemClick(PlanWeek item) {
		// Opens the week screen with the week's getInicio and getValor. getInicio is the same
		// value PlanWeekAdapter uses for its current-week test.
		showFragment(TrainingPlanWeekFragment.newInstance(2,
			item.getInicio(), item.getValor()), R.id.container,
			"TrainingPlanWeekFragment", true);
	}

	@Override
	public void onError(ApiError error) {
		// Session errors show the no-network state, and any other error shows the generic error
		// state.
		showState(error.isSessionError() ? STATE_NO_NETWORK : STATE_ERROR);
	}

	@Override
	public void onSuccess(Plan data) {
		// The name and orientador are set whether or not the plan has weeks.
		showState(CollectionUtils.isEmpty(data.getSemana()) ? STATE_NO_RESULTS : STATE_HAS_RESULTS);

		nameView.setText(data.getNome());
		orientadorView.setText(data.getOrientador());

		// The adapter gets its own copy of the week list, or an empty list when the plan has a
		// null or empty one.
		adapter.setItems(
			CollectionUtils.isEmpty(data.getSemana())
				? new ArrayList<>()
				: new ArrayList<>(data.getSemana())
		);
	}

	/**
	 * The repository callback and the click listener are removed here and restored in onResume.
	 */
	@Override
	public void onPause() {
		// Remove listener.
		GridRepository.getInstance().updatePlanListener(GridRepository.REMOVE_LISTENER, this);
		adapter.removeListener();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.d("TrainingPlanFragment", "onResume() called");

		setTitleRes(R.string.title_training_plan);
		// The loading state stays until onSuccess or onError calls showState.
		showLoading();
		adapter.setListener(this);

		GridRepository.getInstance().updatePlanListener(GridRepository.ADD_LISTENER, this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Activate listener.
		GridRepository.getInstance().updatePlanListener(GridRepository.ADD_LISTENER, this);

		// Fetch data.
		GridRepository.getInstance().refreshPlan();
		// The click listener is also set in onResume; both calls pass this fragment.
		adapter.setListener(this);
	}
}
