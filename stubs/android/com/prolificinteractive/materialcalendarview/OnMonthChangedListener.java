/*
 * Stand-in for com.prolificinteractive.materialcalendarview.OnMonthChangedListener (material-calendarview).
 */
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {

    /** @param date the first day of the month now shown */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
