/*
 * Base for browse adapters that pass each discovered service to a background keep-alive worker.
 * Subclasses report services through onService, which adds the service to the BrowserHandler
 * worker. The first report schedules a start message three seconds later. Further reports before
 * that message runs cancel it and reschedule, so the delay restarts from the latest service. With
 * blockAlive set, neither handler nor worker is created, so onService and release do nothing.
 * handleService and release both lock the adapter, so adding a service and tearing down cannot
 * interleave.
 */
package com.hpplay.sdk.source.browse.alive;

import android.os.Handler;
import android.os.Message;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.handler.BrowserHandler;
import com.hpplay.sdk.source.browse.listener.BrowseListener;
import com.hpplay.sdk.source.browse.service.BrowseService;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class AliveBrowserAdapter {
    private static final int MSG_START = 0;
    /**
     * Null when blockAlive was set or after release; every use checks for null first.
     */
    private AliveHandler aliveHandler;
    private BrowserHandler worker;

    /**
     * The Handler is built with no Looper argument, so it binds to the calling thread's Looper,
     * and that thread must have one. Its delayed start message is handled on that thread.
     */
    AliveBrowserAdapter(String name, final int timeoutSecond, final int scanSecond, BrowseListener listener, boolean blockAlive) {
        if (!blockAlive) {
            aliveHandler = new AliveHandler(this);
            worker = new BrowserHandler(name, timeoutSecond, scanSecond);
            worker.setListener(listener);
        }
    }

    private synchronized void handleService(BrowseService service) {
        if (null != worker) {
            worker.addService(service);
        }

        // isStart turns true only once MSG_START has been handled. Until then each new service
        // pushes the start back by another three seconds.
        if (null != aliveHandler && !aliveHandler.isStart()) {
            // start the alive worker thread after a short delay
            aliveHandler.removeMessages(MSG_START);
            aliveHandler.sendEmptyMessageDelayed(MSG_START, TimeUnit.SECONDS.toMillis(3));
        }
    }

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public synchronized void release() {
        if (null != aliveHandler) {
            // Clears the pending start message before the fields are nulled, so a queued start
            // cannot run after the worker is released.
            aliveHandler.removeCallbacksAndMessages(null);
            aliveHandler = null;
        }
        if (null != worker) {
            worker.release();
            worker = null;
        }
    }

    public void onService(BrowseService service) {
        handleService(service);
    }

    private static class AliveHandler extends Handler {
        private static final String TAG = "AliveHandler";
        /**
         * Held weakly so a pending delayed message does not keep the adapter alive; if the adapter
         * was collected, the message is dropped.
         */
        private WeakReference<AliveBrowserAdapter> owner;
        private boolean started;

        AliveHandler(AliveBrowserAdapter owner) {
            this.owner = new WeakReference<AliveBrowserAdapter>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == owner) {
                return;
            }
            AliveBrowserAdapter adapter = owner.get();
            if (null == adapter) {
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    LeLog.d(TAG, "handleMessage MSG_START");
                    // The started flag prevents a second start of the worker thread if MSG_START
                    // is delivered again.
                    if (null != adapter.worker && !started) {
                        LeLog.d(TAG, "handleMessage start Thread");
                        adapter.worker.start();
                    }
                    // Set even when the worker is null, which stops handleService from scheduling
                    // any more starts.
                    started = true;
                    break;
            }
        }

        public boolean isStart() {
            return started;
        }
    }
}
