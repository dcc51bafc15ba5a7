// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): logging, to logcat.
package com.hpplay.common.utils;

import android.util.Log;

public final class LeLog {
    private LeLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }
}
