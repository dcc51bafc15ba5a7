package com.drarotix.qun.activity.qun.util;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;

/**
 * The network check the group lists (BaseAsyncSrvActivity screens) make before a refresh or a
 * load-more request.
 */
public final class ListRequestGuard {

    private ListRequestGuard() {
    }

    /**
     * True when a network is connected; otherwise shows the network tip and returns false, and
     * the caller ends its pull-down state (onListLoaded(type, null)) instead of requesting.
     */
    public static boolean isNetworkUp(Context context) {
        if (NetCheck.isConnected()) {
            return true;
        }
        AppUtils.showShortToastRes(context, R.string.net_status_tip);
        return false;
    }
}
