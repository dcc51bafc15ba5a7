/*
 * Handles the result of fetching the collection strategy from the server, the step that arms the
 * watcher. On success it records the fetch time. If the strategy is enabled, it then stores the
 * strategy and the DC_EVENT handler on the watcher and starts the watcher if shouldStart allows
 * it. A disabled strategy or a failure only logs.
 */
package com.netease.LSMediaCapture.collect.watcher;

import com.netease.LSMediaCapture.collect.base.log.DcLogger;
import com.netease.LSMediaCapture.collect.base.handler.HandlerManager;
import com.netease.LSMediaCapture.dc.protocol.DCStrategy;
import com.netease.LSMediaCapture.dc.protocol.StrategyFetcher;

class StrategyFetchCallback implements StrategyFetcher.Callback2<DCStrategy> {

    final DcWatcher watcher;

    StrategyFetchCallback(DcWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure, code and msg are dropped and the fetch time is left unchanged.
        DcLogger.info("unable to start watcher, as fetch strategy from DCServer failed!");
    }

    @Override
    public void onSuccess(DCStrategy strategy) {
        DcLogger.info("fetch dc strategy=" + strategy);
        // The time is recorded before the enable check, so a disabled reply still counts as a
        // fetch.
        StrategyFetchTracker.getInstance().setFetchTime(System.currentTimeMillis());
        if (strategy.isEnable()) {
            // Strategy and handler are assigned before shouldStart and start run, since those
            // calls receive the updated watcher.
            watcher.strategy = strategy;
            watcher.handler = HandlerManager.getInstance().getHandler("DC_EVENT");
            DcLogger.info("watcher inited!");
            if (DcWatcher.shouldStart(watcher)) {
                DcWatcher.start(watcher);
            }
        } else {
            DcLogger.info("DCServer disable client dc!");
        }
    }
}
