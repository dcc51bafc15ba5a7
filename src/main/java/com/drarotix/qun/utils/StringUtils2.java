package com.drarotix.qun.utils;

/**
 * Emptiness checks under the names some screens use; see {@link T}.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isNotEmpty(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasItems(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNotEmptyList(Object value) {
        return T.isNotEmpty(value);
    }
}
