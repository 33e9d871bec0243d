/*
 * Shows the school calendar as two linked widgets: a MaterialCalendarView month grid and a
 * WeekView. WeekView asks for events month by month through onMonthChange, which asks the view
 * model to load that month and returns the view model's current events for it. The dayEvents
 * LiveData redraws the month grid's decorators and refreshes the week view. Tapping a day with
 * events, or a week event, loads that day's events off the main thread and opens
 * DayEventsFragment. Long presses, empty slots and the add action open AddEventFragment, whose
 * EVENT_ADDED result makes the view model reload.
 */
package pt.fenbevio.grid.ui.docs;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import logging.facade.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.calendar.decorators.EventDecorator;
import pt.fenbevio.grid.calendar.decorators.TodayDecorator;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.databinding.SchoolCalendarBinding;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.docs.addevent.AddEventFragment;
import pt.fenbevio.grid.ui.docs.dayevents.DayEventsFragment;
import pt.fenbevio.grid.ui.widgets.WeekDayFormatter;
import pt.fenbevio.grid.utils.DateUtils;

public class SchoolCalendarFragment extends StatefulFragment implements MonthLoader.MonthChangeListener {
    /**
     * Kept as fields because the widget callbacks and showDayEvents need them after onCreateView
     * has returned.
     */
    private MaterialCalendarView calendarView;
    private WeekView weekView;

    private SchoolCalendarViewModel viewModel;
    /**
     * Holds the day-event loads. Clearing it in onPause drops a pending load, so its result opens
     * no fragment after the screen pauses.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static SchoolCalendarFragment newInstance() {
        return new SchoolCalendarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SchoolCalendarViewModel.class);
        // The listener is on the parent fragment manager, so only a result set there under
        // EVENT_ADDED triggers a reload. It is tied to this fragment's lifecycle.
        getParentFragmentManager().setFragmentResultListener(AddEventFragment.EVENT_ADDED, this, (key, result) -> viewModel.reload());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SchoolCalendarBinding binding = SchoolCalendarBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        MaterialCalendarView calendarView = binding.calendarView;
        this.calendarView = calendarView;
        styleCalendarView(calendarView);

        // Get a reference for the week view in the layout.
        WeekView weekView = binding.weekView;
        this.weekView = weekView;

        configureWeekView(weekView);

        // Each new dayEvents map replaces all decorators and refreshes the week view.
        viewModel.dayEvents.observe(getViewLifecycleOwner(), this::showDayEvents);

        // A date is seeded from the month grid only when the view model asks for one, so a
        // recreated view keeps the view model's selection.
        if (viewModel.needsInitialDate()) {
            viewModel.setSelectedDate(calendarView.getCurrentDate());
        }

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();

        setTitleRes(R.string.title_school_calendar);
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // Only in WEEK_VIEW mode does scrolling the week view move the month grid, to day 1 of the
        // new month. A null mode never matches.
        if (viewModel.getMode()
                    .getValue() == CalendarMode.WEEK_VIEW) {
            calendarView.setCurrentDate(CalendarDay.from(newYear, newMonth, 1));
        }

        // The returned list holds only what viewModel.events has at this moment, not the result of
        // this load.
        viewModel.loadMonth(newYear, newMonth);

        List<WeekViewEvent> events = new ArrayList<>();
        // An event that spans two months is returned for both of them, according to
        // isEventInMonth.
        for (WeekViewEvent event : viewModel.events) {
            if (isEventInMonth(event, newYear, newMonth)) {
                events.add(event);
            }
        }

        return events;
    }

    private boolean isEventInMonth(WeekViewEvent event, int year, int month) {
        // newMonth is 1-based while Calendar.MONTH is 0-based, so March arrives as 3 and matches
        // Calendar.MONTH 2. An event counts if either its start or its end falls in that year and month; one
        // with both outside is left out.
        return
                (event.getStartTime()
                      .get(Calendar.YEAR) == year &&
                 event.getStartTime()
                       .get(Calendar.MONTH) == month - 1) ||
                (event.getEndTime()
                       .get(Calendar.YEAR) == year &&
                  event.getEndTime()
                        .get(Calendar.MONTH) == month - 1);
    }

    /**
     * In MONTH_VIEW, the month grid moves the week view. In WEEK_VIEW, onMonthChange moves the
     * grid instead. Because each direction runs in only one mode, the two widgets do not keep
     * moving each other.
     */
    private void onMonthSelected(MaterialCalendarView widget, CalendarDay date) {
        viewModel.setSelectedDate(date);

        if (viewModel.getMode()
                    .getValue() == CalendarMode.MONTH_VIEW) {
            weekView.goToDate(DateUtils.toCalendar(date));
        }
    }

    private void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The listener also fires when a date is deselected, and that case does nothing.
        if (!selected) {
            return;
        }

        // Only days present in dayEvents open the list. A tap on an empty day does nothing, while
        // a long press opens the add screen.
        if (viewModel.dayEvents.getValue()
                    .containsKey(date)) {
            onDayClicked(date);
        }
    }

    private void onDateLongPressed(MaterialCalendarView widget, CalendarDay date) {
        Logger.tag("SchoolCalendarFragment")
              .debug("onDateLongPressed() called with: date = [" +
                 date +
                 "]");

        // The day is formatted as a string because that is what AddEventFragment receives.
        openAddEvent(DateUtils.formatDay(date));
    }

    private void onEmptySlotClicked(Calendar date) {
        Logger.tag("SchoolCalendarFragment")
              .debug("onEmptySlotClicked() called with: date = [" +
                 date +
                 "]");
        openAddEvent(DateUtils.formatCalendar(date));
    }

    private void onWeekEventClicked(WeekViewEvent event, RectF eventRect) {
        Logger.tag("SchoolCalendarFragment")
              .debug("weekView onEventClick() called with: event = [" +
                 event +
                 "], eventRect = [" +
                 eventRect +
                 "]");
        onEventClicked(event);
    }

    private void onAddEventClicked(Calendar startTime, Calendar endTime) {
        Logger.tag("SchoolCalendarFragment")
              .debug("onAddEventClicked() called with: startTime = [" +
                 startTime +
                 "], endTime = [" +
                 endTime +
                 "]");
        // Only the start is passed on. endTime is logged but not used.
        openAddEvent(DateUtils.formatCalendar(startTime));
    }

    private void showDayEvents(HashMap<CalendarDay, int[]> dayEvents) {
        // This also removes the TodayDecorator added in styleCalendarView, which is why it is
        // added back below.
        calendarView.removeDecorators();

        ArrayList<EventDecorator> decorators = new ArrayList<>();
        for (Map.Entry<CalendarDay, int[]> event : dayEvents.entrySet()) {
            // One decorator per day, built from that day's key and its int array.
            decorators.add(
                    new EventDecorator(Collections.singleton(event.getKey()), event.getValue()));
        }
        calendarView.addDecorators(decorators);
        calendarView.addDecorators(new TodayDecorator());

        // Tells the week view its data changed.
        weekView.notifyDatasetChanged();
    }

    private void onEventClicked(WeekViewEvent event) {
        // The click work runs on the AppExecutors executor. loadEvents then moves the result to
        // the main thread before opening a fragment.
        AppExecutors.getInstance()
              .getExecutor()
              .execute(() -> handleEventClick(event));
    }

    private void onDayClicked(CalendarDay date) {
        AppExecutors.getInstance()
              .getExecutor()
              .execute(() -> handleDayClick(date));
    }

    private void handleEventClick(WeekViewEvent event) {
        // A week event is looked up by the day of its start time.
        String date = DateUtils.formatCalendar(event.getStartTime());
        loadEvents(date);
    }

    private void handleDayClick(CalendarDay date) {
        String selectedDate = DateUtils.formatDate(DateUtils.toDate(date));

        loadEvents(selectedDate);
    }

    private void loadEvents(final String selectedDate) {
        // The query runs on the io scheduler, and the list opens on the main thread with the same
        // date string that was used for the query.
        Disposable disposable = viewModel.loadDayEvents(selectedDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(events -> openDayEvents(selectedDate, events));

        disposables.add(disposable);
    }

    private void openDayEvents(String selectedDate, ArrayList events) {
        Fragment fragment = DayEventsFragment.newInstance(events, selectedDate);
        // Both screens open in R.id.container under a fixed tag.
        addFragment(fragment,
                        R.id.container,
                        "DayEventsFragment");
    }

    private void openAddEvent(String date) {
        Fragment fragment = AddEventFragment.newInstance(date);
        addFragment(fragment,
                        R.id.container,
                        "AddEventFragment");
    }

    private void styleCalendarView(MaterialCalendarView widget) {
        widget.setHeaderTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Header_medium);
        widget.setDateTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date_Big);
        widget.setWeekDayTextAppearance(
                R.style.TextAppearance_MaterialCalendarWidget_WeekDay_small);
        // Dates of neighbouring months are shown, only one date can be selected, and the grid
        // height follows the number of weeks in the month.
        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        widget.setDynamicHeightEnabled(true);
        widget.setWeekDayFormatter(WeekDayFormatter.DEFAULT);
        widget.addDecorators(new TodayDecorator());

        // These listeners connect the grid to the month sync, day taps and long presses handled
        // above.
        widget.setOnMonthChangedListener(this::onMonthSelected);
        widget.setOnDateChangedListener(this::onDateSelected);
        widget.setOnDateLongClickListener(this::onDateLongPressed);
    }

    private void configureWeekView(WeekView weekView) {
        weekView.setOnEventClickListener(this::onWeekEventClicked);

        // Set the month change listener which tells the
        // WeekView what should be shown in the current month.
        weekView.setMonthChangeListener(this);

        // false keeps the three-letter day names instead of a single letter.
        boolean showSingleLetter = false;
        setDateTimeInterpreter(showSingleLetter, weekView);
        weekView.setTextColorPicker(event -> {
            // Brightness is computed from the int returned by event.getColor(), read as a colour; alpha
            // is ignored. White gives luminance 255 and brightness 0, so black text. Pure blue gives
            // 29.07 and 0.886, so white text.
            int color = event.getColor();
            double luminance = Color.red(color) * 0.299 +
                            Color.green(color) * 0.587 +
                            Color.blue(color) * 0.114;
            double brightness = 1 - (luminance / 255.0);

            // Black text only when luminance exceeds 204 (brightness under 0.2). Yellow, at
            // 255,255,0, gives 225.9, so black.
            return brightness < 0.2 ? Color.BLACK : Color.WHITE;
        });

        weekView.setAddEventClickListener(this::onAddEventClicked);
        weekView.setEmptyViewClickListener(this::onEmptySlotClicked);
    }

    private void setDateTimeInterpreter(final boolean shortDate, WeekView weekView) {
        weekView.setDateTimeInterpreter(new DateTimeInterpreter() {
                                            @Override
                                            public String interpretDate(Calendar date) {
                                                SimpleDateFormat dayWeekFormat =
                                                        new SimpleDateFormat("EEE",
                                                                                      Locale.getDefault());
                                                String dayOfWeek = dayWeekFormat.format(
                                                        date.getTime());
                                                SimpleDateFormat dateFormat =
                                                        new SimpleDateFormat(" d/M",
                                                                                      Locale.getDefault());
                                                // An abbreviation of four or more characters is cut
                                                // to three, so "abc." becomes "abc" and a
                                                // three-letter name stays as it is. A day formatted
                                                // as " 5/3" then gives "abc 5/3", or "a 5/3" when
                                                // shortDate is set.
                                                String dayName =
                                                        dayOfWeek != null &&
                                                        dayOfWeek.length() >= 4
                                                        ? dayOfWeek.substring(0, 3)
                                                        : dayOfWeek;
                                                if (shortDate) {
                                                    dayName =
                                                            TextUtils.isEmpty(
                                                                    dayName)
                                                            ? ""
                                                            : String.valueOf(
                                                                    dayName.charAt(
                                                                            0));
                                                }

                                                return dayName +
                                                       dateFormat.format(
                                                               date.getTime());
                                            }

                                            @Override
                                            public String interpretTime(int hour, int minutes) {
                                                // The hour is not padded but the minutes are, so 9
                                                // and 5 give "9:05".
                                                return hour +
                                                       ":" +
                                                       String.format("%02d", minutes);
                                            }
                                        }
        );
    }
}
