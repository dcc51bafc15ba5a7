/*
 * Formats log lines as "[thread]:source:message" and writes them to Android's log. debug and info
 * also append the line to a file log named hpplaylog, while printInfo writes only to logcat.
 */
package com.drarotix.qun.utils.hpplay.utils;

import com.drarotix.productlibrary.utils.SdLogUtils;

public final class Logger {

    public static void debug(String src, String msg) {
        String message = buildMessage(src, msg);
        android.util.Log.d("hpplay-demo", message);
        SdLogUtils.writeLog("hpplaylog", message);
    }

    /**
     * Nulls become empty strings. For example, source "AllCast" with a null message on thread
     * "main" gives "[main]:AllCast:".
     */
    private static String buildMessage(String source, String src) {
        if (source == null) {
            source = "";
        }
        if (src == null) {
            src = "";
        }
        source = source + ":" + src;
        String threadName = Thread.currentThread().getName();
        source = "[" + threadName + "]" + ":" + source;
        return source;
    }

    public static void printInfo(String source, String src) {
        String content = buildMessage(source, src);
        android.util.Log.i("hpplay-demo", content);
    }

    public static void info(String source, String src) {
        String content = buildMessage(source, src);
        android.util.Log.i("hpplaylog", content);
        SdLogUtils.writeLog("hpplaylog", content);
    }

}
