// Stand-in for the NetEase NERTC SDK's engine (com.netease.lava, not served by any registry). There
// is no media server here: the engine keeps the state that the calls set (initialised, in a channel,
// local audio and video on or off) and answers joinChannel and leaveChannel through the callback
// given to init, on the main thread. Calls made in the wrong state return ERR_INVALID_STATE.
package com.netease.lava.nertc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.util.ArrayList;
import java.util.List;

public abstract class NERtc {
    public static final int OK = 0;
    public static final int ERR_INVALID_STATE = 30005;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected NERtcCallback callback;
    protected boolean inChannel;
    protected boolean localAudioEnabled;
    protected boolean localVideoEnabled;
    protected NERtcVideoConfig localVideoConfig;
    protected NERtcParameters parameters;

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    /** The runtime permissions that the engine needs and that the app has not been granted. */
    public static List<String> checkPermission(Context context) {
        List<String> denied = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) throws Exception {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("context and callback are required");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
    }

    public void release() {
        inChannel = false;
        localAudioEnabled = false;
        localVideoEnabled = false;
        callback = null;
    }

    public void setParameters(NERtcParameters parameters) {
        this.parameters = parameters;
    }

    public int joinChannel(String token, String channelName, long uid) {
        return joinChannel(token, channelName, uid, null);
    }

    public int joinChannel(String token, String channelName, long uid, NERtcJoinChannelOptions options) {
        if (callback == null || inChannel) {
            return ERR_INVALID_STATE;
        }
        inChannel = true;
        final NERtcCallback target = callback;
        final long channelId = channelName == null ? 0 : channelName.hashCode() & 0xffffffffL;
        mainHandler.post(() -> target.onJoinChannel(OK, channelId, 0, uid));
        return OK;
    }

    public int leaveChannel() {
        if (callback == null || !inChannel) {
            return ERR_INVALID_STATE;
        }
        inChannel = false;
        final NERtcCallback target = callback;
        mainHandler.post(() -> target.onLeaveChannel(OK));
        return OK;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return OK;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return OK;
    }

    public int enableLocalVideo(NERtcVideoStreamType streamType, boolean enabled) {
        return enableLocalVideo(enabled);
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        localVideoConfig = config;
        return OK;
    }

    public int setupLocalVideoCanvas(IVideoRender render) {
        return OK;
    }

    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        return inChannel ? OK : ERR_INVALID_STATE;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        return inChannel ? OK : ERR_INVALID_STATE;
    }

    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        return inChannel ? OK : ERR_INVALID_STATE;
    }
}
