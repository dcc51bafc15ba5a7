// Stand-in for Huawei's HMSAgent helper (com.huawei.android.hms.agent, not served by any registry): logging.
package com.huawei.android.hms.agent.common;

import android.util.Log;

public final class HMSAgentLog {
    private HMSAgentLog() {
    }

    public static void d(String message) {
        Log.d("HMSAgent", message);
    }
}
