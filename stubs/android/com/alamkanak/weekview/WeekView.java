/*
 * Stand-in for com.alamkanak.weekview.WeekView (android-week-view; the served 1.2.6 has no add-event
 * listener, no per-event text colour and no minutes in the time labels). Shows one week: day labels, hour
 * labels, and each event as a coloured block (a child view) that reports its click. A tap on an empty slot
 * reports that time, a long press on one reports the add-event gesture for that hour, a vertical drag
 * scrolls the hours and a horizontal fling pages by a week. The months a week touches are asked of the
 * month change listener whenever the week changes or the data set does.
 */
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A ViewGroup with one child TextView per event, unlike the library's WeekView, which extends View
 * and draws its events on the canvas.
 */
public class WeekView extends ViewGroup {

    /**
     * Always seven days, whereas the library's number of visible days can be set and is three by
     * default.
     */
    private static final int DAYS = 7;

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    public interface AddEventClickListener {
        void onAddEventClicked(Calendar startTime, Calendar endTime);
    }

    public interface TextColorPicker {
        int getTextColor(WeekViewEvent event);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestures;
    private final float headerHeight;
    private final float hourColumnWidth;
    private final float hourHeight;
    private final Map<String, List<? extends WeekViewEvent>> monthEvents = new LinkedHashMap<>();
    private final Map<View, WeekViewEvent> blocks = new LinkedHashMap<>();

    private Calendar firstDay;
    private float scrollOffset;
    private boolean dragging;

    private EventClickListener eventClickListener;
    private EmptyViewClickListener emptyViewClickListener;
    private AddEventClickListener addEventClickListener;
    private TextColorPicker textColorPicker;
    private MonthLoader.MonthChangeListener monthChangeListener;
    private DateTimeInterpreter dateTimeInterpreter;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = 40 * density;
        hourColumnWidth = 48 * density;
        hourHeight = 50 * density;
        scrollOffset = 7 * hourHeight;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.LTGRAY);
        firstDay = weekStart(Calendar.getInstance());
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar time = timeAt(e.getX(), e.getY());
                if (time != null && blockAt(e.getX(), e.getY()) == null && emptyViewClickListener != null) {
                    emptyViewClickListener.onEmptyViewClicked(time);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar start = timeAt(e.getX(), e.getY());
                if (start == null || blockAt(e.getX(), e.getY()) != null || addEventClickListener == null) return;
                start.set(Calendar.MINUTE, 0);
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.HOUR_OF_DAY, 1);
                addEventClickListener.onAddEventClicked(start, end);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dragging = true;
                float max = Math.max(0, 24 * hourHeight - (getHeight() - headerHeight));
                scrollOffset = Math.max(0, Math.min(max, scrollOffset + distanceY));
                requestLayout();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                Calendar day = (Calendar) firstDay.clone();
                day.add(Calendar.DAY_OF_MONTH, velocityX < 0 ? DAYS : -DAYS);
                goToDate(day);
                return true;
            }
        });
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        emptyViewClickListener = listener;
    }

    /** Hears a long press on an empty slot, with that hour's start and end. */
    public void setAddEventClickListener(AddEventClickListener listener) {
        addEventClickListener = listener;
    }

    /** Picks each event's text colour; white when unset. */
    public void setTextColorPicker(TextColorPicker picker) {
        textColorPicker = picker;
        showEvents();
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        monthChangeListener = listener;
        if (isAttachedToWindow()) notifyDatasetChanged();
    }

    public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
        dateTimeInterpreter = interpreter;
        invalidate();
    }

    /** Shows the week that holds the given day. */
    public void goToDate(Calendar date) {
        // Snaps to the start of the week that holds the date and does nothing inside the shown
        // week; the library's goToDate makes the given day the first one shown.
        Calendar start = weekStart(date);
        if (start.equals(firstDay)) return;
        firstDay = start;
        notifyDatasetChanged();
    }

    /**
     * Asks the month change listener again for the months the shown week touches, the month of its first
     * day last, and shows their events.
     */
    public void notifyDatasetChanged() {
        monthEvents.clear();
        // Only the months the shown week touches are asked for, one or two, whereas the library's
        // loader asks for the periods before, at and after the one shown.
        if (monthChangeListener != null) {
            Calendar last = (Calendar) firstDay.clone();
            last.add(Calendar.DAY_OF_MONTH, DAYS - 1);
            if (last.get(Calendar.MONTH) != firstDay.get(Calendar.MONTH)) loadMonth(last);
            loadMonth(firstDay);
        }
        showEvents();
    }

    private void loadMonth(Calendar day) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH) + 1;
        List<? extends WeekViewEvent> events = monthChangeListener.onMonthChange(year, month);
        monthEvents.put(year + "-" + month, events == null ? new ArrayList<>() : events);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifyDatasetChanged();
    }

    private static Calendar startOfDay(Calendar time) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    private static Calendar weekStart(Calendar date) {
        Calendar day = startOfDay(date);
        while (day.get(Calendar.DAY_OF_WEEK) != day.getFirstDayOfWeek()) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return day;
    }

    /** @return the column of the shown week that holds the given time, or -1 */
    private int dayIndex(Calendar time) {
        long index = Math.round((startOfDay(time).getTimeInMillis() - firstDay.getTimeInMillis()) / 86400000.0);
        return index >= 0 && index < DAYS ? (int) index : -1;
    }

    /** One child view per event of the shown week, in a column of its day. */
    private void showEvents() {
        removeAllViews();
        blocks.clear();
        for (List<? extends WeekViewEvent> events : monthEvents.values()) {
            for (WeekViewEvent event : events) {
                if (dayIndex(event.getStartTime()) < 0 || blocks.containsValue(event)) continue;
                TextView block = new TextView(getContext());
                block.setText(event.getName());
                block.setTextSize(11);
                block.setGravity(Gravity.TOP | Gravity.START);
                block.setPadding(4, 2, 4, 2);
                block.setBackgroundColor(event.getColor() != 0 ? event.getColor() : Color.GRAY);
                block.setTextColor(textColorPicker != null ? textColorPicker.getTextColor(event) : Color.WHITE);
                block.setOnClickListener(v -> {
                    if (eventClickListener != null) {
                        eventClickListener.onEventClick(event,
                                new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
                    }
                });
                blocks.put(block, event);
                addView(block);
            }
        }
        requestLayout();
        invalidate();
    }

    private float dayWidth() {
        return (getWidth() - hourColumnWidth) / DAYS;
    }

    private static float minutes(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(headerHeight + 12 * hourHeight) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Events of one day that overlap share its column side by side.
        List<List<View>> lanes = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) lanes.add(new ArrayList<>());
        Map<View, Integer> lane = new LinkedHashMap<>();
        for (Map.Entry<View, WeekViewEvent> entry : blocks.entrySet()) {
            WeekViewEvent event = entry.getValue();
            List<View> day = lanes.get(dayIndex(event.getStartTime()));
            List<Integer> taken = new ArrayList<>();
            for (View other : day) {
                WeekViewEvent otherEvent = blocks.get(other);
                if (otherEvent.getStartTime().before(event.getEndTime()) && event.getStartTime().before(otherEvent.getEndTime())) {
                    taken.add(lane.get(other));
                }
            }
            int index = 0;
            while (taken.contains(index)) index++;
            lane.put(entry.getKey(), index);
            day.add(entry.getKey());
        }
        for (Map.Entry<View, WeekViewEvent> entry : blocks.entrySet()) {
            WeekViewEvent event = entry.getValue();
            int dayIndex = dayIndex(event.getStartTime());
            int count = 1;
            for (View other : lanes.get(dayIndex)) count = Math.max(count, lane.get(other) + 1);
            float width = dayWidth() / count;
            float left = hourColumnWidth + dayIndex * dayWidth() + lane.get(entry.getKey()) * width;
            float top = headerHeight - scrollOffset + minutes(event.getStartTime()) * hourHeight / 60;
            float endMinutes = dayIndex(event.getEndTime()) == dayIndex ? minutes(event.getEndTime()) : 24 * 60;
            float bottom = Math.max(top + hourHeight / 4, headerHeight - scrollOffset + endMinutes * hourHeight / 60);
            View block = entry.getKey();
            block.measure(MeasureSpec.makeMeasureSpec(Math.round(width - 2), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(bottom - top - 1), MeasureSpec.EXACTLY));
            block.layout(Math.round(left + 1), Math.round(top), Math.round(left + width - 1), Math.round(bottom - 1));
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        canvas.save();
        canvas.clipRect(hourColumnWidth, headerHeight, getWidth(), getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textOffset = textPaint.getTextSize() / 3;
        canvas.save();
        canvas.clipRect(0, headerHeight, getWidth(), getHeight());
        for (int hour = 0; hour < 24; hour++) {
            float y = headerHeight - scrollOffset + hour * hourHeight;
            canvas.drawLine(hourColumnWidth, y, getWidth(), y, linePaint);
            String label = dateTimeInterpreter != null ? dateTimeInterpreter.interpretTime(hour, 0) : hour + ":00";
            canvas.drawText(label, 4, y + textOffset * 3, textPaint);
        }
        canvas.restore();
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            float x = hourColumnWidth + i * dayWidth();
            canvas.drawLine(x, 0, x, getHeight(), linePaint);
            String label = dateTimeInterpreter != null ? dateTimeInterpreter.interpretDate(day) : String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            canvas.drawText(label, x + 4, headerHeight / 2 + textOffset, textPaint);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        canvas.drawLine(0, headerHeight, getWidth(), headerHeight, linePaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) dragging = false;
        gestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private View blockAt(float x, float y) {
        for (View block : blocks.keySet()) {
            if (x >= block.getLeft() && x < block.getRight() && y >= block.getTop() && y < block.getBottom()) return block;
        }
        return null;
    }

    /** The time under a point of the grid, to the half hour, or null outside it. */
    private Calendar timeAt(float x, float y) {
        if (x < hourColumnWidth || y < headerHeight || dayWidth() <= 0) return null;
        int dayIndex = Math.min(DAYS - 1, (int) ((x - hourColumnWidth) / dayWidth()));
        int halfHours = (int) ((y - headerHeight + scrollOffset) / (hourHeight / 2));
        if (halfHours >= 48) return null;
        Calendar time = (Calendar) firstDay.clone();
        time.add(Calendar.DAY_OF_MONTH, dayIndex);
        time.set(Calendar.HOUR_OF_DAY, halfHours / 2);
        time.set(Calendar.MINUTE, halfHours % 2 * 30);
        return time;
    }
}
