package com.netease.gslb.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

/**
 * Sends broadcasts to the same listeners as the NetworkUtils callback, so one change can notify a
 * listener from both paths.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (NetworkUtils.NetworkChangeListener listener : (Set<NetworkUtils.NetworkChangeListener>) NetworkUtils.getCallbacks()) {
            if (listener != null) {
                listener.onNetworkChanged();
            }
        }
    }
}
