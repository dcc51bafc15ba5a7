package com.drarotix.qun.activity.scanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Used by CaptureActivity, as zxing's InactivityTimer: closes the scanner after
 * five minutes without a decode. onActivity restarts the countdown, onPause stops it, onResume
 * starts it again, shutdown ends it for good.
 */
final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    synchronized void onActivity() {
        cancel();
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    synchronized void onPause() {
        cancel();
    }

    synchronized void onResume() {
        onActivity();
    }

    void shutdown() {
        cancel();
    }

    private synchronized void cancel() {
        handler.removeCallbacks(finishTask);
    }
}
