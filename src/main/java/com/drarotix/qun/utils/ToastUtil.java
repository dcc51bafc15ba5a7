/*
 * Shows toasts from any thread through one worker, showToastInternal, which every public method
 * reaches with a text, a duration and the centered and feedback choices. Empty text, or an app in
 * the background, shows nothing. On the main thread a plain toast reuses the last plain Toast from
 * a weak reference by changing its text and duration, while centered and feedback toasts are built
 * anew from their own layouts. Off the main thread the call is reposted to the current activity's
 * UI thread and dropped when no activity exists.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Desc: 提示信息工具类
 */
public final class ToastUtil {

    /**
     * Weak references let a cached Toast be collected; a cleared reference simply leads to a new
     * toast.
     */
    private static WeakReference lastToast = null;
    /**
     * Receives each centered or feedback toast as it is created.
     */
    private static WeakReference centerToast = null;

    public static void showToastById(int resId) {
        showToastByIdDuration(resId, Toast.LENGTH_SHORT);
    }

    public static void showToastByIdDuration(final int resId, final int duration) {
        Xnw app = Xnw.getInstance();
        // The text comes from the application's resources, so callers need only a resource id, not
        // a Context.
        String text = app.getResources().getString(resId);
        showToastWithDuration(text, duration);
    }

    public static void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String text, int duration) {
        showToastCentered(text, duration, false);
    }

    public static void showToastCentered(String text, int duration, boolean centered) {
        showToastInternal(text, duration, centered, false);
    }

    public static void showToastInternal(final String text, final int duration, final boolean centered, final boolean feedback) {
        if (!TextUtils.isEmpty(text) && !AppUtils.isAppBackground()) {
            Xnw app = Xnw.getInstance();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    // A feedback call with centered false looks up the plain cache, yet still
                    // builds a feedback toast because the next check tests feedback.
                    Reference reference = centered ? centerToast : lastToast;
                    Toast cachedToast = reference != null ? (Toast) reference.get() : null;
                    // Only a plain toast with a live cached instance takes the reuse branch.
                    if (cachedToast == null || centered || feedback) {
                        Toast toast;
                        if (feedback) {
                            View view = LayoutInflater.from(app).inflate(R.layout.layout_toast_feedback_center, null);
                            TextView content = view.findViewById(R.id.tvContent);
                            content.setText(text);
                            toast = new Toast(app);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            // Custom-layout toasts are always short; the duration argument applies
                            // only to plain toasts.
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            centerToast = new WeakReference(toast);
                        } else if (centered) {
                            View view = LayoutInflater.from(app).inflate(R.layout.layout_toast_center, null);
                            TextView content = view.findViewById(R.id.tvContent);
                            content.setText(text);
                            toast = new Toast(app);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            centerToast = new WeakReference(toast);
                        } else {
                            toast = Toast.makeText(app, text, duration);
                            lastToast = new WeakReference(toast);
                        }
                        toast.show();
                    } else {
                        // The same Toast object gets the new text and duration and is shown again.
                        cachedToast.setText(text);
                        cachedToast.setDuration(duration);
                        cachedToast.show();
                    }
                } catch (WindowManager.BadTokenException | IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                // Off the main thread the toast depends on a current activity; without one nothing
                // is shown.
                final Activity activity = app.getCurrentActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        // The reposted call keeps the requested centered and feedback layout.
                        showToastInternal(text, duration, centered, feedback);
                    });
                }
            }

        }
    }

    // the same toasts under the names other files call them by

    public static void show(int resId) {
        showToastById(resId);
    }

    public static void show(int resId, int duration) {
        showToastByIdDuration(resId, duration);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(String text, int duration) {
        showToastWithDuration(text, duration);
    }

    public static void show(String text, int duration, boolean centered) {
        showToastCentered(text, duration, centered);
    }

    public static void showToast(int resId, int duration) {
        showToastByIdDuration(resId, duration);
    }

    public static void showById(int resId) {
        showToastById(resId);
    }

    public static void showById(int resId, int duration) {
        showToastByIdDuration(resId, duration);
    }

    public static void showRes(int resId, int duration) {
        showToastByIdDuration(resId, duration);
    }

    public static void showToastRes(int resId) {
        showToastById(resId);
    }

    public static void showToastRes(int resId, int duration) {
        showToastByIdDuration(resId, duration);
    }

    public static void showWithDuration(int resId, int duration) {
        showToastByIdDuration(resId, duration);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showMessageRes(int resId) {
        showToastById(resId);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showText(String text, int duration) {
        showToastWithDuration(text, duration);
    }

    /** A toast only on development builds. */
    public static void showDebugToast(String text) {
        if (PathUtil.isDebuggableApp()) {
            showToast(text);
        }
    }

    public static void showWithOptions(String text, int durationMillis, boolean centered, boolean feedback) {
        // Milliseconds over 2000 map to Toast.LENGTH_LONG and anything else to LENGTH_SHORT, so
        // 3000 is long and 2000 is short; centered or feedback toasts stay short either way.
        showToastInternal(text, durationMillis > 2000 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT, centered, feedback);
    }
}
