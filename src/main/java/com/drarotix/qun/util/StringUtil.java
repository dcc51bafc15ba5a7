package com.drarotix.qun.util;

import com.drarotix.qun.utils.T;

/**
 * Emptiness checks under the names some screens use; see {@link T}.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean hasText(Object value) {
        return T.isNotEmpty(value);
    }

    public static boolean hasItems(Object value) {
        return T.isNotEmpty(value);
    }
}
