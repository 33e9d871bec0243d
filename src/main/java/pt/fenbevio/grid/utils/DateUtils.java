/*
 * Converts between the API's day and time strings, millisecond timestamps, Calendar objects and
 * the calendar widget's CalendarDay, and builds day, week and past/future ranges. Every read goes
 * through parse, which strips dashes so that one compact pattern reads both day forms. API strings
 * are written in Locale.US, while shown labels use the default locale. Day boundaries come from
 * startOfDay in the default time zone, and the comparison methods pair it with parseTimestamp, so
 * both sides are always local midnights.
 */
package pt.fenbevio.grid.utils;

import android.util.Pair;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The API writes days as "yyyy-MM-dd" (plan days as "yyyyMMdd"; both are read) and times as
 * "HH:mm". Timestamps are milliseconds. Weeks run from Monday to Sunday.
 */
public class DateUtils {

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe.
     * Non-lenient parsing makes a month 13 or a day 32 fail instead of rolling into the next year
     * or month.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    private static String display(String pattern, long timestamp) {
        // The default locale puts weekday and month names in the user's language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    private static Date parse(String pattern, String value) {
        try {
            // Removing every "-" turns the dashed day form into the compact one. A null value, or
            // one that does not fit the pattern, gives null rather than an exception.
            return value == null ? null : format(pattern).parse(value.replace("-", ""));
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar calendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    /**
     * Midnight starting the day, 0 when the day cannot be read.
     */
    public static long parseTimestamp(String day) {
        Date date = parse("yyyyMMdd", day);
        return date == null ? 0 : date.getTime();
    }

    public static long toTimestamp(String day, String time) {
        Date date = parse("yyyyMMdd HH:mm", day + " " + time);
        // If the time part cannot be read, for example when time is null and the string ends in
        // "null", the result falls back to the day's midnight, and to 0 when the day cannot be
        // read either.
        return date == null ? parseTimestamp(day) : date.getTime();
    }

    public static String formatDate(Date date) {
        // Writes the dashed API form, which parse reads back.
        return format("yyyy-MM-dd").format(date);
    }

    public static String formatCalendar(Calendar calendar) {
        return formatDate(calendar.getTime());
    }

    public static String formatDay(CalendarDay day) {
        return formatDate(toDate(day));
    }

    public static String formatDate(long timestamp) {
        // Unlike formatDate(Date), this overload gives the day-first display form "dd/MM/yyyy".
        return format("dd/MM/yyyy").format(new Date(timestamp));
    }

    public static String format(long timestamp) {
        return display("EEE dd/MM", timestamp);
    }

    public static String formatTime(long timestamp) {
        return format("HH:mm").format(new Date(timestamp));
    }

    public static String formatWeekday(long timestamp) {
        return display("EEEE", timestamp);
    }

    public static String formatWeekdayDetail(String day) {
        return formatWeekday(parseTimestamp(day));
    }

    public static String formatDateDetail(String day) {
        return display("d MMMM yyyy", parseTimestamp(day));
    }

    public static boolean isToday(String day) {
        // Both sides are local midnights, so equality means the same calendar day.
        return parseTimestamp(day) == startOfDay(System.currentTimeMillis());
    }

    public static boolean isSameDay(Calendar calendar, String day) {
        return parseTimestamp(day) == startOfDay(calendar.getTimeInMillis());
    }

    public static boolean isCurrentWeek(String day) {
        // Only week starts are compared, so any day from this Monday through this Sunday matches.
        return getWeekRange(day).first.equals(getWeekRange(formatDate(new Date())).first);
    }

    private static long startOfDay(long timestamp) {
        Calendar calendar = calendar(timestamp);
        // All four fields are cleared in local time, giving the first millisecond of the day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * From Monday's first millisecond to Sunday's last, of the week holding the day.
     */
    public static Pair<Long, Long> getWeekRange(String day) {
        Calendar calendar = calendar(startOfDay(parseTimestamp(day)));
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 is the number of days since
        // Monday. Monday 2 gives 0, Wednesday 4 gives 2, and Sunday 1 gives 6.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        long start = calendar.getTimeInMillis();
        // Adding calendar days keeps midnight across a daylight-saving change. Subtracting 1 ms
        // then makes the end inclusive: the last millisecond of Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return new Pair<>(start, calendar.getTimeInMillis() - 1);
    }

    /**
     * The Sunday ending the last week that the date's month reaches, so that a load from the
     * first day of a month covers the whole month page.
     */
    public static Date getWeekEnd(Date date) {
        Calendar calendar = calendar(date.getTime());
        // getActualMaximum gives the month's last day, 28 to 31. Then (8 - d) % 7 counts the days
        // to Sunday: Sunday 1 adds 0, Monday 2 adds 6, Saturday 7 adds 1. Adding can roll into the
        // next month, and the input's time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DAY_OF_MONTH, (8 - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
        return calendar.getTime();
    }

    /**
     * Classes from today on.
     */
    public static Pair<Long, Long> getCurrentRange() {
        // Long.MAX_VALUE leaves the end of the range open.
        return new Pair<>(startOfDay(System.currentTimeMillis()), Long.MAX_VALUE);
    }

    /**
     * Classes before today.
     */
    public static Pair<Long, Long> getOtherRange() {
        // The range ends 1 ms before today's midnight, so together with getCurrentRange every
        // non-negative timestamp falls in exactly one of the two ranges.
        return new Pair<>(0L, startOfDay(System.currentTimeMillis()) - 1);
    }

    public static Date toDate(CalendarDay day) {
        return toCalendar(day).getTime();
    }

    /**
     * CalendarDay counts months from 1.
     */
    public static Calendar toCalendar(CalendarDay day) {
        // This constructor gives midnight in the default time zone.
        return new GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay());
    }

    /**
     * Null when the day cannot be read.
     */
    public static CalendarDay toCalendarDay(String day) {
        Date date = parse("yyyyMMdd", day);
        if (date == null) {
            return null;
        }
        Calendar calendar = calendar(date.getTime());
        // Calendar months count from 0, so 1 is added back for CalendarDay.
        return CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
