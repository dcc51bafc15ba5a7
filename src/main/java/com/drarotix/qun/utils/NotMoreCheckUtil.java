/*
 * Suppresses repeated actions through one static timestamp shared by all four methods. Calls at
 * 1000, 1500 and 1900 ms return false, true and false: the 1500 call is rejected and does not move
 * the timestamp, so the 1900 call is 900 ms after the last accepted one.
 */
package com.drarotix.qun.utils;

public final class NotMoreCheckUtil {
    private static long lastCallTime = 0;

    /**
     * 判断间隔时间，比如是否双击
     */
    public static boolean isDuplicateCall() {
        long currentTime = System.currentTimeMillis();
        long callInterval = currentTime - lastCallTime;
        // An interval of 0, meaning the same millisecond, is not treated as a duplicate.
        if (0 < callInterval && callInterval < 800) {
            return true;
        }
        lastCallTime = currentTime;
        return false;
    }

    public static boolean isFastClick() {
        return isDuplicateCall();
    }

    public static boolean isFastDoubleClick() {
        return isDuplicateCall();
    }

    public static boolean isTooFast() {
        return isDuplicateCall();
    }
}
