/*
 * Bridges the task scheduler to the watcher: each scheduled retry fires trigger 4, with no started
 * or disabled check here, unlike the network and state listeners.
 */
package com.netease.LSMediaCapture.collect.watcher;

import com.netease.LSMediaCapture.collect.watcher.timer.TaskScheduler;

class RetryCallback implements TaskScheduler.Callback2 {

    final DcWatcher watcher;

    RetryCallback(DcWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onRetry() {
        // trigger id 4: scheduled task
        DcWatcher.onTrigger(watcher, 4);
    }
}
