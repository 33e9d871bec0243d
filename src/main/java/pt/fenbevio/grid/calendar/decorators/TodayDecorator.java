/*
 * Gives the current day a circular background drawable in the calendar. Both the day to match and
 * the drawable are fixed when the decorator is built.
 */
package pt.fenbevio.grid.calendar.decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;

public class TodayDecorator implements DayViewDecorator {

    private final CalendarDay today;
    private final Drawable drawable;

    public TodayDecorator() {
        // A date change after construction is not picked up, so a new decorator is needed to mark
        // the new day.
        today = CalendarDay.today();
        drawable = App.getInstance().getResources().getDrawable(R.drawable.today_circle_background);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return today.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
