/*
 * Turns network monitor events into watcher triggers. While the watcher is started, a network
 * becoming available or changing fires trigger 3, but only if the device currently reports a
 * connection. Every other event is ignored, and so is every event that arrives before the watcher
 * starts.
 */
package com.netease.LSMediaCapture.collect.watcher;

import com.netease.LSMediaCapture.dc.watcher.network.NetworkEnums;
import com.netease.LSMediaCapture.dc.watcher.network.NetworkMonitor;
import com.netease.LSMediaCapture.dc.watcher.network.NetworkUtils;

class NetworkEventListener implements NetworkMonitor.NetworkListener {

    final DcWatcher watcher;

    NetworkEventListener(DcWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onNetworkEvent(NetworkEnums.Event event) {
        if (!DcWatcher.isStarted(watcher)) {
            return;
        }
        // Both checks must pass: an available or change event with no live connection fires
        // nothing.
        if ((event == NetworkEnums.Event.NETWORK_AVAILABLE || event == NetworkEnums.Event.NETWORK_CHANGE)
            && NetworkUtils.isConnected(watcher.context)) {
            // trigger id 3: network came up or changed
            DcWatcher.onTrigger(watcher, 3);
        }
    }
}
