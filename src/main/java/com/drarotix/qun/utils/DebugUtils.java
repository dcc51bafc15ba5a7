package com.drarotix.qun.utils;

/**
 * Whether this is a development build, and the API host; see {@link PathUtil}.
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug() {
        return PathUtil.isDebuggableApp();
    }

    public static String getApiHost() {
        return PathUtil.getApiHost();
    }
}
