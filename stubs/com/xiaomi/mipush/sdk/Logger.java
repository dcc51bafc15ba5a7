// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush, not served by any registry): the SDK's logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private static LoggerInterface logger;

    private Logger() {
    }

    /** Sets where the SDK's log lines go. */
    public static void a(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.a(content);
        }
    }
}
