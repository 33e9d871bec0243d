/*
 * Stand-in for com.prolificinteractive.materialcalendarview.MaterialCalendarView (material-calendarview;
 * the served 1.4.3 has no date long-click listener and counts months from 0). A month grid of day cells
 * with single selection, month paging (arrows or a horizontal fling), the decorators' spans and
 * backgrounds, the week-day formatter and the text appearances.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SHOW_ALL = 7;
    private static final int SHOW_OTHER_MONTHS = 1;

    private final TextView title;
    private final LinearLayout weekDayRow;
    private final LinearLayout grid;
    private final GestureDetector flingDetector;
    private final List<DayViewDecorator> decorators = new ArrayList<>();

    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private int showOtherDates;
    private boolean dynamicHeight;
    private int dateTextAppearance;
    private int weekDayTextAppearance;
    private WeekDayFormatter weekDayFormatter = WeekDayFormatter.DEFAULT;

    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangedListener monthChangedListener;
    private OnDateLongClickListener dateLongClickListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CalendarDay today = CalendarDay.today();
        currentMonth = CalendarDay.from(today.getYear(), today.getMonth(), 1);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow(context, "\u2039", "Previous month");
        previous.setOnClickListener(v -> goToPrevious());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView next = arrow(context, "\u203a", "Next month");
        next.setOnClickListener(v -> goToNext());
        topBar.addView(previous, new LayoutParams(dp(48), dp(48)));
        topBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(next, new LayoutParams(dp(48), dp(48)));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekDayRow = new LinearLayout(context);
        addView(weekDayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Paging is a fling that rebuilds the grid at once, whereas the library pages months in a
        // ViewPager with a swipe animation.
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                if (velocityX < 0) goToNext(); else goToPrevious();
                return true;
            }
        });
        build();
    }

    private TextView arrow(Context context, String text, String description) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        arrow.setGravity(Gravity.CENTER);
        arrow.setContentDescription(description);
        return arrow;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        flingDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setHeaderTextAppearance(int resId) {
        TextViewCompat.setTextAppearance(title, resId);
    }

    public void setDateTextAppearance(int resId) {
        dateTextAppearance = resId;
        build();
    }

    public void setWeekDayTextAppearance(int resId) {
        weekDayTextAppearance = resId;
        build();
    }

    /** @param showOtherDates SHOW_ALL to show the neighbouring months' days in the grid */
    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        build();
    }

    /**
     * Only single selection exists here. Any other mode, which the library uses for none, multiple
     * or range selection, clears the selection, and a tap then selects nothing, though it still
     * pages to that day's month.
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode != SELECTION_MODE_SINGLE) selectedDate = null;
        build();
    }

    /** true: as many week rows as the month needs; false: always six. */
    public void setDynamicHeightEnabled(boolean enabled) {
        dynamicHeight = enabled;
        build();
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        weekDayFormatter = formatter == null ? WeekDayFormatter.DEFAULT : formatter;
        build();
    }

    /**
     * The library's invalidateDecorators is absent, so decorators are asked again only when a
     * setter or a month change rebuilds the grid.
     */
    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        build();
    }

    public void addDecorators(Collection<? extends DayViewDecorator> decorators) {
        this.decorators.addAll(decorators);
        build();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        addDecorators(Arrays.asList(decorators));
    }

    public void removeDecorators() {
        decorators.clear();
        build();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener) {
        dateLongClickListener = listener;
    }

    /** @return the first day of the month shown */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    /** Shows the month of the given day; the month listener hears of a change of month. */
    public void setCurrentDate(CalendarDay day) {
        if (day == null) return;
        CalendarDay month = CalendarDay.from(day.getYear(), day.getMonth(), 1);
        if (month.equals(currentMonth)) return;
        currentMonth = month;
        build();
        if (monthChangedListener != null) monthChangedListener.onMonthChanged(this, currentMonth);
    }

    public void goToPrevious() {
        setCurrentDate(monthOffset(-1));
    }

    public void goToNext() {
        setCurrentDate(monthOffset(1));
    }

    private CalendarDay monthOffset(int months) {
        Calendar calendar = currentMonth.toCalendar();
        calendar.add(Calendar.MONTH, months);
        return CalendarDay.from(calendar);
    }

    private void onDayClicked(CalendarDay day) {
        // A day of a neighbouring month pages to that month first.
        setCurrentDate(day);
        if (selectionMode != SELECTION_MODE_SINGLE) return;
        selectedDate = day;
        build();
        if (dateSelectedListener != null) dateSelectedListener.onDateSelected(this, day, true);
    }

    private boolean onDayLongClicked(CalendarDay day) {
        if (dateLongClickListener == null) return false;
        dateLongClickListener.onDateLongClick(this, day);
        return true;
    }

    /** Lays out the title, the week-day row and the month's day cells again. */
    private void build() {
        if (grid == null) return;
        Context context = getContext();
        Calendar month = currentMonth.toCalendar();
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));

        // Always the locale's first day of the week, since this stub has no setter for it, unlike
        // the library.
        int firstDayOfWeek = month.getFirstDayOfWeek();
        weekDayRow.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            if (weekDayTextAppearance != 0) TextViewCompat.setTextAppearance(label, weekDayTextAppearance);
            label.setText(weekDayFormatter.format((firstDayOfWeek - 1 + i) % 7 + 1));
            weekDayRow.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        Calendar cursor = (Calendar) month.clone();
        cursor.add(Calendar.DAY_OF_MONTH, -((7 + month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek) % 7));
        int rows = 6;
        if (dynamicHeight) {
            int leading = (7 + month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek) % 7;
            rows = (leading + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        }
        grid.removeAllViews();
        for (int row = 0; row < rows; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                week.addView(dayCell(context, CalendarDay.from(cursor)), new LayoutParams(0, dp(44), 1));
                cursor.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private DayView dayCell(Context context, CalendarDay day) {
        DayView cell = new DayView(context);
        cell.setTag(day);
        boolean otherMonth = day.getMonth() != currentMonth.getMonth();
        // Only the other-months bit counts. The library's out-of-range and decorated-disabled
        // flags do nothing here, as this grid has no date limits or disabled days.
        if (otherMonth && (showOtherDates & SHOW_OTHER_MONTHS) == 0) {
            cell.setVisibility(INVISIBLE);
            return cell;
        }
        if (dateTextAppearance != 0) TextViewCompat.setTextAppearance(cell, dateTextAppearance);
        if (otherMonth) cell.setAlpha(0.4f);

        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) decorator.decorate(facade);
        }
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cell.setText(text);
        cell.dayBackground = facade.background;
        cell.setChecked(day.equals(selectedDate));
        cell.setOnClickListener(v -> onDayClicked(day));
        cell.setOnLongClickListener(v -> onDayLongClicked(day));
        return cell;
    }

    /** One day of the grid: the decorators' background, the selection circle, then the number. */
    private static class DayView extends CheckedTextView {
        private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Drawable dayBackground;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            TypedValue accent = new TypedValue();
            boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
            selectionPaint.setColor(found ? accent.data : Color.GRAY);
            selectionPaint.setAlpha(90);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = Math.min(getWidth(), getHeight());
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            if (dayBackground != null) {
                dayBackground.setBounds(left, top, left + size, top + size);
                dayBackground.draw(canvas);
            }
            // A translucent accent circle takes the place of the library's selection drawable, and
            // setSelectionColor and setSelectionDrawable are absent here.
            if (isChecked()) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, selectionPaint);
            }
            super.onDraw(canvas);
        }
    }
}
