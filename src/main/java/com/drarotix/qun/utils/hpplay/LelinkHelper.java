package com.drarotix.qun.utils.hpplay;

import android.os.Handler;
import android.os.Looper;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.hpplay.utils.Logger;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The one cast session of the app, over AllCast: device search, connection and playback on the
 * receiver. Every SDK event reaches the UI listener on the main thread as a state code:
 * 1 devices found, 3 search ended with none, 2 search refused; 10 connected, 11 disconnected,
 * 12 connection failed; 27 loading, 20 playing, 21 paused, 22 completed, 23 stopped,
 * 24 seek done (position), 25 position (long[]{duration, position}), 26 error (int[]{what, extra}).
 */
public final class LelinkHelper {
    private static final String TAG = "LelinkHelper";
    // The tree names no cast app id or secret.
    private static final String APP_ID = "";
    private static final String APP_SECRET = "";

    private static LelinkHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AllCast allCast;
    private final List<LelinkServiceInfo> browsedDevices = new ArrayList<>();
    private IUIUpdateListener uiUpdateListener;
    private IConnectListener connectListener;
    private int playMode;
    private boolean rtmpMode;

    public static synchronized LelinkHelper getInstance() {
        if (instance == null) {
            instance = new LelinkHelper();
        }
        return instance;
    }

    private LelinkHelper() {
        allCast = new AllCast(Xnw.getInstance(), APP_ID, APP_SECRET);
        allCast.setBrowseListener((resultCode, list) -> handler.post(() -> {
            browsedDevices.clear();
            if (list != null) {
                browsedDevices.addAll(list);
            }
            if (resultCode == IBrowseListener.BROWSE_SUCCESS) {
                updateState(browsedDevices.isEmpty() ? 3 : 1, null);
            } else if (resultCode == IBrowseListener.BROWSE_STOP) {
                updateState(3, null);
            } else {
                updateState(2, resultCode);
            }
        }));
        allCast.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int extra) {
                handler.post(() -> {
                    updateState(10, info == null ? "" : info.getName());
                    if (connectListener != null) {
                        connectListener.onConnect(info, extra);
                    }
                });
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
                handler.post(() -> {
                    String name = info == null ? "" : info.getName();
                    updateState(what == LelinkPlayer.CONNECT_ERROR_FAILED ? 12 : 11, name);
                    if (connectListener != null) {
                        connectListener.onDisconnect(info, what, extra);
                    }
                });
            }
        });
        allCast.setPlayerListener(new ILelinkPlayerListener() {
            @Override
            public void onLoading() {
                post(27, null);
            }

            @Override
            public void onStart() {
                post(20, null);
            }

            @Override
            public void onPause() {
                post(21, null);
            }

            @Override
            public void onCompletion() {
                post(22, null);
            }

            @Override
            public void onStop() {
                post(23, null);
            }

            @Override
            public void onSeekComplete(int position) {
                post(24, position);
            }

            @Override
            public void onError(int what, int extra) {
                post(26, new int[]{what, extra});
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                post(25, new long[]{duration, position});
            }
        });
    }

    private void post(int state, Object data) {
        handler.post(() -> updateState(state, data));
    }

    private void updateState(int state, Object data) {
        Logger.debug(TAG, "state " + state + " " + data);
        if (uiUpdateListener != null) {
            uiUpdateListener.onStateUpdate(state, data);
        }
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        uiUpdateListener = listener;
    }

    public void setUiUpdateListener(IUIUpdateListener listener) {
        setUIUpdateListener(listener);
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void startBrowse(int timeout) {
        allCast.browse(timeout);
    }

    public void browse(int timeout) {
        startBrowse(timeout);
    }

    public void stopBrowse() {
        allCast.stopBrowse();
    }

    /** The receivers the last search found. */
    public List<LelinkServiceInfo> getBrowsedDevices() {
        return new ArrayList<>(browsedDevices);
    }

    public List<LelinkServiceInfo> getDevices() {
        return getBrowsedDevices();
    }

    public void connect(LelinkServiceInfo info) {
        allCast.connect(info);
    }

    public void disconnect(LelinkServiceInfo info) {
        allCast.disconnect(info);
    }

    @SuppressWarnings("unchecked")
    public List<LelinkServiceInfo> getConnectedServices() {
        return (List<LelinkServiceInfo>) allCast.getConnectedServices();
    }

    public List<LelinkServiceInfo> getConnectedDevices() {
        return getConnectedServices();
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return getConnectedServices();
    }

    /** Plays url on the connected receiver from startSeconds. */
    public void startPlayMedia(String url, int type, String encryptUrl, int startSeconds) {
        allCast.play(url, type, encryptUrl, startSeconds);
    }

    public void play(String url, int type, String encryptUrl, int startSeconds) {
        startPlayMedia(url, type, encryptUrl, startSeconds);
    }

    public void startPlayUrl(String url, int type, String encryptUrl) {
        startPlayMedia(url, type, encryptUrl, 0);
    }

    public void pause() {
        allCast.pause();
    }

    public void resume() {
        allCast.resume();
    }

    public void stop() {
        allCast.stop();
    }

    public void seekTo(int seconds) {
        allCast.seekTo(seconds);
    }

    /** Once playback runs, or the screen is left, the device search is no longer needed. */
    public void handlePlay() {
        allCast.stopBrowse();
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Whether the receiver takes RTMP (LelinkDeviceUtils.isRtmpEnabled reads it from the SDK's
     * device records, which the SDK's browse result does not hand out); false otherwise.
     */
    public boolean isRtmpMode() {
        return rtmpMode;
    }

    /** Releases the player; the next getInstance() starts a new session. */
    public void release() {
        allCast.stopBrowse();
        allCast.release();
        synchronized (LelinkHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void destroy() {
        uiUpdateListener = null;
        connectListener = null;
        release();
    }
}
