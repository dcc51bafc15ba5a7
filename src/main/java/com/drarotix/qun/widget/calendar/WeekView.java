package com.drarotix.qun.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One week (Sunday to Saturday) of a {@link WeekCalendarView}: the day numbers, a filled circle
 * behind the selected day, the accent colour for today and a dot under days that
 * {@link CalendarUtils} marks, with a divider line at the bottom. The background stays
 * transparent; the "back" colour is the selected day's number on its circle.
 */
public final class WeekView extends View {
    private final Calendar firstDay = Calendar.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int textColor = Color.BLACK;
    private int backColor = Color.WHITE;
    private int dividerColor = Color.LTGRAY;
    private int selectedColor = Color.parseColor("#AEE0F8");
    private int accentColor = Color.parseColor("#66B4F0");
    private int selectedYear = -1;
    private int selectedMonth = -1;
    private int selectedDay = -1;
    private OnCalendarClickListener listener;

    /**
     * @param weekStart any day of the week to show; the view starts at that week's Sunday
     */
    public WeekView(Context context, Calendar weekStart) {
        super(context);
        firstDay.setTimeInMillis(weekStart.getTimeInMillis());
        firstDay.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - firstDay.get(Calendar.DAY_OF_WEEK));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = (int) (e.getX() / (getWidth() / 7f));
                clickDay(Math.max(0, Math.min(6, index)));
                return true;
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    public void setColors(int textColor, int backColor, int dividerColor, int selectedColor, int accentColor) {
        this.textColor = textColor;
        this.backColor = backColor;
        this.dividerColor = dividerColor;
        this.selectedColor = selectedColor;
        this.accentColor = accentColor;
        invalidate();
    }

    /** Takes over the other week's colours, so a newly paged-in week looks like the current one. */
    void copyColors(WeekView other) {
        setColors(other.textColor, other.backColor, other.dividerColor, other.selectedColor, other.accentColor);
    }

    /** The date of day index 0 (Sunday) to 6 (Saturday) of this week. */
    public Calendar getDay(int index) {
        Calendar day = (Calendar) firstDay.clone();
        day.add(Calendar.DAY_OF_MONTH, index);
        return day;
    }

    /** Whether the date lies in this week. */
    public boolean contains(int year, int month, int day) {
        for (int i = 0; i < 7; i++) {
            Calendar c = getDay(i);
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month
                    && c.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            }
        }
        return false;
    }

    /** Marks the date as selected (it need not be in this week: then nothing is circled). */
    public void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        invalidate();
    }

    /** Selects the day at the index and reports it to the listener. */
    public void clickDay(int index) {
        Calendar c = getDay(index);
        setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (listener != null) {
            listener.onClickDate(selectedYear, selectedMonth, selectedDay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(cell, getHeight()) * 0.38f;
        float dotRadius = radius / 8f;
        Calendar today = Calendar.getInstance();
        CalendarUtils marks = CalendarUtils.getInstance();
        for (int i = 0; i < 7; i++) {
            Calendar c = getDay(i);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            float centerX = cell * i + cell / 2;
            boolean selected = year == selectedYear && month == selectedMonth && day == selectedDay;
            boolean isToday = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                    && day == today.get(Calendar.DAY_OF_MONTH);
            if (selected) {
                fillPaint.setColor(selectedColor);
                canvas.drawCircle(centerX, centerY, radius, fillPaint);
            }
            textPaint.setColor(selected ? backColor : isToday ? accentColor : textColor);
            float textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(day), centerX, textY, textPaint);
            if (marks.hasDate(year, month, day)) {
                fillPaint.setColor(accentColor);
                canvas.drawCircle(centerX, centerY + radius - dotRadius * 2, dotRadius, fillPaint);
            }
        }
        fillPaint.setColor(dividerColor);
        canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), fillPaint);
    }
}
