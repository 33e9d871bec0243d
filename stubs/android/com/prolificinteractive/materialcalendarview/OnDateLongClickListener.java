/*
 * Stand-in for com.prolificinteractive.materialcalendarview.OnDateLongClickListener (material-calendarview).
 */
package com.prolificinteractive.materialcalendarview;

public interface OnDateLongClickListener {

    void onDateLongClick(MaterialCalendarView widget, CalendarDay date);
}
