package com.drarotix.qun.utils;

/**
 * Emptiness checks under the names some screens use; see {@link T}.
 */
public final class DataValidator {
    private DataValidator() {
    }

    public static boolean isNotEmpty(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isValid(Object value) {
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

    public static boolean hasFields(Object value) {
        return T.isNotEmpty(value);
    }
}
