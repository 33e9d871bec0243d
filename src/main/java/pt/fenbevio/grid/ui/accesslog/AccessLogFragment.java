/*
 * Shows a month calendar above a list of access log entries, with AccessLogViewModel holding the
 * data. onCreateView styles the calendar, sets up the adapter, feeds it from the view model's log
 * list and turns the set of days with entries into calendar marks. Picking a day asks the view
 * model to filter the loaded month, changing month loads the new month, and the first visible
 * month is loaded when the view is created. The isRoot argument decides on each resume whether the
 * loading indicator is shown or hidden.
 */
package pt.fenbevio.grid.ui.accesslog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Date;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.calendar.decorators.EventDecorator;
import pt.fenbevio.grid.databinding.AccessLogBinding;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.widgets.WeekDayFormatter;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.DateUtils;

public class AccessLogFragment extends StatefulFragment {

  private AccessLogViewModel viewModel;
  /**
   * Read from the arguments in onCreate and used only in onResume to choose between hiding and
   * showing the loading indicator.
   */
  private boolean isRoot;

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
    calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
    calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
    calendarView.setWeekDayFormatter(WeekDayFormatter.instance);
  }

  /**
   * The selected flag is ignored, so any date change asks for that date's entries.
   */
  private void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
    viewModel.onDateSelected(date);
  }

  private void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    Date d = DateUtils.toDate(date);
    viewModel.loadMonth(d);
  }

  public static AccessLogFragment newInstance(boolean isRoot) {
    Bundle args = new Bundle();
    // This key must match the one read back in onCreate.
    args.putBoolean("is_root", isRoot);
    AccessLogFragment fragment = new AccessLogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = new ViewModelProvider(this).get(AccessLogViewModel.class);
    // false is passed as the fallback for when no value is stored under "is_root".
    isRoot = BundleUtils.getBoolean(getArguments(), "is_root", false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AccessLogBinding binding = AccessLogBinding.inflate(inflater, container, false);
    binding.setLifecycleOwner(this);
    binding.setViewModel(viewModel);

    configureCalendar(binding.calendarView);

    AccessLogAdapter adapter = new AccessLogAdapter();
    setupLinearRecycler(binding.recyclerView, adapter);

    // The adapter receives each posted list directly, whether it is the whole month or one
    // filtered day.
    viewModel.getLogs().observe(getViewLifecycleOwner(), adapter::setItems);
    viewModel
        .getCalendarDays()
        .observe(
            getViewLifecycleOwner(),
            days -> {
              // Old marks are removed before the new set is added, so marks never build up across
              // months; a null set leaves none.
              binding.calendarView.removeDecorators();
              if (days == null) return;

              // Decorators are added one at a time, all in the same calendar-entry colour.
              for (CalendarDay day : days) {
                binding.calendarView.addDecorator(
                    new EventDecorator(
                        day,
                        ContextCompat.getColor(App.getInstance(), R.color.access_log_calendar_entries)));
              }
            });

    binding.calendarView.setOnDateChangedListener(this::onDateSelected);
    binding.calendarView.setOnMonthChangedListener(this::onMonthChanged);

    // Loading the month the calendar opens on fills the screen at once instead of waiting for a
    // month change.
    CalendarDay day = binding.calendarView.getCurrentDate();
    Date date = DateUtils.toDate(day);
    viewModel.loadMonth(date);

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    // A root instance hides the loading indicator on resume, and any other instance shows it.
    if(isRoot) hideLoading(); else showLoading();
    setTitleRes(R.string.access_log);
  }
}
