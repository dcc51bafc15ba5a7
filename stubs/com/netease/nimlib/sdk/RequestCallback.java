// Stand-in for NetEase NIM (com.netease.nimlib.sdk; the only served version, 3.2.0, has an older API than the app's code).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
