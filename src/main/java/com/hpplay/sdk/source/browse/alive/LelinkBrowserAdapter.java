/*
 * Runs Lelink discovery through a JmDNSBrowerHandler and forwards each device it finds to the
 * caller's listener. start creates the handler on first use, attaches a weakly linked
 * LelinkListener, and begins browsing. pause stops browsing and resume restarts it on the same
 * handler. stop is the same as release: it tears down the base keep-alive parts and stops
 * browsing. Found services are marked online before being passed on; removed and alive events are
 * ignored.
 */
package com.hpplay.sdk.source.browse.alive;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.handler.JmDNSBrowerHandler;
import com.hpplay.sdk.source.browse.listener.BrowseListener;
import com.hpplay.sdk.source.browse.service.BrowseService;

import java.lang.ref.WeakReference;

public class LelinkBrowserAdapter extends AliveBrowserAdapter {
    private static final String TAG = "LelinkBrowserAdapter";
    private static final String ALIVE_NAME = "AliveLelinkHandler";
    private static final int TIMEOUT_SECONDS = 60;
    private static final int INTERVAL_SECONDS = 10;
    private LelinkListener aliveListener;
    private BrowseListener listener;
    private Context context;
    private JmDNSBrowerHandler handler;

    public LelinkBrowserAdapter(Context context, BrowseListener listener, boolean blockAlive) {
        super(ALIVE_NAME, TIMEOUT_SECONDS, INTERVAL_SECONDS, listener, blockAlive);
        LeLog.d(TAG, " new lelink adpter ");
        this.context = context;
        this.listener = listener;
        this.aliveListener = new LelinkListener(this);
    }

    @Override
    public void start() {
        LeLog.d(TAG, "Lelink scan");
        // Created once and kept; after release the same handler is reused if start is called
        // again.
        if (null == handler) {
            handler = new JmDNSBrowerHandler(context);
            handler.setListener(aliveListener);
        }
        handler.startBrowse();
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public void pause() {
        // Both pause and resume do nothing before the first start, since the handler does not
        // exist yet.
        if (null != handler) {
            handler.stopBrowse();
        }
    }

    @Override
    public void release() {
        LeLog.i(TAG, "release");
        super.release();
        if (null != handler) {
            handler.stopBrowse();
        }
        // Clears only this field; the handler still holds the listener it was given in start.
        if (null != aliveListener) {
            aliveListener = null;
        }
    }

    @Override
    public void resume() {
        if (null != handler) {
            handler.resumeBrowse();
        }
    }

    private static class LelinkListener implements BrowseListener {
        private WeakReference<LelinkBrowserAdapter> ownerRef;

        private LelinkListener(LelinkBrowserAdapter owner) {
            this.ownerRef = new WeakReference<LelinkBrowserAdapter>(owner);
        }

        @Override
        public void serviceAdded(BrowseService service) {
            if (null == ownerRef) {
                return;
            }
            LelinkBrowserAdapter adapter = ownerRef.get();
            if (null == adapter) {
                return;
            }
            service.setOnline(true);
            // Uses the constructor's listener with no null check, so that listener must not be
            // null.
            adapter.listener.serviceAdded(service);
        }

        @Override
        public void serviceRemoved(BrowseService service) {
            // do nothing
        }

        @Override
        public void serviceAlive(BrowseService service) {
        }
    }
}
