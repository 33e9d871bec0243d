/*
 * Shows one training-plan day: a header with weekday, date, title, description, value, duration
 * and image, and a checkable exercise list. onViewCreated registers the fragment with
 * GridRepository and asks for the day named in the arguments. The result comes back through
 * onSuccess or onError, which pick the state view and fill the header and adapter. Ticking an
 * exercise updates its row at once and sends setFlag, and the tick is undone if that request
 * fails. onPause detaches the adapter listeners, unregisters from the repository and drops pending
 * requests, and onResume attaches the listeners again.
 */
package pt.fenbevio.grid.ui.training2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.DayDetail;
import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.DayDetailCallback;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.CollectionUtils;
import pt.fenbevio.grid.utils.DateUtils;
import pt.fenbevio.grid.utils.DurationUtils;
import pt.fenbevio.grid.utils.UrlUtils;

public class DayDetailFragment extends StatefulFragment
	implements DayDetailCallback, ExerciseAdapter.ExerciseCheckListener {

	private TextView weekdayView;
	private TextView dateView;
	private TextView durationView;
	private TextView numberView;

	private ExerciseAdapter exerciseAdapter;
	private RelativeLayout detailContainer;
	private TextView planTitleView;
	private TextView descriptionView;
	private ImageView imageView;

	/**
	 * Set from the arguments in onCreate; planDay is the key passed to loadDayDetail.
	 */
	private String planDay;
	private int planNumber;

	/**
	 * Holds the setFlag requests. It is cleared in onPause, so a request still pending then gets
	 * neither callback and the row keeps its new value.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	public DayDetailFragment() {
	}

	/**
	 * Undoes an optimistic tick. With newCheck true, the exercise is set back to unchecked and its
	 * row is rebound; with false, it is set back to checked.
	 */
	private void revertCheck(Exercicio item, boolean newCheck, Throwable ex) {
		exerciseAdapter.setExerciseChecked(item, !newCheck);
	}

	/**
	 * These argument keys must match the ones read back in onCreate.
	 */
	public static DayDetailFragment newInstance(String planDay, int planNumber) {
		DayDetailFragment fragment = new DayDetailFragment();
		Bundle args = new Bundle();
		args.putString("plan_day", planDay);
		args.putInt("plan_number", planNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, planDay stays null and planNumber stays 0, and loadDayDetail is
		// then called with null.
		if (getArguments() != null) {
			planDay = getArguments().getString("plan_day");
			planNumber = getArguments().getInt("plan_number");
		}

		// The adapter is created once here and used by onCreateView. The check listener is
		// attached again in onResume because onPause clears it.
		exerciseAdapter = new ExerciseAdapter();
		exerciseAdapter.setCheckListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_training_plan_day, container, false);

		detailContainer = layout.findViewById(R.id.training_plan_detail_container);

		weekdayView = layout.findViewById(R.id.training_weekday);
		dateView = layout.findViewById(R.id.training_date);
		planTitleView = layout.findViewById(R.id.training_plan_title);
		descriptionView = layout.findViewById(R.id.training_description);
		durationView = layout.findViewById(R.id.training_duration);

		imageView = layout.findViewById(R.id.training_image);
		numberView = layout.findViewById(R.id.training_number);

		RecyclerView exercisesView = setupRecyclerById(layout,
			R.id.training_plan_exercise_list, exerciseAdapter);

		exercisesView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
		exercisesView.setNestedScrollingEnabled(false);

		setStateViews(detailContainer, exercisesView);

		return layout;
	}

	@Override
	public void onError(ApiError error) {
		// Session errors show the no-network state, and any other error shows the generic error
		// state.
		showState(error.isSessionError() ? STATE_NO_NETWORK : STATE_ERROR);
	}

	@Override
	public void onItemClick(Exercicio item) {
		// Row taps reach this method through the check listener, because ExerciseAdapter rows call
		// onItemClick on that listener.
		showFragment(ExerciseDetailFragment.newInstance(item), R.id.container,
			"TPlanExerciseDetailFrag", true);
	}

	@Override
	public void onSuccess(DayDetail data) {
		// A null exercise list counts as empty. The header views are filled in either case.
		showState(CollectionUtils.isEmpty(data.getExercicios()) ? STATE_NO_RESULTS : STATE_HAS_RESULTS);

		weekdayView.setText(DateUtils.formatWeekdayDetail(data.getData()));
		dateView.setText(DateUtils.formatDateDetail(data.getData()));
		planTitleView.setText(data.getDesignacao());
		descriptionView.setText(data.getDescr());
		numberView.setText(data.getValor());

		DurationUtils.formatDuration(durationView, data.getDuracao(),
			R.string.training_plan_duracao);

		// The image path is first resolved to a full URL. The accent color shows while the image
		// loads, and the placeholder drawable shows if loading fails.
		String imageUrl = UrlUtils.resolveUrl(data.getImagem());
		Picasso.get().load(imageUrl).placeholder(R.color.colorAccent)
			.error(R.drawable.placeholder).into(imageView);

		// The adapter gets its own list object. The Exercicio objects inside it are shared, so
		// check flags set on them are seen by both.
		exerciseAdapter.setItems(
			CollectionUtils.isEmpty(data.getExercicios())
				? new ArrayList<>()
				: new ArrayList<>(data.getExercicios())
		);
	}

	@Override
	public void onPause() {
		// The adapter gives its check listener to each row when the row is bound. Rows bound while
		// the fragment is paused get null and ignore clicks, and rows bound earlier keep the
		// listener they were given.
		exerciseAdapter.removeListener();
		exerciseAdapter.setCheckListener(null);

		// Remove listener.
		GridRepository.getInstance().updateDayDetailListener(GridRepository.REMOVE_LISTENER, this);

		disposables.clear();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		setTitleRes(R.string.title_training_plan);
		exerciseAdapter.setListener(this);
		exerciseAdapter.setCheckListener(this);

		// The loading state stays until the repository calls onSuccess or onError, which call
		// showState.
		showLoading();
		GridRepository.getInstance().updateDayDetailListener(GridRepository.ADD_LISTENER, this);
	}

	/**
	 * The fragment is registered before loadDayDetail is called, so the callback is in place when
	 * the load starts. onResume registers again after each pause.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Activate listener.
		GridRepository.getInstance().updateDayDetailListener(GridRepository.ADD_LISTENER, this);

		// Fetch data.
		GridRepository.getInstance().loadDayDetail(planDay);
	}

	@Override
	public void onCheckChanged(Exercicio item, boolean newValue) {

		// Notify repository.
		Logger.tag("TrainingPlanDayFragment").debug("onCheckChanged() called with: item = [" + item + "]," +
			" isChecked = [" + newValue + "]");

		// The model and the row change before the request is sent. A success needs no further
		// step, and revertCheck undoes the change if setFlag fails.
		exerciseAdapter.setExerciseChecked(item, newValue);

		disposables.add(
			GridRepository.getInstance()
				.setFlag(item.getId(), newValue)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(httpResponse -> {
				}, error -> revertCheck(item, newValue, error))
		);
	}
}
