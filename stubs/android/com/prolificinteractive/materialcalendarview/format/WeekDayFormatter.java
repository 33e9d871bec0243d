/*
 * Stand-in for com.prolificinteractive.materialcalendarview.format.WeekDayFormatter
 * (material-calendarview): the labels of the week-day row.
 */
package com.prolificinteractive.materialcalendarview.format;

import java.util.Calendar;
import java.util.Locale;

public interface WeekDayFormatter {

    /** The short day name of the default locale. */
    WeekDayFormatter DEFAULT = dayOfWeek -> {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    };

    /** @param dayOfWeek Calendar.SUNDAY to Calendar.SATURDAY */
    CharSequence format(int dayOfWeek);
}
