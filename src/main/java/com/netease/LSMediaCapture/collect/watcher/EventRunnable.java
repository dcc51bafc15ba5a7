/*
 * Runs one watcher event on whichever thread executes it: it logs the event's name looked up by
 * index, then passes that same index to the watcher's handleEvent.
 */
package com.netease.LSMediaCapture.collect.watcher;

import com.netease.LSMediaCapture.collect.base.log.DcLogger;

class EventRunnable implements Runnable {

    final DcWatcher watcher;
    final int index;

    EventRunnable(DcWatcher watcher, int eventIndex) {
        this.watcher = watcher;
        this.index = eventIndex;
    }

    @Override
    public void run() {
        DcLogger.info("onEvent " + DcWatcher.getEventNames().get(index));
        watcher.handleEvent(index);
    }
}
