/*
 * Shows one week of the training plan: its name, description, orientador and a list of days
 * through PlanDayAdapter. The arguments give mode, inicio and valor. onViewCreated registers this
 * fragment as GridRepository's weekplan listener and asks for the week by valor and inicio. The
 * answer comes back through onSuccess or onError. The listener is added again in onResume and
 * removed in onPause, and a tapped day opens DayDetailFragment.
 */
package pt.fenbevio.grid.ui.training.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.PlanDay;
import pt.fenbevio.grid.data.model.Weekplan;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.WeekplanCallback;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.training2.DayDetailFragment;
import pt.fenbevio.grid.ui.training2.PlanDayAdapter;
import pt.fenbevio.grid.ui.training2.TrainingPlanFragment;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.CollectionUtils;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * One week of the training plan with its days. Mode 1 shows the current week, mode 2 the plan
 * week that starts on the given date. The expanded day opens its detail on a second tap, and in
 * mode 1 the plan's name opens the whole plan.
 */
public class TrainingPlanWeekFragment extends StatefulFragment
        implements WeekplanCallback, BaseAdapter.OnItemClickListener<PlanDay> {

    /**
     * Read from the arguments and 1 when absent. Here mode 1 only adds the tap on the plan name;
     * any other value gets none.
     */
    private int mode;
    private String inicio;
    /**
     * Passed to loadWeekplan together with inicio. It is an empty string when the arguments have
     * none.
     */
    private String valor;

    private TextView nameView;
    private TextView descrView;
    private TextView orientadorView;
    private RecyclerView daysView;

    /**
     * Stores null for inicio and valor. onCreate reads them through BundleUtils, with today's date
     * and an empty string as the defaults.
     */
    public static TrainingPlanWeekFragment newInstance(int mode) {
        return newInstance(mode, null, null);
    }

    public static TrainingPlanWeekFragment newInstance(int mode, String inicio, String valor) {
        Bundle args = new Bundle();
        args.putInt("key_mode", mode);
        args.putString("key_inicio", inicio);
        args.putString("key_valor", valor);
        TrainingPlanWeekFragment fragment = new TrainingPlanWeekFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = BundleUtils.getInt(getArguments(), "key_mode", 1);
        // Without a week start the week of today is loaded; the repository also caches by the
        // week of this date.
        inicio = BundleUtils.getString(getArguments(), "key_inicio", DateUtils.formatDate(new Date()));
        valor = BundleUtils.getString(getArguments(), "key_valor", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_training_plan_week, container, false);
        nameView = layout.findViewById(R.id.week_plan_name);
        descrView = layout.findViewById(R.id.week_plan_descr);
        orientadorView = layout.findViewById(R.id.week_plan_orientador);
        // Starts with an empty list and a today index of -1 until onSuccess sets a real adapter.
        daysView = setupRecyclerById(layout, R.id.week_plan_days, new PlanDayAdapter(new ArrayList<>(), -1));
        if (mode == 1) {
            // Only in mode 1 does the plan name open the whole plan in R.id.container.
            nameView.setOnClickListener(v -> showFragment(TrainingPlanFragment.newInstance(),
                    R.id.container, "TrainingPlanFragment", true));
        }
        // Registers all four views as the content for the state calls below.
        setStateViews(nameView, descrView, orientadorView, daysView);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before loadWeekplan so that a result delivered straight away still finds this
        // listener.
        GridRepository.getInstance().updateWeekplanListener(GridRepository.ADD_LISTENER, this);
        GridRepository.getInstance().loadWeekplan(valor, inicio);
    }

    @Override
    public void onSuccess(Weekplan data) {
        // A null or empty getDias picks the no-results state. The texts below are set either way.
        showState(CollectionUtils.isEmpty(data.getDias()) ? STATE_NO_RESULTS : STATE_HAS_RESULTS);
        nameView.setText(data.getNome());
        descrView.setText(data.getDescr());
        orientadorView.setText(data.getOrientador());

        // Copied into a new ArrayList so the adapter gets its own list, even when getDias is null
        // or another List type.
        ArrayList<PlanDay> days = CollectionUtils.isEmpty(data.getDias())
                ? new ArrayList<>() : new ArrayList<>(data.getDias());
        int todayIndex = -1;
        // The loop has no break, so if several days match today the last one wins. For example,
        // seven days from Monday to Sunday viewed on a Wednesday give index 2, and a week without
        // today keeps -1.
        for (int i = 0; i < days.size(); i++) {
            if (DateUtils.isToday(days.get(i).getDia())) {
                todayIndex = i;
            }
        }
        // A new adapter is made on every result, so a repeated answer replaces both the list and
        // its today index.
        PlanDayAdapter adapter = new PlanDayAdapter(days, todayIndex);
        adapter.setListener(this);
        daysView.setAdapter(adapter);
    }

    @Override
    public void onError(ApiError error) {
        showState(error.isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR);
    }

    @Override
    public void onItemClick(PlanDay day) {
        // The detail is built from the day's getDia and getNumero, not from this week's inicio.
        showFragment(DayDetailFragment.newInstance(day.getDia(), day.getNumero()), R.id.container,
                "TrainingPlanDayFragment", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.title_training_plan);
        showLoading();
        // Added again on resume because onPause removes it, for example when coming back from a
        // day detail.
        GridRepository.getInstance().updateWeekplanListener(GridRepository.ADD_LISTENER, this);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so the fragment is not registered while paused or after
        // leaving.
        GridRepository.getInstance().updateWeekplanListener(GridRepository.REMOVE_LISTENER, this);
        super.onPause();
    }
}
