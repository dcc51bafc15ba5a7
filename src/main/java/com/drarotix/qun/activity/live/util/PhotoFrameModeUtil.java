/*
 * Debug logging helpers for the live room layout; all output goes through logDebug, which does
 * nothing unless AppLife.getLogEnabled() is true.
 */
package com.drarotix.qun.activity.live.util;

import android.util.Log;
import android.view.ViewGroup;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeParam;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.utils.xson.Xson;

/**
 * 直播间布局工具方法
 */
public final class PhotoFrameModeUtil {

    private static final String TAG = "PhotoFrame";

    public static void logDebug(String message) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        // When enabled, each message goes both to logcat under the PhotoFrame tag and to
        // SdLogUtils, there prefixed with a carriage return and line feed.
        Log.d(TAG, message);

        SdLogUtils.writeLog(TAG, "\r\n" + message);
    }

    public static void logParam(String prefix, PhotoFrameModeParam param) {
        if (param == null) {
            logDebug(prefix + " param is null");
            return;
        }
        // The param is serialised with Xson.toJson2 even when logging is off, because the enabled
        // check happens only inside logDebug.
        logDebug(prefix + " " + new Xson().toJson2(param));
    }

    public static void logLayoutParams(String prefix, ViewGroup.MarginLayoutParams layoutParams) {
        if (layoutParams == null) {
            logDebug(prefix + " layoutParams is null");
            return;
        }
        // Only the left, right and top margins, width and height are written; the bottom margin is
        // left out.
        logDebug(prefix + " layoutParams"
                + " left=" + layoutParams.leftMargin
                + " right=" + layoutParams.rightMargin
                + " top=" + layoutParams.topMargin
                + " w=" + layoutParams.width
                + " h=" + layoutParams.height);
    }
}
