/*
 * Wraps SdLogUtils stage and duration logging for test environments only: each method returns at
 * once when Xnw.isTestEnv() is false, and otherwise turns SdLogUtils logging on with
 * setEnabled(true) before delegating, so the entries are written even if logging was off.
 */
package com.drarotix.qun.utils;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.Xnw;

public final class PerformanceUtils extends SdLogUtils {
    public static void logStage(final String msg, final int tag) {
        if (!Xnw.isTestEnv()) {
            return;
        }
        setEnabled(true);
        SdLogUtils.logStage(msg, tag);
    }

    public static void logStageMark(final String msg, final int tag) {
        if (!Xnw.isTestEnv()) {
            return;
        }
        setEnabled(true);
        SdLogUtils.logStageMark(msg, tag);
    }

    public static void logElapsedTime(final String msg, final long t) {
        if (!Xnw.isTestEnv()) {
            return;
        }
        setEnabled(true);
        SdLogUtils.logDuration(msg, t);
    }
}
