package com.drarotix.qun.widget.calendar;

/**
 * Callbacks of {@link WeekCalendarView}: a day was tapped (month zero-based, as in Calendar) or
 * another week was paged in.
 */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onWeekChange(WeekView weekView);
}
