package com.drarotix.qun.utils;

/**
 * Emptiness checks under the names some screens use; see {@link T}.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    public static boolean hasText(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isNotEmpty(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean notEmpty(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean notEmptyList(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasItems(Object value) {
        return T.isNotEmpty(value);
    }
}
