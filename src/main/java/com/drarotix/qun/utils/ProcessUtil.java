/*
 * Looks up this app's processes through ActivityManager.getRunningAppProcesses, by pid to get a
 * name and by name to test whether one is running. Both methods catch NullPointerException, so a
 * missing list or field gives the not-found result instead of a crash.
 */
package com.drarotix.qun.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public final class ProcessUtil {

    /**
     * Returns the name of the first entry whose pid matches, or "" when the list is null or no
     * entry matches.
     */
    public static String getProcessName(Context context, int pID) {
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List l = am.getRunningAppProcesses();
            if (l == null) {
                return "";
            }
            for (Iterator i = l.iterator(); i
                    .hasNext(); ) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (info.pid == pID) {
                    return info.processName;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Scans the whole list without stopping at a match; a null list throws inside the try and
     * yields false.
     */
    public static boolean isProcessRunning(Context context, String name) {
        boolean ret = false;
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List l = am.getRunningAppProcesses();
            for (Iterator i = l.iterator(); i
                    .hasNext(); ) {
                ActivityManager.RunningAppProcessInfo rap = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (rap.processName.equals(name)) {
                    ret = true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
