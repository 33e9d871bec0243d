/*
 * Stand-in for com.prolificinteractive.materialcalendarview.CalendarDay (material-calendarview): one
 * day of the calendar, months counted from 1 as the app calls CalendarDay.from(year, month, day).
 */
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    /** @param month 1 (January) to 12 */
    public static CalendarDay from(int year, int month, int day) {
        // Nothing is checked here: month 13 is kept, and toCalendar rolls it into January of the
        // next year, whereas the library's LocalDate-backed day throws.
        return new CalendarDay(year, month, day);
    }

    static CalendarDay from(Calendar calendar) {
        return from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /** @return 1 (January) to 12 */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }
}
