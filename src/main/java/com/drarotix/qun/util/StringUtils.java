package com.drarotix.qun.util;

import android.content.Context;

import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;

/**
 * Text and network checks used by the oldest screens; see {@link T} and {@link AppUtils}.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasText(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNetworkConnected(Context context) {
        return context != null && AppUtils.isNetworkAvailable(context);
    }
}
