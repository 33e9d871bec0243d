/*
 * Stand-in for com.alamkanak.weekview.DateTimeInterpreter (android-week-view): the week view's day and
 * hour labels.
 */
package com.alamkanak.weekview;

import java.util.Calendar;

public interface DateTimeInterpreter {

    String interpretDate(Calendar date);

    String interpretTime(int hour, int minutes);
}
