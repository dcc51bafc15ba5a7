package com.drarotix.qun.view.waterfall;

import android.util.Log;

/**
 * Debug log of the waterfall and paged list views.
 */
public final class DebugUtil {

    private static final String TAG = "Waterfall";

    private DebugUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /** Same as i. */
    public static void log(String msg) {
        i(msg);
    }

    /** Logs an inconsistency that the caller found and goes on. */
    public static void report(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    /** Same as report. */
    public static void logException(Throwable t) {
        report(t);
    }
}
