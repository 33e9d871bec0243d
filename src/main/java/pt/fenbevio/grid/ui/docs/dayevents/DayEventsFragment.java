/*
 * Shows the Schedule entries of one day, handed in as a serialized list together with the date,
 * and routes a tapped entry to a detail screen by its tipo. The list is set once in onCreateView
 * and never reloaded here. The date only feeds the title, which is formatted in onResume.
 */
package pt.fenbevio.grid.ui.docs.dayevents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Schedule;
import pt.fenbevio.grid.databinding.DayEventsFragmentBinding;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.classdetail.ClassDetailFragment;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * One day's entries of the school calendar. An event opens its detail, an occurrence its detail
 * and a class of the timetable the class detail.
 */
public class DayEventsFragment extends StatefulFragment {

    private static final String EVENTS = "events";
    private static final String DATE = "date";

    private String date;

    /**
     * The list is stored with putSerializable and cast back to a List of Schedule without a check.
     * If it holds any other element type, that surfaces only as a ClassCastException when the
     * element is used.
     */
    public static Fragment newInstance(ArrayList events, String date) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EVENTS, events);
        bundle.putString(DATE, date);
        DayEventsFragment fragment = new DayEventsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DayEventsFragmentBinding binding = DayEventsFragmentBinding.inflate(inflater, container, false);
        date = requireArguments().getString(DATE);
        DayEventsAdapter adapter = new DayEventsAdapter();
        adapter.setItems((List<Schedule>) requireArguments().getSerializable(EVENTS));
        adapter.setListener(this::openEntry);
        initRecycler(binding.recyclerView, adapter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        setTitle(DateUtils.formatDateDetail(date));
    }

    /**
     * Each detail screen is added into R.id.container under its own tag. Event and occurrence
     * details get only the entry id, while the class detail also gets the entry's own getData
     * rather than this fragment's date. A tipo other than "evento", "ocorrencia" or "aula" opens
     * nothing, though the adapter still labels it as a class.
     */
    private void openEntry(Schedule entry) {
        if ("evento".equals(entry.getTipo())) {
            addFragment(EventDetailFragment.newInstance(entry.getId()), R.id.container, "EventDetailFragment");
        } else if ("ocorrencia".equals(entry.getTipo())) {
            addFragment(OcorrenciaDetailFragment.newInstance(entry.getId()), R.id.container, "OcorrenciaDetailFragment");
        } else if ("aula".equals(entry.getTipo())) {
            addFragment(ClassDetailFragment.newInstance(entry.getId(), entry.getData()), R.id.container, "ClassDetailFragment");
        }
    }
}
