/*
 * Adds listener delivery to BaseApiCallback through a weakly held BaseApiRequest. onSuccess passes
 * the parsed JSON to onParsed, and both message hooks close the request's loading dialog before
 * calling onComplete or onMessageError. If the request has been collected, each step does nothing.
 */
package com.drarotix.productlibrary.net;

import java.lang.ref.WeakReference;

public abstract class BaseLoadingCallback extends BaseApiCallback {
    private WeakReference requestRef;

    private void dismissLoading() {
        BaseApiRequest request = getRequest();
        if (request != null) {
            request.dismissLoading();
        }
    }

    private BaseOnApiRequestListener getRequestListener() {
        // getListener may throw IllegalStateException when the listener is gone in strict mode
        // while the activity is alive.
        if ((this.requestRef != null) && (this.requestRef.get() != null)) {
            BaseApiRequest request = (BaseApiRequest) this.requestRef.get();
            return request.getListener();
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        BaseOnApiRequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onParsed(this.responseJson2);
        }
    }

    @Override
    protected void showErrorMessage() {
        super.showErrorMessage();
        // The dialog is closed before the listener runs, so the listener sees it already gone.
        dismissLoading();
        BaseOnApiRequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onMessageError(this.responseJson2, this.errorCode, this.errorMessage);
        }
    }

    @Override
    protected void showSuccessMessage() {
        super.showSuccessMessage();
        dismissLoading();
        BaseOnApiRequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onComplete(this.responseJson2);
        }
    }

    protected BaseApiRequest getRequest() {
        return this.requestRef == null ? null : (BaseApiRequest) this.requestRef.get();
    }
}
