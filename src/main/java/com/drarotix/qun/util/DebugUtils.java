package com.drarotix.qun.util;

import com.drarotix.qun.utils.PathUtil;

/**
 * Whether this is a development build; see {@link PathUtil}.
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug() {
        return PathUtil.isDebuggableApp();
    }
}
