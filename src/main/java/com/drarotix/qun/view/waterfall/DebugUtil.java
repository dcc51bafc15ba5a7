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
}
