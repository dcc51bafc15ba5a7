package com.drarotix.qun.activity.scanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Used by CameraHardwareManager.startPreview / setTorch: while started, asks the
 * camera to focus again two seconds after each focus ends, when its focus mode is auto or macro.
 * The callback set by the owner hears of every focus.
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {

    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final boolean useAutoFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };
    private boolean stopped;
    private boolean focusing;
    private Camera.AutoFocusCallback callback;

    AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        String mode = camera == null || camera.getParameters() == null
                ? null : camera.getParameters().getFocusMode();
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        start();
    }

    void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        if (callback != null) {
            callback.onAutoFocus(success, theCamera);
        }
        if (!stopped) {
            handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    synchronized void start() {
        stopped = false;
        focus();
    }

    private synchronized void focus() {
        if (useAutoFocus && !stopped && !focusing) {
            try {
                camera.autoFocus(this);
                focusing = true;
            } catch (RuntimeException re) {
                Log.w("AutoFocusManager", "Unexpected exception while focusing", re);
            }
        }
    }

    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Log.w("AutoFocusManager", "Unexpected exception while cancelling focusing", re);
            }
        }
        focusing = false;
    }
}
