/*
 * Logging helpers that send every message to LeLog under the fixed tag IMSDK. Each message is
 * built from a caller label and a message joined by a colon. Every Alt method behaves exactly like
 * its non-Alt counterpart at the same level. Overloads add an optional Throwable, and warn also
 * accepts a label with only a Throwable.
 */
package com.hpplay.sdk.source.log;

import com.hpplay.common.utils.LeLog;

public class IMSDKLog {

    /**
     * All output shares this single tag; the caller's label goes into the message text instead.
     */
    private static final String TAG = "IMSDK";

    /**
     * For example, verbose("Player", "ready") logs "Player:ready" at verbose level.
     */
    public static void verbose(String str, String message) {
        LeLog.v(TAG, format(str, message));
    }

    public static void verboseAlt(String str, String message) {
        LeLog.v(TAG, format(str, message));
    }

    public static void debug(String str, String message) {
        LeLog.d(TAG, format(str, message));
    }

    public static void debugAlt(String str, String message) {
        LeLog.d(TAG, format(str, message));
    }

    public static void info(String str, String message) {
        LeLog.i(TAG, format(str, message));
    }

    public static void infoAlt(String str, String message) {
        LeLog.i(TAG, format(str, message));
    }

    public static void warn(String str, String message) {
        LeLog.w(TAG, format(str, message));
    }

    public static void warnAlt(String str, String message) {
        LeLog.w(TAG, format(str, message));
    }

    public static void error(String str, String message) {
        LeLog.e(TAG, format(str, message));
    }

    public static void errorAlt(String str, String message) {
        LeLog.e(TAG, format(str, message));
    }

    // null parts are written as empty text
    private static String format(String str, String message) {
        // For example, ("Player", null) gives "Player:", and (null, null) gives ":", so the colon
        // is always present.
        return (str == null ? "" : str) + ":" + (message == null ? "" : message);
    }

    /**
     * The Throwable is passed through to LeLog unchanged alongside the formatted text.
     */
    public static void verbose(String str, String message, Throwable throwable) {
        LeLog.v(TAG, format(str, message), throwable);
    }

    public static void verboseAlt(String str, String message, Throwable throwable) {
        LeLog.v(TAG, format(str, message), throwable);
    }

    public static void debug(String str, String message, Throwable throwable) {
        LeLog.d(TAG, format(str, message), throwable);
    }

    public static void debugAlt(String str, String message, Throwable throwable) {
        LeLog.d(TAG, format(str, message), throwable);
    }

    public static void info(String str, String message, Throwable throwable) {
        LeLog.i(TAG, format(str, message), throwable);
    }

    public static void infoAlt(String str, String message, Throwable throwable) {
        LeLog.i(TAG, format(str, message), throwable);
    }

    public static void warn(String str, String message, Throwable throwable) {
        LeLog.w(TAG, format(str, message), throwable);
    }

    public static void warnAlt(String str, String message, Throwable throwable) {
        LeLog.w(TAG, format(str, message), throwable);
    }

    public static void error(String str, String message, Throwable throwable) {
        LeLog.e(TAG, format(str, message), throwable);
    }

    public static void errorAlt(String str, String message, Throwable throwable) {
        LeLog.e(TAG, format(str, message), throwable);
    }

    /**
     * Message text is just the label and a colon, for example "Net:", with the Throwable carrying
     * the detail.
     */
    public static void warn(String str, Throwable throwable) {
        LeLog.w(TAG, format(str, null), throwable);
    }

    /**
     * Identical to warn(String, Throwable).
     */
    public static void warnAlt(String str, Throwable throwable) {
        LeLog.w(TAG, format(str, null), throwable);
    }


}
