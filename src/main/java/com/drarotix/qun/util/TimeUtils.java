package com.drarotix.qun.util;

import com.drarotix.qun.utils.TimeUtil;

/**
 * Times as text under the names some screens use; see {@link TimeUtil}.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String formatDateTime(long time) {
        return TimeUtil.formatFullDateTime(time);
    }
}
