/*
 * The two values SchoolCalendarViewModel's mode toggles between.
 */
package pt.fenbevio.grid.ui.docs;

/**
 * Which of the school calendar's two views is shown: the month calendar or the week view.
 */
public enum CalendarMode {
    MONTH_VIEW, WEEK_VIEW
}
