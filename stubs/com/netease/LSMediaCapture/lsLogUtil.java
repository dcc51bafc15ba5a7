// Stand-in for NetEase's live-push SDK LSMediaCapture (com.netease.LSMediaCapture, not served by any registry).
package com.netease.LSMediaCapture;

public final class lsLogUtil {
    private lsLogUtil() {
    }

    public enum LogLevel {
        DETAIL,
        INFO,
        WARNING,
        ERROR
    }
}
