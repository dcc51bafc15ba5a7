/*
 * Decides whether the app counts as in the background by finding this package's entry among
 * ActivityManager's running processes and reading its importance.
 */
package com.drarotix.productlibrary.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * 对于当前APP的一些操作的工具类
 * */

public final class AppUtils {

    /**
     * 判断app是否在后台;
     *
     * @param context 上下文
     * @return true 时判定为后台，false 为前台
     */
    public static boolean isAppInBackground(final Application context) {
        // A null context is treated as foreground, returning false.
        if (context == null) {
            return false;
        }

        boolean isAppOnForeground = false;
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the app is reported as in the background.
        if (am == null) {
            return true;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null) {
            final String thisPackageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo == null) {
                    continue;
                }
                // The first process named like the package decides the answer; later entries are
                // not looked at.
                if (thisPackageName.equals(processInfo.processName)) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        isAppOnForeground = true;
                    }

                    break;
                }
            }
        }

        // With no matching entry or a null list the result is true; only FOREGROUND or VISIBLE
        // importance gives false.
        return !isAppOnForeground;
    }
}
