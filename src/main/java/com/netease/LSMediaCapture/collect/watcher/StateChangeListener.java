/*
 * Forwards the app's active and inactive transitions to the watcher as the same trigger 2, and
 * skips both while the watcher is disabled.
 */
package com.netease.LSMediaCapture.collect.watcher;

import com.netease.LSMediaCapture.collect.watcher.app.AppStateMonitor;

class StateChangeListener implements AppStateMonitor.Listener {

    final DcWatcher watcher;

    StateChangeListener(DcWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onActive() {
        if (!DcWatcher.isDisabled(watcher)) {
            // trigger id 2: state change
            DcWatcher.onTrigger(watcher, 2);
        }
    }

    @Override
    public void onInactive() {
        // Inactive reuses id 2, so the trigger id alone doesn't tell the watcher which transition
        // happened.
        if (!DcWatcher.isDisabled(watcher)) {
            DcWatcher.onTrigger(watcher, 2);
        }
    }
}
