/*
 * Drives the loading dialog and toasts of a BaseActivity that is held only weakly. Each UI hook
 * first looks the activity up and does nothing if it is gone or finishing. If a hook is called off
 * the main thread, it posts itself again with runOnUiThread, so dialogs and toasts are only
 * touched on the UI thread. Flags set after construction gate showLoading, showMessage and
 * showToast, so they must be set before the request fires. ApiWorkflow.request builds one of these
 * for each request.
 */
package com.drarotix.qun.engine.net;

import android.app.Activity;

import com.drarotix.productlibrary.net.BaseCall;
import com.drarotix.productlibrary.net.IApiRequestUi;
import com.drarotix.productlibrary.thread.ThreadUtils;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * App侧 {@link IApiRequestUi}：绑定 {@link Activity} 弱引用与 Toast/Loading 开关，并将 {@link BaseCall} 挂到 {@link com.drarotix.qun.activity.base.BaseActivity}。
 */
public final class ApiUi implements IApiRequestUi {
    /**
     * Weak so a pending request does not keep the activity alive; once it is collected,
     * getActivity returns null and every hook becomes a no-op.
     */
    private final WeakReference activityRef;
    /**
     * Gates showMessage; the separate showToast method is gated by showErrorToast instead, and
     * showLoadNow switches showLoading to the immediate dialog.
     */
    private boolean            showToast;
    private boolean            showErrorToast;
    private boolean            showDialog;
    private boolean            showLoadNow;
    /**
     * Set to empty in the only constructor and never reassigned, so every dialog call passes empty
     * text.
     */
    private final String       loadText;

    /**
     * Defaults: message toasts and the loading dialog are on, error toasts are off, and
     * showLoadNow stays false until enableNowLoadDialog.
     */
    public ApiUi(final BaseActivity baseActivity) {
        activityRef = new WeakReference(baseActivity);
        showErrorToast = false;
        showToast = true;
        showDialog = true;
        loadText = "";
    }

    @Override
    public void dismissDialog() {
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity == null || baseActivity.isFinishing()) {
            return;
        }
        // On the main thread it asks the activity for its load dialog and dismisses it only if it
        // is showing, so calling it twice is harmless.
        if (ThreadUtils.isMainThread()) {
            final XnwProgressDialog dlg = baseActivity.getLoadDialog(loadText);
            if (dlg.isShowing()) {
                dlg.dismiss();
            }
        } else {
            // The posted call runs dismissDialog again, which repeats the null and finishing
            // check, because the activity may finish between the post and the run.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        }
    }

    public void disableDialog() {
        this.showDialog = false;
    }

    public void disableToast() {
        showToast = false;
    }

    @Override
    public Activity getActivity() {
        return (Activity) activityRef.get();
    }

    @Override
    public void attachCall(final BaseCall call) {
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null && !baseActivity.isFinishing()) {
            // A call is only registered with a live, non-finishing activity; otherwise it is not
            // attached anywhere.
            baseActivity.addCall(call);
        }
    }

    @Override
    public void showMessage(final String message) {
        if (!showToast) {
            return;
        }
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null && !baseActivity.isFinishing()) {
            if (ThreadUtils.isMainThread()) {
                ToastUtil.showDebugToast(message);
            } else {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(message);
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {
        if (!showDialog) {
            return;
        }
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null && !baseActivity.isFinishing()) {
            if (ThreadUtils.isMainThread()) {
                // applyOrderUiRules in ApiWorkflow turns this on for order and payment endpoints,
                // choosing showLoadDialogNow over showLoadDialog(loadText, true).
                if (showLoadNow) {
                    baseActivity.showLoadDialogNow(loadText);
                } else {
                    baseActivity.showLoadDialog(loadText, true);
                }
            } else {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }
        }
    }

    @Override
    public void showToast(final String message) {
        // Off by default; only enableErrorToast, driven by the isError argument of
        // ApiWorkflow.request, lets these messages through.
        if (!showErrorToast) {
            return;
        }
        final BaseActivity baseActivity = (BaseActivity)getActivity();
        if (baseActivity != null && !baseActivity.isFinishing()) {
            if (ThreadUtils.isMainThread()) {
                ToastUtil.showDebugToast(message);
            } else {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        }
    }

    public void enableNowLoadDialog() {
        showLoadNow = true;
    }

    public void enableErrorToast() {
        showErrorToast = true;
    }
}
