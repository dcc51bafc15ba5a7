/*
 * Holds the callback and a weakly held request listener for one API request, and lets a subclass
 * supply the loading dialog that dismissLoading closes. The activity comes from the callback, so
 * callback must be set before getActivity or dismissLoading is called.
 */
package com.drarotix.productlibrary.net;

import android.app.Activity;

import com.drarotix.productlibrary.dialog.BaseLoadingDialog;
import com.drarotix.productlibrary.thread.ThreadUtils;

import java.lang.ref.WeakReference;

public abstract class BaseApiRequest {
    protected BaseApiCallback callback;
    private String dialogTag;
    private WeakReference listenerRef;
    private boolean strictListener;
    private String requestInfo;

    BaseOnApiRequestListener getListener() {
        // If the listener was collected while the activity is still active and strictListener is
        // set, this throws with requestInfo in the message instead of returning null.
        BaseOnApiRequestListener listener = this.listenerRef == null ? null : (BaseOnApiRequestListener) this.listenerRef.get();
        if (listener != null) {
            return listener;
        }
        if ((this.listenerRef != null) && (getActivity() != null) && (this.strictListener)) {
            throw new IllegalStateException("Error: BaseOnApiRequestListener be gc when activity is running. " + this.requestInfo);
        }
        return null;
    }
    protected Activity getActivity() {
        return this.callback.getActiveActivity();
    }
    public String getDialogTag() {
        return this.dialogTag == null ? "" : this.dialogTag;
    }
    void dismissLoading() {
        // Acts only on the main thread with a live activity; createLoadingDialog must return the
        // instance that was shown, or its show count is not the one decremented.
        if ((ThreadUtils.isMainThread()) && (this.callback.getActiveActivity() != null)) {
            BaseLoadingDialog loadingDialog = createLoadingDialog(getDialogTag());
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    public abstract BaseLoadingDialog createLoadingDialog(String dialogTag);
}
