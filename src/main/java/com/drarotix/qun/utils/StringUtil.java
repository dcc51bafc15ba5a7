package com.drarotix.qun.utils;

/**
 * Emptiness checks under the names some screens use; see {@link T}.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNotEmpty(Object value) {
        return T.isNotEmpty(value);
    }

    public static String getString(int resId) {
        return T.getString(resId);
    }

    public static boolean isMainThread() {
        return T.isMainThread();
    }
}
