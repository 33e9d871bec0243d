/*
 * Stand-in for com.prolificinteractive.materialcalendarview.DayViewFacade (material-calendarview): what
 * decorators set on a day cell.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the library's setSelectionDrawable and setDaysDisabled.
 */
public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();
    Drawable background;

    DayViewFacade() {
    }

    /** A span applied to the whole day number, such as a LineBackgroundSpan. */
    public void addSpan(Object span) {
        spans.add(span);
    }

    /** Drawn behind the day number. */
    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }
}
