// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): searches for cast receivers.
// There is no cast protocol here, so a search ends at once with no receiver found; the browse
// listener hears that on the main thread.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static LelinkServiceManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;

    private LelinkServiceManager() {
    }

    public static synchronized LelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) {
    }

    @Override
    public void setOption(int option, Object value) {
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    @Override
    public void browse(int timeout) {
        final IBrowseListener listener = browseListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onBrowse(IBrowseListener.BROWSE_STOP, new ArrayList<>()));
        }
    }

    @Override
    public void stopBrowse() {
    }
}
