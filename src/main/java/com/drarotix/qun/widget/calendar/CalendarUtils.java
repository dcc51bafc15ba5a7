package com.drarotix.qun.widget.calendar;

import java.util.HashSet;
import java.util.Set;

/**
 * The dates that have something on them (for example a lesson), marked by the week views. Months
 * are zero-based, as in Calendar.
 */
public final class CalendarUtils {
    private static final CalendarUtils INSTANCE = new CalendarUtils();

    private final Set<Integer> dates = new HashSet<>();

    private CalendarUtils() {
    }

    public static CalendarUtils getInstance() {
        return INSTANCE;
    }

    private static int key(int year, int month, int day) {
        return (year * 100 + month) * 100 + day;
    }

    public synchronized void addDate(int year, int month, int day) {
        dates.add(key(year, month, day));
    }

    public synchronized boolean hasDate(int year, int month, int day) {
        return dates.contains(key(year, month, day));
    }

    public synchronized void clear() {
        dates.clear();
    }
}
