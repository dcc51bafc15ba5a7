/*
 * Shows a progress dialog when constructed, runs doWork on whatever thread runs it, then calls
 * onAfterRun on that thread. Afterwards it posts onUiFinish, which dismisses the dialog, to the UI
 * thread if the activity is still alive. It must be constructed on the main thread: elsewhere no
 * dialog is shown, and it throws when a test environment directory exists. The activity is held
 * only through a weak reference.
 */
package com.drarotix.qun.common;

import android.app.Activity;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;

public abstract class LoadingRunnable implements Runnable {
    private final WeakReference activityRef;
    private final WeakReference secondaryRef;
    private XnwProgressDialog dialog;

    public LoadingRunnable(BaseActivity act) {
        this.activityRef = new WeakReference<>(act);
        this.secondaryRef = null;
        showLoading();
    }

    private void showLoading() {
        showDialog(getActivity());
    }

    private void showDialog(BaseActivity act) {
        // Off the main thread no dialog is created. It throws only when PathUtil.hasTestEnvDir is
        // true.
        if (!ValueUtil.isMainThread()) {
            if (PathUtil.hasTestEnvDir()) {
                throw new IllegalStateException("This is not UI thread.");
            }
        } else if (act != null) {
            dialog = new XnwProgressDialog(act, "");
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (ValueUtil.isMainThread()) {
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns null once the activity has been collected or is finishing.
     */
    protected BaseActivity getActivity() {
        BaseActivity act = null;
        if (activityRef != null) {
            act = (BaseActivity) activityRef.get();
        }
        final BaseActivity result;
        if ((act != null) && !act.isFinishing()) {
            result = act;
        } else {
            result = null;
        }
        return result;
    }

    protected void onAfterRun() {
    }

    /**
     * Subclasses that override this must call super, or the dialog stays open.
     */
    protected void onUiFinish() {
        dismissDialog();
    }

    @Override
    public final void run() {
        // The finally block makes the cleanup run even if doWork throws; the exception still
        // propagates afterwards.
        try {
            doWork();
        } finally {
            onAfterRun();
            final Activity curr = getActivity();
            // If the activity is gone or finishing, no dismissal is posted.
            if ((curr != null) && !curr.isFinishing()) {
                curr.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUiFinish();
                    }
                });
            }
        }
    }

    public abstract void doWork();
}
