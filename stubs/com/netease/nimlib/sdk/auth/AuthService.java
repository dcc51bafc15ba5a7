// Stand-in for NetEase NIM (com.netease.nimlib.sdk; the only served version, 3.2.0, has an older API than the app's code): signing in to the IM service. There is no
// IM server here: a login is taken as it is given and answered as succeeded.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    private LoginInfo current;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        current = info;
        return new AbortableFuture<>(info);
    }

    public void logout() {
        current = null;
    }
}
