/*
 * A progress dialog that counts nested show() and dismiss() calls so that the window appears on
 * the first show and goes away only when the last matching dismiss arrives. It spins an image with
 * an animation that subclasses supply. On the final dismiss it also cancels the linked HTTP call
 * if that call is still running. setMessage can be called from any thread.
 */
package com.drarotix.productlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.productlibrary.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public abstract class MccProgressDialog extends Dialog {

    /**
     * Held weakly, so the dialog does not keep the call reachable; read and cancelled only on the
     * final dismiss.
     */
    private WeakReference<Call> callRef;
    private ImageView progressImage;
    private TextView messageView;
    /**
     * Number of show() calls not yet matched by a dismiss(); teardown happens when it falls to 0
     * or below.
     */
    private AtomicInteger showCount;

    protected MccProgressDialog(Context context) {
        super(context);
    }

    public void setMessage(final String message) {
        try {
            if (ThreadUtils.isMainThread()) {
                messageView.setText(message);
                if (!messageView.isShown())
                    messageView.setVisibility(View.VISIBLE);
            } else {
                // Off the main thread, the runnable re-enters setMessage on the view's thread,
                // where the first branch applies.
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        setMessage(message);
                    }
                });
            }
        } catch (NullPointerException e) {

        }
    }

    @Override
    public boolean isShowing() {
        // Any exception from the platform check is reported as "not showing", which also guards
        // the check inside dismiss().
        try {
            return super.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void show() {
        try {
            // Only the first of nested show() calls actually shows the dialog
            if (showCount.getAndIncrement() <= 0) {
                // Called off the main thread, this still raises the count and starts the
                // animation, but the window itself is not shown.
                progressImage.startAnimation(createAnimation());
                if (ThreadUtils.isMainThread()) {
                    super.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed show is undone through dismiss, which lowers the count again.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Example: two shows raise the count to 2; the first dismiss drops it to 1 and returns
            // here, and the second drops it to 0 and tears down.
            if (showCount.decrementAndGet() > 0) {
                return;
            }
            progressImage.clearAnimation();
            if (isShowing()) {
                super.dismiss();
            }
            final Call call = callRef == null ? null : callRef.get();
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            // Reset to 0 so the next show() (getAndIncrement gives 0, which is <= 0) shows again,
            // even after an extra dismiss, and nested calls after it count from there.
            showCount.set(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public abstract Animation createAnimation();
}
