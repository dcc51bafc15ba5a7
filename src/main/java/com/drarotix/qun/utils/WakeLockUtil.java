/*
 * Keeps the screen on while some work runs. With a current activity it sets keep-screen-on on that
 * activity's decor view; with none it holds one lazily created, process-wide screen-bright wake
 * lock for at most ten minutes. acquireWakeLock and releaseWakeLock each choose their path from
 * whichever activity is current when called, and log each step only when AppLife logging is
 * enabled.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.behavior.AppLife;

public final class WakeLockUtil {
    private static PowerManager.WakeLock wakeLock = null;

    public static synchronized void acquireWakeLock() {
        logWakeLockEvent("acquire");
        Activity activity = Xnw.getInstance().getCurrentActivity();
        if (activity != null) {
            acquireForActivity(activity);
        } else {
            PowerManager.WakeLock localWakeLock = getOrCreateWakeLock();
            if (localWakeLock != null && !localWakeLock.isHeld()) {
                // 600 000 ms is ten minutes, after which the lock times out on its own; a lock
                // already held is not acquired again.
                localWakeLock.acquire(600000L);
                logWakeLockEvent("exec acquire");
            }
        }

    }

    private static synchronized void acquireForActivity(Activity activity) {
        logWakeLockEvent("acquire " + activity);
        setActivityKeepScreenOn(activity, true);
    }

    private static PowerManager.WakeLock getOrCreateWakeLock() {
        // Locks on the WakeLock class so concurrent callers create at most one lock; returns null
        // while no application instance exists.
        synchronized (PowerManager.WakeLock.class) {
            if (wakeLock == null) {
                Xnw app = Xnw.getInstance();
                if (app != null) {
                    Context appContext = app.getApplicationContext();
                    wakeLock = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).newWakeLock((PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK), app.getPackageName() + ".wake-lock");
                }
            }

            return wakeLock;
        }
    }

    private static void logWakeLockEvent( String msg) {
        if (AppLife.getLogEnabled()) {
            Log.d("WakeLock", msg);
            SdLogUtils.writeLog("WakeLock", msg);
        }

    }

    public static synchronized void releaseWakeLock() {
        logWakeLockEvent("release");
        Activity activity = Xnw.getInstance().getCurrentActivity();
        if (activity != null) {
            releaseForActivity(activity);
        } else {
            PowerManager.WakeLock localWakeLock = getOrCreateWakeLock();
            // Releases only a held lock, so a release with nothing held does nothing.
            if (localWakeLock != null && localWakeLock.isHeld()) {
                localWakeLock.release();
                logWakeLockEvent("exec release");
            }
        }
    }

    private static synchronized void releaseForActivity(Activity activity) {
        logWakeLockEvent("release " + activity);
        setActivityKeepScreenOn(activity, false);
    }

    private static void setActivityKeepScreenOn( Activity activity,  boolean keepScreenOn) {
        // Decor view changes must happen on the UI thread, so other threads post the change to the
        // activity.
        if (T.isMainThread()) {
            activity.getWindow().getDecorView().setKeepScreenOn(keepScreenOn);
        } else {
           activity.runOnUiThread(() -> activity.getWindow().getDecorView().setKeepScreenOn(keepScreenOn));
        }

    }

    public static void acquire() {
        acquireWakeLock();
    }

    public static void release() {
        releaseWakeLock();
    }
}
