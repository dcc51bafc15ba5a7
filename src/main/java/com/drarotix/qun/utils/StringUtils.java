package com.drarotix.qun.utils;

/**
 * Emptiness checks and resource strings under the names some screens use; see {@link T}.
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

    public static boolean hasItems(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasContent(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasData(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNotEmptyJson(Object value) {
        return T.isNotEmpty(value);
    }

    public static String getString(int resId) {
        return T.getString(resId);
    }
}
