package com.drarotix.qun.utils;

/**
 * Emptiness checks under the names some screens use; see {@link T}.
 */
public final class ObjectValidator {
    private ObjectValidator() {
    }

    public static boolean isValid(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isValidText(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean isValidList(Object value) {
        return T.isNotEmpty(value);
    }

    public static String getResString(int resId) {
        return T.getString(resId);
    }
}
