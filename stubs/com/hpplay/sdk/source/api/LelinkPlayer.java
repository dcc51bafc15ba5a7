// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): plays media on a connected receiver.
// No receiver can be found or reached here: connect tells the connect listener onDisconnect with
// CONNECT_ERROR_FAILED, the connected list stays empty, and starting playback without a receiver
// tells the player listener onError.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayer {
    public static final int CONNECT_ERROR_FAILED = 212010;
    public static final int PUSH_ERROR_NO_RECEIVER = 210000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo dataSource;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public void setRelevantInfoListener(IRelevantInfoListener listener) {
    }

    public void connect(final LelinkServiceInfo info) {
        final IConnectListener listener = connectListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onDisconnect(info, CONNECT_ERROR_FAILED, 0));
        }
    }

    public void disConnect(LelinkServiceInfo info) {
        connected.remove(info);
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return new ArrayList<>(connected);
    }

    public void setDataSource(LelinkPlayerInfo info) {
        dataSource = info;
    }

    public void start() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null && connected.isEmpty()) {
            mainHandler.post(() -> listener.onError(PUSH_ERROR_NO_RECEIVER, 0));
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        dataSource = null;
    }

    public void seekTo(int position) {
    }

    public void release() {
        connected.clear();
        connectListener = null;
        playerListener = null;
    }
}
