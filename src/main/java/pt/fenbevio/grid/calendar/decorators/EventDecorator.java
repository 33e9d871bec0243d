/*
 * Marks a fixed set of calendar days with coloured dots. shouldDecorate picks days by checking
 * whether they are in a set, and decorate attaches an EventDotsSpan with a 15-pixel radius and the
 * given colours to each picked day.
 */
package pt.fenbevio.grid.calendar.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Decorate several days with a dot
 */
public class EventDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final int[] colors;

    /**
     * Wraps one day and one colour so that the general constructor handles both.
     */
    public EventDecorator(CalendarDay date, int color) {
        this(Collections.singleton(date), new int[]{color});
    }

    public EventDecorator(Collection<CalendarDay> dates, int[] colors) {
        this.dates = new HashSet<>(dates);
        this.colors = colors;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new EventDotsSpan(15.0f, colors));
    }
}
