package com.drarotix.qun.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Durations as clock text ("mm:ss", or "h:mm:ss" from one hour on) and days between dates.
 * Durations are in milliseconds unless a method says otherwise.
 */
public final class DurationUtils {
    private DurationUtils() {
    }

    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String format(long millis) {
        return formatDuration(millis);
    }

    /** Always with hours: "hh:mm:ss". */
    public static String formatHourToSecond(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatTimeHms(long millis) {
        return formatHourToSecond(millis);
    }

    /** A duration the server gives in seconds. */
    public static String toDurationText(long seconds) {
        return formatDuration(seconds * 1000L);
    }

    /** The time of day of a moment given in seconds or milliseconds, as "HH:mm". */
    public static String formatTime(long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** Whole calendar days from the first date to the second (negative when it is earlier). */
    public static int daysBetween(Date from, Date to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24.0 * 3600 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
