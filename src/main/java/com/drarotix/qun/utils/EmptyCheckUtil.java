package com.drarotix.qun.utils;

/**
 * Emptiness checks and resource strings under the names some screens use; see {@link T}.
 */
public final class EmptyCheckUtil {
    private EmptyCheckUtil() {
    }

    public static boolean isNotEmpty(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasText(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasItems(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasElements(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasMore(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isMainThread() {
        return T.isMainThread();
    }

    public static String getString(int resId) {
        return T.getString(resId);
    }
}
