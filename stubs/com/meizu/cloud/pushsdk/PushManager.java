// Stand-in for the Meizu (Flyme) push SDK's PushManager (com.meizu.cloud.pushsdk, not served by any
// registry). Registration needs Flyme's push service, which is not here: the calls are only logged,
// and no registration result is sent to the app.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

public final class PushManager {
    private static final String TAG = "MeizuPush";

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.d(TAG, "register " + appId + ": Flyme push service is not available");
    }

    public static void unRegister(Context context, String appId, String appKey) {
        Log.d(TAG, "unRegister " + appId + ": Flyme push service is not available");
    }
}
