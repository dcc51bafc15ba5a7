package com.drarotix.qun.util;

import android.content.Context;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;

/**
 * The state of the session and the network, as the oldest screens ask for it.
 */
public final class AppState {
    private AppState() {
    }

    /** A user is logged in and has a passport. */
    public static boolean isSessionValid() {
        return AppUtils.getLoginUid() > 0 && AppUtils.hasPassport();
    }

    /** When a screen comes back: measure the network anew and reconnect the agent if needed. */
    public static void refreshSession(Context context) {
        NetCheck.checkAndReset(context);
        AppUtils.ensureLavaReady();
    }

    public static boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(Xnw.getContext());
    }

    public static boolean isNetAvailable() {
        return isNetworkAvailable();
    }
}
