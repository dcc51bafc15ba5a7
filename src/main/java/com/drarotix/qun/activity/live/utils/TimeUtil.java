/*
 * Formats a millisecond duration as zero-padded hours:minutes:seconds, rounded to the nearest
 * second.
 */
package com.drarotix.qun.activity.live.utils;

import java.util.Locale;

public class TimeUtil
{
    public static String formatDuration(long durationTime) {
        double value = durationTime;
        // Adding 0.5 before the cast rounds half up: 3661500 ms becomes 3662 s, printed as
        // 01:01:02.
        int duration = (int) (value / 1000 + 0.5);
        String sec, min, hour;
        sec = String.format(Locale.US, "%02d", duration % 60);
        min = String.format(Locale.US, "%02d", duration / 60 % 60);
        hour = String.format(Locale.US, "%02d", duration / 3600);

        return String.format(Locale.US, "%s:%s:%s", hour, min, sec);
    }
}
