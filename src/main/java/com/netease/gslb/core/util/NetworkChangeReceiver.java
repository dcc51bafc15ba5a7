/*
 * Forwards every broadcast it receives, whatever the intent, to the listeners in
 * NetworkUtils.callbacks. It copies the set under its lock, so listeners can add or remove
 * themselves while being called.
 */
package com.netease.gslb.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Set<NetworkUtils.NetworkChangeListener> snapshot;
        synchronized (NetworkUtils.callbacks) {
            snapshot = new HashSet<>(NetworkUtils.callbacks);
        }
        for (NetworkUtils.NetworkChangeListener listener : snapshot) {
            if (listener != null) {
                listener.onNetworkChanged();
            }
        }
    }
}
