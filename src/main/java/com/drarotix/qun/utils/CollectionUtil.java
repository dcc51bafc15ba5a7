package com.drarotix.qun.utils;

/**
 * Emptiness checks under the names some screens use; see {@link T}.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Object value) {
        return T.isNotEmpty(value);
    }
}
