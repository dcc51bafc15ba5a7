/*
 * The UI side of a request: BaseCall registers with attachCall and calls showLoading before
 * sending, and callbacks reach the activity through getActivity. The defaults route onRequestStart
 * to showLoading and use the activity as the context.
 */
package com.drarotix.productlibrary.net;

import android.app.Activity;

public interface IApiRequestUi {
    void attachCall(BaseCall call);

    void showToast(String message);

    void showMessage(String message);

    void showLoading();

    void dismissDialog();

    Activity getActivity();

    /** A request goes out: shows the loading state. */
    default void onRequestStart() {
        showLoading();
    }

    default android.content.Context getContext() {
        return getActivity();
    }
}
