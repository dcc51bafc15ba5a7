/*
 * Prepares and sends a channel join request and assembles local settings for the media engine,
 * then routes engine events to the app's callbacks. getChannelInfo may first call a cloud proxy
 * over HTTP, then posts the channel request built from the login, audio and shared channel
 * settings. Per-source video settings live in mUserSelf.videoMap and are created on first lookup;
 * saved cover settings in reCoverInfo fill any gaps when encoder configs are built. Notifications
 * go to the main callback when it is an NERtcCallbackEx, and otherwise to the channel callback.
 * Render setup is handed off to run on the UI thread.
 */
package com.netease.lava.nertc.impl.channel;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.Config;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.ChannelRequest;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.interact.proxy.CloudProxyRequest;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.render.ILavaVideoRender;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    /**
     * getChannelInfo writes the 1v1 flag here before reading it back for the request, so that flag
     * reflects the latest join attempt.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private final NERtcServerAddresses mServerAddress;
    private RtcConfigParam mConfigParam;
    private NERtcCallback mMainCallback;
    private CloudProxyParser mCloudProxyParser;
    private final RtcChannelManager mRtcChannelManager;
    private NERtcChannelCallback mChannelCallback;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Saved video and capture settings per stream type; getVideoEncodeConfigure copies them into
     * the live VideoInfo when that has none.
     */
    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();

    private ILavaRtcEngine mRtcEngine;

    private RtcConfig rtcConfig;
    /**
     * Compared with 3 in isServerRetryUseUp.
     */
    private int tryCount = 0;

    private String TAG = "RtcChannelImpl";

    private HttpStackResponse getChannelInfo(String token, String channelName, long userId, boolean rejoin) {
        Trace.i(TAG, "getChannelInfo" + "  channelName: " + channelName + " uid: " + userId + " isRejoin: "
                + rejoin);
        // With proxyType 1 the cloud proxy must answer before the channel request goes out; any
        // proxy failure returns early, so no channel request is made.
        if (mConfigParam.proxyType == 1) {

            CloudProxyRequest request = new CloudProxyRequest(null, channelName, userId, GlobalRef.appKey);
            if (mServerAddress != null) {
                if (mServerAddress.cloudProxyServer != null) {
                    request.setCustomServer(mServerAddress.cloudProxyServer);
                }
                request.setUseIPV6(mServerAddress.useIPv6);
            }
            // The timeout here is 5000, half the 10000 used for the channel request below.
            HttpStackResponse response = request.doPost(GlobalRef.applicationContext, 5000);
            Trace.i(TAG, "cloudProxy response: " + response);
            // Runs right after the proxy call, before any check, so it fires whether the proxy
            // call failed or succeeded.
            postConnectStateChange(2, 13);
            // Callers get null when there was no response, and otherwise a response whose code or
            // parsed body code they must check themselves.
            if (response == null) {
                Trace.e(TAG, "getChannelInfo CloudProxyRequest response null");
                return null;
            }
            if (response.code != 200) {
                Trace.e(TAG, "getChannelInfo CloudProxyRequest response error code: " + response.code);
                return response;
            }

            try {
                // The parser is kept in a field, so a later failed parse or non-200 body still
                // leaves the new parser stored.
                mCloudProxyParser = new CloudProxyParser(response.result);
                if (mCloudProxyParser.code != 200) {
                    Trace.e(TAG, "getChannelInfo CloudProxyRequest get response but code is: "
                            + mCloudProxyParser.code);
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Trace.e(TAG, "getChannelInfo CloudProxyRequest parse response error: " + e.getMessage());
                return response;
            }
        }
        Trace.i(TAG, "getChannelInfo" + " token: " + (TextUtils.isEmpty(token) ? "empty" : "***")
                + " channelName: " + channelName + " uid: " + userId + " isRejoin: " + rejoin);
        final ChannelShareConfig config = mRtcChannelManager.channelShareConfig();
        int channelScenario = mRtcChannelManager.getAudioProfileParam().getAudioScenario();

        // scenario 3 is sent to the server as 1
        if (channelScenario == 3) {
            channelScenario = 1;
        }

        // 1v1 mode is requested only when the user enabled it and the compat switch allows it; the
        // switch defaults to true when no value is set.
        boolean enable1V1Config =
                Compat.adaptBoolean(CompatibleKey.KEY_1V1_MODEL_ENABLE, true);
        Trace.i(TAG, "config enable 1v1 : " + enable1V1Config
                + ", user setting : " + mConfigParam.isUserEnable1V1Mode);
        mRtcLoginParam.setEnable1V1Mode(mConfigParam.isUserEnable1V1Mode && enable1V1Config);

        // The boolean passed after the app key is the negation of P2P mode.
        ChannelRequest channelRequest =
                new ChannelRequest(token, channelName, userId, GlobalRef.appKey, !mRtcLoginParam.isP2pMode(),
                        config.isLiveMode, channelScenario, config.channelProfile, mRtcLoginParam.isEnable1V1Mode(),
                        rejoin, mRtcLoginParam.isEnableNetworkProbe());
        if (mServerAddress != null && mServerAddress.channelServer != null) {
            channelRequest.setCustomServer(mServerAddress.channelServer);
        }
        NetworkMonitorAutoDetect.ConnectionType networkType =
                NetworkMonitor.getInstance().getCurrentConnectionType();
        HashMap<String, String> header = new HashMap<>();
        // The forwarding header is added only for a non-empty forwardIP; otherwise an empty header
        // map is sent.
        if (!TextUtils.isEmpty(mConfigParam.forwardIP)) {
            header.put("X-Forwarded-For", mConfigParam.forwardIP);
        }
        return channelRequest.doPost(GlobalRef.applicationContext, networkType, header, 10000);
    }

    /**
     * Lazily creates the entry, so repeated calls for one stream type return the same instance and
     * later edits persist.
     */
    private RtcUserInfo.CoverInfo getCoverInfo(NERtcVideoStreamType streamType) {
        RtcUserInfo.CoverInfo info = reCoverInfo.get(streamType);
        if (info == null) {
            info = new RtcUserInfo.CoverInfo();
            reCoverInfo.put(streamType, info);
        }
        return info;
    }

    /**
     * Builds the JSON snapshot of channel profile, role, audio and both video configs; on a
     * JSONException the partly filled object is still returned.
     */
    private JSONObject getInsParam() {
        JSONObject object = new JSONObject();
        try {
            object.put("channelProfile", mRtcChannelManager.channelShareConfig().channelProfile);
            object.put("clientRole", mRtcLoginParam.getUserRole());

            JSONObject audioConfig = new JSONObject();

            RTCAudioProfileParam audioProfileParam = mRtcChannelManager.getAudioProfileParam();
            // Scenario and profile fall back to 0 when no audio profile is set, and maxBitrate
            // becomes -1 when there is no engine.
            int scenario = audioProfileParam != null ? audioProfileParam.getAudioScenario() : 0;
            int profile = audioProfileParam != null ? audioProfileParam.getAudioProfile() : 0;
            audioConfig.put("scenario", scenario);
            audioConfig.put("profile", profile);
            audioConfig.put("maxBitrate", mRtcEngine != null ? mRtcEngine.queryAudioMaxBitrate(scenario, profile, 0)
                    : -1);
            object.put("audioConfig", audioConfig);

            JSONObject videoConfig = new JSONObject();
            // getVideoInfo adds a missing entry to videoMap, so building this JSON can create the
            // default video and screen-share entries.
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            if (videoInfo != null) {
                videoConfig.put("maxProfile", videoInfo.pubProfile);
                if (videoInfo.videoConfig != null) {
                    videoConfig.put("frameRate", videoInfo.videoConfig.frameRate);
                    videoConfig.put("minFrameRate", videoInfo.videoConfig.minFramerate);
                    videoConfig.put("bitrate", videoInfo.videoConfig.bitrate);
                    videoConfig.put("width", videoInfo.videoConfig.width);
                    videoConfig.put("height", videoInfo.videoConfig.height);
                    videoConfig.put("cropMode", videoInfo.videoConfig.videoCropMode);
                    videoConfig.put("degradationPreference", videoInfo.videoConfig.degradationPrefer);
                    videoConfig.put("colorFormat", videoInfo.videoConfig.colorFormat);
                    videoConfig.put("mirrorMode", videoInfo.videoConfig.mirrorMode);
                    videoConfig.put("orientationMode", videoInfo.videoConfig.orientationMode);
                }
            }
            object.put("videoConfig", videoConfig);

            JSONObject subVideoConfig = new JSONObject();
            RtcUserInfo.VideoInfo subVideoInfo =
                    getVideoInfo(mUserSelf, "screen-share-default");
            if (subVideoInfo != null) {
                subVideoConfig.put("maxProfile", subVideoInfo.pubProfile);
                if (subVideoInfo.videoConfig != null) {
                    subVideoConfig.put("frameRate", subVideoInfo.videoConfig.frameRate);
                    subVideoConfig.put("minFrameRate", subVideoInfo.videoConfig.minFramerate);
                    subVideoConfig.put("bitrate", subVideoInfo.videoConfig.bitrate);
                    subVideoConfig.put("width", subVideoInfo.videoConfig.width);
                    subVideoConfig.put("height", subVideoInfo.videoConfig.height);
                    subVideoConfig.put("cropMode", subVideoInfo.videoConfig.videoCropMode);
                    subVideoConfig.put("degradationPreference", subVideoInfo.videoConfig.degradationPrefer);
                    subVideoConfig.put("colorFormat", subVideoInfo.videoConfig.colorFormat);
                    subVideoConfig.put("mirrorMode", subVideoInfo.videoConfig.mirrorMode);
                    subVideoConfig.put("orientationMode", subVideoInfo.videoConfig.orientationMode);
                }
            }
            object.put("subVideoConfig", subVideoConfig);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Check order matters: muted with reportVolumeWhenMute off gives 0 even during mixing; mixing
     * returns the level even if audio has not started; otherwise an unstarted track gives 0.
     */
    private int getLocalAudioVolume(int audioLevel) {
        final RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (audioInfo.isAudioMuted && !mConfigParam.reportVolumeWhenMute) {
            return 0;
        } else if (mRtcChannelManager.getAudioMixingStatus()) {
            return audioLevel;
        } else if (!audioInfo.isAudioStarted) {
            return 0;
        } else {
            return audioLevel;
        }
    }

    /**
     * Returns null when no main callback is set or it is only a plain NERtcCallback.
     */
    private NERtcCallbackEx getMainCallbackEx() {
        if (mMainCallback instanceof NERtcCallbackEx) {
            return (NERtcCallbackEx) mMainCallback;
        }
        return null;
    }

    private String getRoomServerToken() {
        if (rtcConfig != null) {
            return rtcConfig.roomServerToken;
        }
        return null;
    }

    /**
     * A custom room server in the server addresses overrides the Config default.
     */
    private String getRoomServerUrl() {
        if (mServerAddress != null && mServerAddress.roomServer != null) {
            return mServerAddress.roomServer;
        }
        return Config.getRoomServer();
    }

    /**
     * Negative min frame rate and bitrate values are clamped, so a bitrate of -1 becomes 0;
     * simulcast is always off for screen sharing.
     */
    private RTCVideoEncoderConfigure getScreenEncoderConfigure(NERtcScreenConfig screenConfig) {
        RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
        configure.setProfile(screenConfig.videoProfile);
        configure.setFramerate(screenConfig.frameRate.getValue());
        configure.setMinFrameRate(Math.max(screenConfig.minFramerate, 0));
        configure.setBitrate(Math.max(screenConfig.bitrate, 0));
        configure.setMinBitrate(Math.max(screenConfig.minBitrate, 0));
        configure.setSimulcast(false);
        // The content preference is sent as its enum ordinal.
        configure.setSubPrefer(screenConfig.contentPrefer.ordinal());
        return configure;
    }

    /**
     * Main stream reads the "video-default" entry and any other stream type reads
     * "screen-share-default".
     */
    private RTCVideoEncoderConfigure getVideoEncodeConfigure(NERtcVideoStreamType streamType) {
        RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
        final RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf,
                streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ?
                        "video-default" :
                        "screen-share-default");

        RtcUserInfo.CoverInfo info = reCoverInfo.get(streamType);
        // The saved cover settings are written into the stored VideoInfo itself, so later calls
        // find them there and no longer need reCoverInfo.
        if (videoInfo.videoConfig == null && info != null) {
            if (info.videoConfig != null) {
                videoInfo.videoConfig = info.videoConfig;
                videoInfo.pubProfile = info.videoConfig.videoProfile;
            }
        }
        // Capture config is restored on its own, even when the video config was already present.
        if (videoInfo.captureConfig == null && info != null) {
            videoInfo.captureConfig = info.captureConfig;
        }

        // pubProfile is always set, but width, height, rates and degradation stay at the defaults
        // of RTCVideoEncoderConfigure when there is no video config.
        configure.setProfile(videoInfo.pubProfile);
        if (videoInfo.videoConfig != null) {
            configure.setWidth(videoInfo.videoConfig.width);
            configure.setHeight(videoInfo.videoConfig.height);
            configure.setFramerate(videoInfo.videoConfig.frameRate.getValue());
            configure.setMinFrameRate(videoInfo.videoConfig.minFramerate);
            configure.setBitrate(videoInfo.videoConfig.bitrate);
            configure.setMinBitrate(videoInfo.videoConfig.minBitrate);
            configure.setSimulcast(mConfigParam.isDualStream);
            switch (videoInfo.videoConfig.degradationPrefer) {
                // With the default preference the value depends on the shared channel profile: 0
                // gives 3, 1 gives 2, and any other profile leaves degradation unset.
                case DEGRADATION_DEFAULT:
                    int profile = mRtcChannelManager.channelShareConfig().channelProfile;
                    if (profile == 0) {
                        configure.setDegradation(3);
                    } else if (profile == 1) {
                        configure.setDegradation(2);
                    }
                    break;
                case DEGRADATION_MAINTAIN_QUALITY:
                    configure.setDegradation(2);
                    break;
                case DEGRADATION_MAINTAIN_FRAMERATE:
                    configure.setDegradation(1);
                    break;
                default:
                    configure.setDegradation(3);
                    break;
            }
            configure.setMirrorMode(videoInfo.videoConfig.mirrorMode.ordinal());
            configure.setOrientationMode(videoInfo.videoConfig.orientationMode.ordinal());
            configure.setVideoCropMode(videoInfo.videoConfig.videoCropMode);
        }
        if (videoInfo.captureConfig != null) {
            configure.setCaptureWidth(videoInfo.captureConfig.captureWidth);
            configure.setCaptureHeight(videoInfo.captureConfig.captureHeight);
            // The rotation enum ordinal is scaled by 90, so ordinal 2 sends 180.
            configure.setCaptureExtraRotation(videoInfo.captureConfig.extraRotation.ordinal() * 90);
        }
        return configure;
    }

    /**
     * Entries are created on demand with the tag as sourceId and a video type parsed from it, so
     * this never returns null.
     */
    private RtcUserInfo.VideoInfo getVideoInfo(RtcUserInfo userInfo, String tag) {
        RtcUserInfo.VideoInfo videoInfo = userInfo.videoMap.get(tag);
        if (videoInfo == null) {
            videoInfo = new RtcUserInfo.VideoInfo();
            videoInfo.sourceId = tag;
            videoInfo.videoType = parseVideoTypeFromSourceId(tag);
            userInfo.videoMap.put(tag, videoInfo);
        }
        return videoInfo;
    }

    /**
     * Only an exact "screen-share-default" maps to the sub stream; any other id, null included,
     * maps to main.
     */
    private NERtcVideoStreamType getVideoStreamType(String sourceId) {
        if (TextUtils.equals(sourceId, "screen-share-default")) {
            return NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        return NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
    }

    private void initRender(long uId, IVideoRender render, int type) {
        if (render == null) {
            return;
        }
        // A null render is ignored; otherwise the set-up is posted to the UI thread.
        ThreadUtils.runOnUiThread(() -> initRenderOnUiThread(uId, type, render));
    }

    /**
     * Skips renders that are not ILavaVideoRender or are already initialized, so repeated calls do
     * no second set-up.
     */
    private void initRenderInternal(long uId, int type, IVideoRender render) {
        if (!(render instanceof ILavaVideoRender)) {
            return;
        }
        ILavaVideoRender renderJava = (ILavaVideoRender) render;
        if (renderJava.hadInit()) {
            return;
        }
        renderJava.setUId(uId);
        renderJava.setReportFpsInterval(6 * 1000);
        // The render is released before init, so it starts from a fresh state on the engine's
        // shared EGL context; mRtcEngine must be set by then.
        renderJava.release();
        renderJava.init(mRtcEngine.getEglSharedContext(), new NERtcRendererEvents(uId, type));
        // The channel itself listens for view actions, since the class implements
        // VideoViewActionListener.
        renderJava.setViewActionListener(this);
    }

    private boolean isAudience() {
        return mRtcLoginParam.getUserRole() == 1;
    }

    /**
     * A channel counts as the main one only when a main callback was set.
     */
    private boolean isMainChannel() {
        return mMainCallback != null;
    }

    private boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    /**
     * Missing config, an empty turn list or an empty first turn entry counts as used up at once;
     * otherwise tryCount 2 still allows a retry and 3 does not.
     */
    private boolean isServerRetryUseUp() {
        if (rtcConfig == null || rtcConfig.turn.isEmpty() || rtcConfig.turn.get(0).isEmpty()) {
            Trace.e(TAG, "check server retry use up err , rtcConfig : " + rtcConfig);
            return true;
        }
        return tryCount >= 3;
    }

    private void leaveRoomInternal() {
        // Passes engine code 0 through engineCodeToRtcCode, with the flags true and false.
        dealLeaveRoom(engineCodeToRtcCode(0), true, false);
    }

    /**
     * Only the extended main callback hears this; the channel callback is never told.
     */
    private void notifyRemoteSubscribeFallback(long uid, boolean isFallback, int streamType) {
        NERtcCallbackEx callbackExtension = getMainCallbackEx();
        if (callbackExtension != null) {
            // The int is used as an index into the enum values, so 0 selects the first stream type
            // and it must be a valid ordinal.
            NERtcVideoStreamType streamType2 = NERtcVideoStreamType.values()[streamType];
            callbackExtension.onRemoteSubscribeFallbackToAudioOnly(uid, isFallback, streamType2);
        }
    }

    /**
     * Goes to the extended main callback if there is one, else to the channel callback; with
     * neither set the message is dropped.
     */
    private void notifySeiMsgReceived(long peerId, String data) {
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onRecvSEIMsg(peerId, data);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onRecvSEIMsg(peerId, data);
            }
        }

    }

    /**
     * Same routing as SEI messages: a main callback that is not an NERtcCallbackEx sends the
     * warning on to the channel callback.
     */
    private void notifyWarning(int warn) {
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onWarning(warn);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onWarning(warn);
            }
        }
    }

}
