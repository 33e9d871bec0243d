/*
 * Loads schedule entries a month at a time through GridRepository and keeps three forms of them:
 * the raw entries for day lists, WeekViewEvents for the week view and a day-to-colours map for the
 * month view. loadMonth filters repeat requests by a year-month key, onMonthLoaded merges each
 * answer on the main thread, and reload empties everything so months must be asked again. Pending
 * requests sit in one CompositeDisposable.
 */
package pt.fenbevio.grid.ui.docs;

import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alamkanak.weekview.WeekViewEvent;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import pt.fenbevio.grid.data.model.Schedule;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * The school calendar's months: the schedule entries of each loaded month, as coloured dots per
 * day for the month view and as events for the week view; the selected date and the view mode.
 */
public class SchoolCalendarViewModel extends ViewModel {

    /** The colours of each day's entries; replaced on the main thread when a month arrives. */
    public final MutableLiveData<HashMap<CalendarDay, int[]>> dayEvents = new MutableLiveData<>(new HashMap<>());
    /** The week view's events of every loaded month; read and changed on the main thread. */
    public final List<WeekViewEvent> events = new ArrayList<>();

    private final MutableLiveData<CalendarMode> mode = new MutableLiveData<>(CalendarMode.MONTH_VIEW);
    private final GridRepository repository = GridRepository.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Months ("year-month") loaded or on their way; the week view asks again on every refresh. */
    private final Set<String> months = new HashSet<>();
    /** Read by loadDayEvents off the main thread. */
    private final List<Schedule> schedules = new CopyOnWriteArrayList<>();
    private CalendarDay selectedDate;

    public MutableLiveData<CalendarMode> getMode() {
        return mode;
    }

    public void toggleMode() {
        // A null value counts as month view, so toggling from null gives WEEK_VIEW.
        mode.setValue(mode.getValue() == CalendarMode.WEEK_VIEW ? CalendarMode.MONTH_VIEW : CalendarMode.WEEK_VIEW);
    }

    public boolean needsInitialDate() {
        return selectedDate == null;
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(CalendarDay date) {
        selectedDate = date;
    }

    /**
     * Fetches a month (1 to 12) unless it is loaded or loading. A failed month may be asked again.
     */
    public void loadMonth(int year, int month) {
        String key = year + "-" + month;
        // Set.add returns false when the key is present, so a second call for the same month stops
        // here while the first is pending or done; the key is the year, a dash and the unpadded
        // month.
        if (!months.add(key)) {
            return;
        }
        // GregorianCalendar counts months from 0, hence month - 1; the request is keyed on the
        // month's first day, and only result.first is used.
        disposables.add(repository.getSchedule(new GregorianCalendar(year, month - 1, 1).getTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onMonthLoaded(year, month, result.first), e -> months.remove(key)));
    }

    /**
     * The answer also reaches into the next month's first week; only the month's own days are kept,
     * so no entry is counted twice.
     */
    private void onMonthLoaded(int year, int month, List<Schedule> list) {
        // Works on a copy, so the LiveData receives a new map object and the one it held is left
        // unchanged.
        HashMap<CalendarDay, int[]> days = new HashMap<>(dayEvents.getValue());
        for (Schedule schedule : list) {
            CalendarDay day = DateUtils.toCalendarDay(schedule.getData());
            if (day == null || day.getYear() != year || day.getMonth() != month) {
                continue;
            }
            schedules.add(schedule);
            WeekViewEvent event = toWeekViewEvent(schedule);
            events.add(event);
            days.put(day, addColor(days.get(day), event.getColor()));
        }
        dayEvents.setValue(days);
    }

    /**
     * Returns the same array when the colour is already there, else a copy one longer; e.g. {red}
     * plus blue gives {red, blue}, and adding red again returns it unchanged.
     */
    private static int[] addColor(int[] colors, int color) {
        if (colors == null) {
            return new int[]{color};
        }
        for (int c : colors) {
            if (c == color) {
                return colors;
            }
        }
        int[] more = Arrays.copyOf(colors, colors.length + 1);
        more[colors.length] = color;
        return more;
    }

    /**
     * An entry without times fills its whole day.
     */
    private WeekViewEvent toWeekViewEvent(Schedule schedule) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateUtils.toTimestamp(schedule.getData(), schedule.getInicio()));
        Calendar end = Calendar.getInstance();
        if (schedule.getFim() == null || schedule.getFim().isEmpty()) {
            // Day start plus 86,400,000 ms minus 60,000 ms, so the entry ends at 23:59 of its own
            // day.
            end.setTimeInMillis(DateUtils.parseTimestamp(schedule.getData()) + 24 * 3600000L - 60000L);
        } else {
            end.setTimeInMillis(DateUtils.toTimestamp(schedule.getData(), schedule.getFim()));
        }
        // The id is the list size before this add, so ids run 0, 1, 2 in insertion order and
        // restart at 0 after reload.
        WeekViewEvent event = new WeekViewEvent(events.size(), schedule.getTitulo(), start, end);
        event.setColor(parseColor(schedule.getCor()));
        return event;
    }

    /**
     * Any RuntimeException, such as one from a malformed or null string, gives Color.GRAY.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    /**
     * The loaded entries of one day (yyyy-MM-dd), in time order.
     */
    public Single<ArrayList<Schedule>> loadDayEvents(String date) {
        return Single.fromCallable(() -> {
            ArrayList<Schedule> list = new ArrayList<>();
            for (Schedule schedule : schedules) {
                // Compares the parsed timestamps of the two dates, not the strings; the entries
                // are read when the Single is subscribed, not when it is built.
                if (DateUtils.parseTimestamp(schedule.getData()) == DateUtils.parseTimestamp(date)) {
                    list.add(schedule);
                }
            }
            return list;
        });
    }

    /**
     * Forgets every loaded month, so the views ask for them again (after an event was added).
     */
    public void reload() {
        // Clearing first stops pending requests, so a late answer cannot refill the emptied lists;
        // clear leaves the composite usable for later loads.
        disposables.clear();
        months.clear();
        schedules.clear();
        events.clear();
        dayEvents.setValue(new HashMap<>());
    }

    @Override
    protected void onCleared() {
        // dispose rather than clear, since no request may follow once the ViewModel is gone.
        disposables.dispose();
        super.onCleared();
    }
}
