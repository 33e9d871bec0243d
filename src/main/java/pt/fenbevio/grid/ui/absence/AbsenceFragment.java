/*
 * Shows a month calendar above a list of absences, with AbsenceViewModel holding the data.
 * onCreateView connects the binding, styles the calendar, sets up the adapter and adds two
 * observers: the absence list feeds the adapter, and the set of days that have absences becomes
 * calendar marks. Picking a day asks the view model to filter the loaded month, and changing month
 * asks it to load the new month; the month shown first is loaded when the view is created. Tapping
 * a row opens ReportAbsenceFragment for that absence.
 */
package pt.fenbevio.grid.ui.absence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.calendar.decorators.EventDecorator;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.databinding.AbsenceListBinding;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.widgets.WeekDayFormatter;
import pt.fenbevio.grid.ui.docs.absence.ReportAbsenceFragment;
import pt.fenbevio.grid.utils.DateUtils;

public class AbsenceFragment extends StatefulFragment
    implements BaseAdapter.OnItemClickListener<Absence> {

  private AbsenceViewModel viewModel;
  private AbsenceAdapter adapter;

  public static AbsenceFragment newInstance() {
    return new AbsenceFragment();
  }

  /**
   * Styles the calendar and sets its selection behaviour
   *
   * @param calendarView the calendar view
   */
  private void configureCalendar(MaterialCalendarView calendarView) {
    // Configure the calendar view
    calendarView.setHeaderTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Header_medium);
    calendarView.setDateTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date_Big);
    calendarView.setWeekDayTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_WeekDay_small);
    // Days from the neighbouring months are shown too, and only one day can be selected at a time,
    // which matches the single-day filter in the view model.
    calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
    calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
    calendarView.setWeekDayFormatter(WeekDayFormatter.instance);
  }

  private void updateAbsences(List<Absence> absences) {
    adapter.setItems(absences);
  }

  /**
   * The selected flag is not checked, so any date change event asks for that date's absences.
   */
  private void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
    viewModel.onDateSelected(date);
  }

  /**
   * A month change reloads everything for the new month, which replaces the day marks and the full
   * list.
   */
  private void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    Date d = DateUtils.toDate(date);
    viewModel.loadMonth(d);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoping the view model to this fragment keeps the loaded month across view recreation within
    // the same fragment.
    viewModel = new ViewModelProvider(this).get(AbsenceViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AbsenceListBinding binding = AbsenceListBinding.inflate(inflater, container, false);
    // The lifecycle owner lets the layout's expressions on viewModel update when its LiveData
    // changes.
    binding.setLifecycleOwner(this);
    binding.setViewModel(viewModel);

    configureCalendar(binding.calendarView);

    // Set up the list of absences
    adapter = new AbsenceAdapter();
    setupLinearRecycler(binding.recyclerView, adapter);

    // Observing with the view's lifecycle owner drops these observers when the view is destroyed,
    // so a recreated view does not collect duplicates.
    viewModel.getAbsences().observe(getViewLifecycleOwner(), this::updateAbsences);
    viewModel
        .getCalendarDays()
        .observe(
            getViewLifecycleOwner(),
            days -> {
              // Old marks are removed first so each new month's set replaces the previous one; a
              // null set leaves the calendar with no marks.
              binding.calendarView.removeDecorators();
              if (days == null) return;

              // Every marked day uses the same calendar-entry colour, and all decorators are added
              // in one call.
              List<EventDecorator> decorators = new ArrayList<>();
              for (CalendarDay day : days) {
                decorators.add(
                    new EventDecorator(
                        day,
                        ContextCompat.getColor(App.getInstance(), R.color.access_log_calendar_entries)));
              }
              binding.calendarView.addDecorators(decorators);
            });

    binding.calendarView.setOnDateChangedListener(this::onDateSelected);
    binding.calendarView.setOnMonthChangedListener(this::onMonthChanged);

    // Loading the month the calendar opens on fills the list at once; without it nothing appears
    // until the user changes month.
    CalendarDay day = binding.calendarView.getCurrentDate();
    Date date = DateUtils.toDate(day);
    viewModel.loadMonth(date);

    return binding.getRoot();
  }

  @Override
  public void onItemClick(Absence item) {
    // The report screen gets the absence's class id, day, existing documents and justification
    // text.
    ReportAbsenceFragment fragment =
        ReportAbsenceFragment.newInstance(
            item.getIdClass(),
            item.getDia(),
            item.getJustificacao().getDocs(),
            item.getJustificacao().getTexto());
    addFragment(fragment, R.id.container, "ReportAbsenceFragment");
  }

  @Override
  public void onPause() {
    // The click listener is removed here and set again in onResume, so clicks are only handled
    // between onResume and this call.
    adapter.removeListener();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    showLoading();
    setTitleRes(R.string.absence_list);
    adapter.setListener(this);
  }
}
