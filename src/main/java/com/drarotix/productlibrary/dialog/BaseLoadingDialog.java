/*
 * Shows a loading dialog shared by nested callers through a counter. Each show() raises the count,
 * and only a call that finds it at zero or below starts the subclass animation and shows the
 * window. Each dismiss() lowers the count, and only a call that brings it to zero or below stops
 * the animation, hides the window and cancels any OkHttp call held in callRef. Subclasses supply
 * the layout, the two view ids and the animation, and init() binds those views once from the
 * constructor.
 */
package com.drarotix.productlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.productlibrary.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public abstract class BaseLoadingDialog extends Dialog {
    /**
     * Number of show() calls not yet matched by dismiss(); e.g. two shows and one dismiss leave it
     * at 1 and the dialog stays up.
     */
    private final AtomicInteger showCount;
    private final Context context;
    private final boolean noTouchDismiss;
    private TextView messageView;
    private ImageView loadingImage;
    private WeakReference callRef;

    public BaseLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.showCount = new AtomicInteger(0);
        this.context = context;
        this.noTouchDismiss = false;
        callRef = null;
        // An empty message makes init hide the message view until setMessage is called.
        this.init("");
    }

    private void init(String message) {
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        super.setContentView(getLayoutId());
        Window window = this.getWindow();
        // With noTouchDismiss false, as this constructor sets it, the window is placed top-centre
        // and a tap outside cancels the dialog.
        if (!this.noTouchDismiss && window != null) {
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            this.setCanceledOnTouchOutside(true);
        }
        messageView = findViewById(getMessageViewId());
        if (message == null || "".equals(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            setMessage(message);
        }
        loadingImage = findViewById(getLoadingImageId());
        try {
            setCancelable(true);
        } catch (Exception ex) {

        }
    }

    @Override
    public void dismiss() {
        try {
            // Only the dismiss that brings the count to zero or below tears down; e.g. 2 → 1
            // returns here.
            if (showCount.decrementAndGet() > 0) {
                return;
            }
            loadingImage.clearAnimation();
            if (isShowing()) {
                super.dismiss();
            }
            // callRef is a raw WeakReference, so its referent is cast back to Call; a cleared
            // reference gives null and nothing is cancelled.
            Call call = callRef == null ? null : (Call) callRef.get();
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            // The count is reset to 0.
            showCount.set(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public void setMessage(final String message) {
        try {
            // Views are only touched on the main thread; from any other thread the same call is
            // posted to the view and rerun there.
            if (ThreadUtils.isMainThread()) {
                messageView.setText(message);
                if (!messageView.isShown()) {
                    messageView.setVisibility(View.VISIBLE);
                }
            } else {
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        setMessage(message);
                    }
                });
            }
        } catch (NullPointerException e) {
            // Ignore
        }
    }

    @Override
    public boolean isShowing() {
        // A failing platform check counts as not showing, so dismiss() skips super.dismiss()
        // instead of throwing.
        try {
            return super.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void show() {
        try {
            // getAndIncrement returns the old value, so later shows only raise the count; off the
            // main thread the count and animation change but the window is not shown.
            if (showCount.getAndIncrement() <= 0) {
                loadingImage.startAnimation(createShowAnimation());
                if (ThreadUtils.isMainThread()) {
                    super.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Undoes the increment already made, tearing down if it was the only show.
            dismiss();
        }
    }

    public abstract int getLayoutId();

    public abstract int getMessageViewId();

    public abstract int getLoadingImageId();

    public abstract Animation createShowAnimation();
}
