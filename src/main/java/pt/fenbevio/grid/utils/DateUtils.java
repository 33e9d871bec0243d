package pt.fenbevio.grid.utils;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date ranges for the local cache look-ups, in milliseconds (local time). Dates are yyyy-MM-dd.
 */
public class DateUtils {

    /**
     * Monday 00:00 to Sunday 23:59:59.999 of the week that holds the given date; the current week
     * if the date can't be read.
     */
    public static Pair<Long, Long> getWeekRange(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            c.setTimeInMillis(System.currentTimeMillis());
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return range(c, Calendar.DAY_OF_MONTH, 7);
    }

    /**
     * The current week.
     */
    public static Pair<Long, Long> getCurrentRange() {
        return getWeekRange(null);
    }

    /**
     * The classes calendar's range: today and the weeks that follow it.
     */
    public static Pair<Long, Long> getOtherRange() {
        return range(Calendar.getInstance(), Calendar.DAY_OF_MONTH, 28);
    }

    private static Pair<Long, Long> range(Calendar c, int field, int amount) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(field, amount);
        return new Pair<>(start, c.getTimeInMillis() - 1);
    }
}
