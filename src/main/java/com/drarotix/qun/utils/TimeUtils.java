package com.drarotix.qun.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Times as text and days between dates under the names some screens use; see {@link TimeUtil}
 * and {@link DurationUtils}.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String formatTime(long time) {
        return TimeUtil.formatChatTime(time);
    }

    public static String formatDateTime(long time) {
        return TimeUtil.formatFullDateTime(time);
    }

    public static long parseDateTime(String text) {
        return TimeUtil.parseDateTimeMillis(text);
    }

    public static int daysBetween(Date from, Date to) {
        return DurationUtils.daysBetween(from, to);
    }

    /** The day of the year of a time in seconds or milliseconds; days of other years differ by year. */
    public static int dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.normalizeToMillis(time));
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
