/*
 * Stand-in for com.alamkanak.weekview.MonthLoader (android-week-view): only its listener, through which
 * the week view asks for the events of a month.
 */
package com.alamkanak.weekview;

import java.util.List;

public final class MonthLoader {

    /**
     * No public constructor, unlike the library's MonthLoader(MonthChangeListener).
     */
    private MonthLoader() {
    }

    public interface MonthChangeListener {

        /**
         * @param newMonth 1 (January) to 12
         * @return the events to show in that month
         */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
