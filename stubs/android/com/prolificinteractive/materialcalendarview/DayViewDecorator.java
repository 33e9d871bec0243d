/*
 * Stand-in for com.prolificinteractive.materialcalendarview.DayViewDecorator (material-calendarview).
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    /** @return true to have {@link #decorate} called for this day */
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
