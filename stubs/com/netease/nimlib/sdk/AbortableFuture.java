// Stand-in for NetEase NIM (com.netease.nimlib.sdk; the only served version, 3.2.0, has an older API than the app's code): a request whose answer comes through its
// callback, on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class AbortableFuture<T> {
    private final T result;
    private boolean aborted;

    public AbortableFuture(T result) {
        this.result = result;
    }

    public void setCallback(final RequestCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!aborted && callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    public boolean abort() {
        aborted = true;
        return true;
    }
}
