// Stand-in for Huawei's HMSAgent helper (com.huawei.android.hms.agent, not served by any registry): the result of a sign-in.
package com.huawei.android.hms.agent.hwid.handler;

public interface SignInHandler {
    /** retCode 0 with a SignInHuaweiId on success. */
    void onResult(int retCode, Object signInHuaweiId);
}
