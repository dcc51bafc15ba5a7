/*
 * Runs DLNA discovery and forwards each device it finds to the caller's listener. start creates a
 * DLNABrowserHandler on first use, registers a weakly linked DLNAListener on it, and begins
 * browsing. Each found service is marked online before it is handed to the outer listener. Removed
 * and alive events are ignored, and pause and resume have no effect. stop and release both tear
 * down the base keep-alive parts and drop the outer listener, so services found afterwards reach
 * no one.
 */
package com.hpplay.sdk.source.browse.alive;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.handler.DLNABrowserHandler;
import com.hpplay.sdk.source.browse.listener.BrowseListener;
import com.hpplay.sdk.source.browse.service.BrowseService;

import java.lang.ref.WeakReference;

public class DLNABrowserAdapter extends AliveBrowserAdapter {
    private static final String TAG = "DLNABrowserAdapter";
    private static final String ALIVE_NAME = "AliveDLNAHandler";
    /**
     * Passed to the base worker as its timeout, with INTERVAL_SECONDS as its scan period.
     */
    private static final int TIMEOUT_SECONDS = 60;
    private static final int INTERVAL_SECONDS = 10;
    private DLNAListener aliveListener;
    private BrowseListener listener;
    private Context context;
    private DLNABrowserHandler handler;

    public DLNABrowserAdapter(Context context, BrowseListener listener, boolean blockAlive) {
        super(ALIVE_NAME, TIMEOUT_SECONDS, INTERVAL_SECONDS, listener, blockAlive);
        this.context = context;
        this.listener = listener;
        this.aliveListener = new DLNAListener(this);
    }

    @Override
    public void start() {
        LeLog.i(TAG, "scan");
        // The handler is created only once, so a later start reuses it and just calls startBrowse
        // again.
        if (null == handler) {
            handler = new DLNABrowserHandler(context);
            handler.setListener(aliveListener);
        }
        handler.startBrowse();
    }

    @Override
    public void stop() {
        // Tears down the base handler and worker first; then browsing stops but the DLNA handler
        // is kept, so start can resume it.
        super.release();
        if (null != handler) {
            handler.stopBrowse();
        }
        if (null != listener) {
            listener = null;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void release() {
        LeLog.i(TAG, "release");
        super.release();
        // Unlike stop, this releases the DLNA handler rather than only stopping it; the field is
        // not cleared, so start will not build a new one.
        if (null != handler) {
            handler.release();
        }
        if (null != listener) {
            listener = null;
        }
    }

    @Override
    public void resume() {

    }

    private static class DLNAListener implements BrowseListener {
        /**
         * Weak, so a registered listener does not keep the adapter from being collected.
         */
        private WeakReference<DLNABrowserAdapter> ownerRef;

        private DLNAListener(DLNABrowserAdapter owner) {
            this.ownerRef = new WeakReference<DLNABrowserAdapter>(owner);
        }

        @Override
        public void serviceAdded(BrowseService service) {
            if (null == ownerRef) {
                return;
            }
            DLNABrowserAdapter adapter = ownerRef.get();
            if (null == adapter) {
                return;
            }
            service.setOnline(true);
            // Read into a local because stop or release may null the field; once cleared, found
            // services are dropped.
            BrowseListener listener = adapter.listener;
            if (null != listener) {
                listener.serviceAdded(service);
            }
        }

        @Override
        public void serviceRemoved(BrowseService service) {
            // nothing to do
        }

        @Override
        public void serviceAlive(BrowseService service) {
        }
    }
}
