/*
 * Implements one RTC channel's API calls. Each public call logs, checks the engine, the channel
 * status and the user role, forwards the work to the engine tagged with this channel's id, then
 * reports the result code and key parameters through the plugin manager. A volatile status field
 * gates most operations: starting the last-mile probe moves it from 1 to 2, and stopping the probe
 * moves it to 4. A sparse array of remote users holds per-user audio and video records that the
 * subscribe calls read and update. The channel manager is consulted for rules that span channels,
 * such as which channel owns screen sharing and whether the probe channel and main channel exist.
 */
package com.netease.lava.nertc.impl.channel;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 音视频频道实体
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {
    private String TAG = "RtcChannelImpl";

    /**
     * Read by many calls from possibly different threads, hence volatile; the shown code compares
     * it against 1 through 6, and only the probe start and stop paths write it here.
     */
    private volatile int mStatus = 1;
    /**
     * Reset to 1 at the very start of stopLastmileProbeTest, before any check, so even a failed
     * stop resets it.
     */
    private volatile int mLastmileProbeReportStatus = 1;

    private ILavaRtcEngine mRtcEngine;
    private RtcConfigParam mConfigParam;
    private LastmileProbeConfig mLastmileProbeConfig;
    private final PluginManager mPluginManager;
    private final RtcChannelManager mRtcChannelManager;
    /**
     * Reset to -1 whenever a probe actually starts, alongside the other per-session fields.
     */
    private volatile int oldRole = -1;
    private RtcCameraParam mCameraParam;
    /**
     * Wall-clock milliseconds captured at the moment a probe is started.
     */
    private long mCallJoinTimeMs;
    private boolean mUserLeaveOnP2P = false;
    /**
     * When set, subscribeAllRemoteAudioStreams makes one tryEnableAslStream call instead of
     * visiting every remote user.
     */
    private volatile boolean mASLEnable;

    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    /**
     * Stays null until subscribeAllRemoteAudioStreams is first called, then keeps the last
     * requested value.
     */
    private Boolean mAutoSubscribeAllAudio = null;

    /**
     * Cleared by stopChannelMediaRelay before the engine stop call, so the list is empty even when
     * the engine reports failure.
     */
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    /**
     * 在此次房间内，自身的信息
     */
    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * 当前房间内的所有人的信息
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * app 是否禁用视频
     */
    private boolean mIsVideoBanned = false;

    /**
     * Calls the engine only when isValidStatus passes and otherwise returns 30005; the code is
     * reported to the plugin manager in both cases.
     */
    public int stopAudioRecording() {
        Trace.i(TAG, "stopAudioRecording ");
        int res = isValidStatus() ? engineCodeToRtcCode(mRtcEngine.stopAudioRecording()) : 30005;
        mPluginManager.reportApiEvent("stopAudioRecording", res);
        return res;
    }

    /**
     * A null config is replaced by a default one before any check, so the report at the end can
     * always read its fields. The checks run in a fixed order and the first failure decides the
     * code. Only the invalid-bitrate and already-testing branches return without calling
     * onLastmileProbeFailed.
     */
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        Trace.i(TAG, "startLastmileProbeTest , " + config);
        int res = 0;

        if (config == null) {
            mLastmileProbeConfig = new LastmileProbeConfig();
        } else {
            mLastmileProbeConfig = config;
        }
        boolean notDetectUp = !mLastmileProbeConfig.probeUplink;
        boolean notDetectDown = !mLastmileProbeConfig.probeDownlink;
        boolean notRequireDetect = notDetectUp && notDetectDown;
        // Both bitrates must lie within 100,000 to 5,000,000 inclusive; for example, an uplink of
        // 50,000 or 5,000,001 makes the result 30003.
        boolean validParam = mLastmileProbeConfig.expectedUplinkBitrate >= 100 * 1000 &&
                mLastmileProbeConfig.expectedUplinkBitrate <= 5000000 &&
                mLastmileProbeConfig.expectedDownlinkBitrate >= 100 * 1000 &&
                mLastmileProbeConfig.expectedDownlinkBitrate <= 5000000;
        // This check runs before the uplink/downlink flags are examined, so a missing probe
        // channel is reported as 30005 even when both directions are disabled.
        if (mRtcChannelManager.getLastmileProbeChannel() == null) {
            Trace.e(TAG, "startLastmileProbeTest: statue illegal, probe Channel not init !");
            res = 30005;
            onLastmileProbeFailed();
        } else if (notRequireDetect) {
            Trace.e(TAG, "startLastmileProbeTest error: not need to start lastmile probe test !");
            res = 30003;
            onLastmileProbeFailed();
        } else if (!validParam) {
            Trace.e(TAG, "startLastmileProbeTest: invalid parameters!");
            res = 30003;
        } else if (isLastmileProbeTesting()) {
            Trace.e(TAG, "startLastmileProbeTest error: statue illegal, already started !");
            res = 30005;
        } else if (mStatus != 1) {
            Trace.e(TAG, "startLastmileProbeTest error: statue illegal, already started !");
            res = 30005;
            onLastmileProbeFailed();
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "startLastmileProbeTest error: engine is null");
            res = 30005;
            onLastmileProbeFailed();
        } else if (mRtcChannelManager.getMainChannel().isJoined()) {
            Trace.e(TAG, "startLastmileProbeTest error: not support last-mile probe test after joined");
            res = 30005;
            onLastmileProbeFailed();
        } else {

            // Pending reconnect work is cleared before the status changes, so it cannot act on the
            // new probe session.
            clearReconnectRunnable();

            // Status becomes 2 before the probe is launched, so a second start arriving meanwhile
            // fails the status check. The call then passes empty token and channel name strings
            // with the local uid.
            mStatus = 2;
            oldRole = -1;
            mUserLeaveOnP2P = false;
            mCallJoinTimeMs = System.currentTimeMillis();
            // token 和 channelName 传空
            probeChannelImpl("", "", mUserSelf.userId);
        }
        // Reached on every branch, so failed attempts are reported with the same four config
        // fields.
        HashMap<String, Object> params = new HashMap<>();
        params.put("probeUplink", mLastmileProbeConfig.probeUplink);
        params.put("probeDownlink", mLastmileProbeConfig.probeDownlink);
        params.put("expectedUplinkBitrate", mLastmileProbeConfig.expectedUplinkBitrate);
        params.put("expectedDownlinkBitrate", mLastmileProbeConfig.expectedDownlinkBitrate);
        mPluginManager.reportApiEvent("startLastmileProbeTest", res, params);
        return res;
    }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        Trace.i(TAG, "subscribeAllRemoteAudioStream subscribe: " + subscribe);
        int res = 0;
        mAutoSubscribeAllAudio = subscribe;
        if (mASLEnable) {
            res = tryEnableAslStream(subscribe);
        } else {
            for (int i = 0; i < mUserSparseArray.size(); i++) {
                RtcUserInfo info = mUserSparseArray.valueAt(i);
                // A slot can hold null while a user is being removed; such slots are skipped with
                // a warning rather than dereferenced.
                if (info == null) {
                    Trace.w(TAG, "subscribeAllRemoteAudioStream , but user be removed , i : " + i);
                    continue;
                }
                res = subscribeSingleUserAllAudio(info, subscribe, true, true);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeAllRemoteAudioStreams", res, params);
        return res;
    }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteAudioStream uid: " + uid + " subscribe: " + subscribe);
        // Stream index 0 selects the main audio stream; subscribeRemoteSubStreamAudio passes 1 to
        // the same helper.
        int res = subscribeRemoteAudioStreamInternal(uid, 0, subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteAudioStream", res, params);
        return res;
    }

    @Override
    public int subscribeRemoteSubStreamAudio(long uid, boolean subscribe) {

        Trace.i(TAG, "subscribeRemoteSubStreamAudio uid: " + uid + " subscribe: " + subscribe);

        int res = subscribeRemoteAudioStreamInternal(uid, 1, subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteSubStreamAudio", res, params);
        return res;
    }

    /**
     * 开启本地音频
     */
    public int startLocalAudioInternal(int audioType, boolean masterStream, String package_) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (isAudience()) {
            Trace.w(TAG, "startLocalAudioInternal err because is audience");
            return 403;
        }

        int res = mRtcEngine.startAudio(getChannelId(), audioType, 4, masterStream);
        if (res != 0) {
            Trace.e(TAG, "startLocalAudio failed , ret : " + res);
        }
        if (audioType == 0 && res == 0) {
            updateAudioRecordFlag();
        }
        if (res == -11) {
            mPluginManager.reportEvent(new AudioErrorCodeEvent(40000,
                    "start audio but no permission"));
            onError(40000, false);
        }
        FunctionEvent.commit(audioType == 0 ? FunctionEvent.FUNCTION_AUDIO : FunctionEvent.FUNCTION_PUB_SUB_AUDIO,
                true, "ret: " + res + " , reason: " + package_, mPluginManager);
        return res;
    }

    /**
     * 关闭本地音频
     */
    public int stopLocalAudioInternal(int audioType, String package_) {
        if (mRtcEngine == null) {
            return -1;
        }
        int res = mRtcEngine.stopAudio(getChannelId(), audioType, 4);
        if (audioType == 0 && res == 0) {
            updateAudioRecordFlag();
        }
        FunctionEvent.commit(audioType == 0 ? FunctionEvent.FUNCTION_AUDIO : FunctionEvent.FUNCTION_PUB_SUB_AUDIO,
                false, "ret: " + res + " , reason: " + package_, mPluginManager);
        return res;
    }

    @Override
    public int stopChannelMediaRelay() {
        Trace.i(TAG, "stopChannelMediaRelay");
        if (mStatus != 3) {
            Trace.e(TAG, "stopChannelMediaRelay error: statue illegal!");
            mPluginManager.reportApiEvent("stopChannelMediaRelay", 30101, null);
            return 30101;
        }

        mMediaRelayInfo.clear();
        int res = engineCodeToRtcCode(mRtcEngine.stopMediaRelay(getChannelId()));
        if (res != 0) {
            Trace.e(TAG, "stopChannelMediaRelay failed: " + res);
        }
        mPluginManager.reportApiEvent("stopChannelMediaRelay", res, null);
        return res;
    }

    /**
     * Always targets the main video stream, and the reported streamType is derived from that same
     * constant.
     */
    public int startVideoPreview() {
        Trace.i(TAG, "startVideoPreview");
        int res = startVideoPreviewInner(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(NERtcVideoStreamType.kNERtcVideoStreamTypeMain));
        mPluginManager.reportApiEvent("startVideoPreview", res, params);
        return res;
    }

    @Override
    public int startScreenCapture(NERtcScreenConfig profile, Intent intent, MediaProjection.Callback callback) {

        Trace.i(TAG, "startScreenCapture profile: " + profile + " intent: " + intent
                + " callback: " + callback + " current Role: " + mRtcLoginParam.getUserRole());
        int res;
        if (mRtcEngine == null) {
            Trace.e(TAG, "startScreenCapture sdk uninitialized");
            res = 30005;
        } else if (mIsVideoBanned) {
            Trace.e(TAG, "startScreenCapture video is banned");
            res = 30403;
        } else if (mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeSub) != null) {
            Trace.e(TAG, "startScreenCapture failed, because sub video channel is occupied.");
            res = 30005;
        } else {
            // 屏幕共享只能在一个 channel 中开启
            RtcChannelImpl occupyChannel = mRtcChannelManager.getScreenChannel();
            // Only one channel may share the screen; if this channel is the holder, execution
            // continues to the already-started check.
            if (occupyChannel != null && occupyChannel != this) {
                Trace.i(TAG, "startScreenCapture failed, role : " + mRtcLoginParam.getUserRole() +
                        " channelName: " + mUserSelf.channelName + " , because " + occupyChannel.getChannelName()
                        + " has startScreenCapture");
                res = 30005;
            } else {
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
                if (videoInfo.isVideoStarted) {
                    Trace.w(TAG, "startScreenCapture cancel because has already startScreenCapture or sub video channel");
                    res = 30005;
                } else {
                    // The encode config is checked before the decision to cache or start, so both
                    // paths see the same adjusted profile.
                    checkVideoEncodeConfig(profile);

                    // fail over状态下或非主播角色不开屏，先缓存
                    if (mStatus == 5 || mRtcLoginParam.getUserRole() != 0) {
                        Trace.w(TAG, "startScreenCapture but is fail over so cache it!");
                        videoInfo.isVideoStarted = true;
                        videoInfo.screenIntent = intent;
                        videoInfo.screenCallback = callback;
                        videoInfo.screenConfig = profile;
                        res = 0;
                    } else {
                        res = engineCodeToRtcCode(startLocalScreenInternal(profile, intent, callback, "startScreenCapture"));
                    }
                    // Runs on both the cached and the engine path.
                    tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("screenProfile", profile.videoProfile);
        mPluginManager.reportApiEvent("startScreenCapture", res, params);
        return res;
    }

    /**
     * Returns 414 when the engine is missing or the intent is null, and 403 for an audience role.
     * The engine result is converted only after tryMuteAudioInternal(0) has run, which happens
     * whatever the engine returned.
     */
    public int startLoopBackAudioInternal(Intent intent, MediaProjection.Callback callback) {
        Trace.i(TAG, "StartLoopBackAudioInternal");
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLoopBackAudio failed rtcEngine is null");
            return 414;
        }
        if (intent == null) {
            return 414;
        }
        if (isAudience()) {
            Trace.w(TAG, "startLoopBackAudio cancel because is audience");
            return 403;
        }

        int res = mRtcEngine.startLoopBackAudio(intent, callback, getChannelId());
        tryMuteAudioInternal(0);
        return engineCodeToRtcCode(res);
    }

    /**
     * The mute flag passed to the engine is true only when local audio was not published and
     * auto-publish is off. The engine code is returned unconverted, unlike most other calls here.
     */
    public int stopLoopBackAudioInternal() {
        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLoopBackAudio failed rtcEngine is null");
            return 414;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        boolean isPublished = audioInfo.isLocalAudioPublished || mConfigParam.isAutoPublishAudio;
        // 本地audio 已经发布，不需要静音了
        return mRtcEngine.stopLoopBackAudio(getChannelId(), !isPublished);
    }

    /**
     * Returns 30005 when there is no engine or no probe is running. Otherwise it clears the screen
     * channel and cancelable tasks, drops the camera params, and stops the probe.
     */
    public int stopLastmileProbeTest() {
        Trace.i(TAG, "stopLastmileProbeTest");
        int res = 0;
        boolean isLocalAudioNeedRestore = false;
        mLastmileProbeReportStatus = 1;

        if (mRtcEngine == null) {
            Trace.e(TAG, "stopLastmileProbeTest failed rtcEngine is null");
            res = 30005;
        } else if (!isLastmileProbeTesting()) {
            res = 30005;
        } else {

            clearScreenChannelInManager();

            cancelAllCancelableTask();
            mCameraParam = null;
            // Status 2 or 6 marks that local audio needs restoring; this later turns a 30101
            // result into success.
            if (mStatus == 2 || mStatus == 6) {
                isLocalAudioNeedRestore = true;
            } else {
                isLocalAudioNeedRestore = false;
            }

            // Status is set to 4 before stopProbe. If the engine fails, status rolls back to 1 and
            // the failure callback is posted to the UI thread.
            if (mStatus != 1) {
                mStatus = 4;
                Trace.i(TAG, "stopLastmileProbeTest call mRtcEngine.stopProbe");
                res = mRtcEngine.stopProbe(getChannelId());
                if (res != 0) {
                    mStatus = 1;
                    postOnUI(() -> onStopLastmileProbeFailed());
                }
                Trace.i(TAG, "stopLastmileProbeTest call mRtcEngine.stopProbe return: " + res);
            }

            // Screen-cast mode on the encoder is switched off whether or not stopProbe succeeded.
            HardwareVideoEncoder.setScreenCast(false);

            res = engineCodeToRtcCode(res);
        }
        // For example, stopping from status 2 when the converted engine code is 30101 returns 0
        // instead.
        if (isLocalAudioNeedRestore && res == 30101) {
            res = 0;
        }
        mPluginManager.reportApiEvent("stopLastmileProbeTest", res);
        return res;
    }

    public int stopVideoPreview() {
        Trace.i(TAG, "stopVideoPreview");
        int res = stopVideoPreviewInner(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(NERtcVideoStreamType.kNERtcVideoStreamTypeMain));
        mPluginManager.reportApiEvent("stopVideoPreview", res, params);
        return res;
    }

    @Override
    public void stopScreenCapture() {
        Trace.i(TAG, "stopScreenCapture");
        int res;
        RtcChannelImpl occupyChannel = mRtcChannelManager.getScreenChannel();
        if (occupyChannel != null && occupyChannel != this) {
            Trace.i(TAG, "stopScreenCapture failed, role : " + mRtcLoginParam.getUserRole() +
                    " channelName: " + mUserSelf.channelName + " , because " + occupyChannel.getChannelName()
                    + " has startScreenCapture");
            res = 30005;
        } else {
            res = stopLocalScreen();
        }
        mPluginManager.reportApiEvent("stopScreenCapture", res, null);
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteSubStreamVideo uid: " + uid + " subscribe: " + subscribe);
        int res;
        if (!isValidStatus()) {
            Trace.e(TAG, "subscribeRemoteSubStreamVideo ERR_INVALID_OPERATION");
            res = 30005;
        } else {
            RtcUserInfo info = mUserSparseArray.get(uid);
            if (info != null) {
                res = 0;
            } else {
                res = 30105;
            }
            RtcUserInfo.VideoInfo videoInfo = info != null ? getVideoInfo(info, "screen-share-default") : null;
            if (videoInfo != null && videoInfo.isVideoSubscribed != subscribe) {
                // 远端已开启辅流时才真正订阅或取消订阅，否则只记录订阅状态
                if (videoInfo.isVideoStarted) {
                    if (subscribe) {
                        res = subscribeVideoInner(info, videoInfo.sourceId, videoInfo.subProfile, true,
                                NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    } else {
                        res = unsubscribeVideoInner(info, videoInfo.sourceId, true,
                                NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                    }
                }
                // Recorded even when the engine was not called or its call failed. The
                // manual-unsubscribe flag is always set to the opposite of the subscribe flag.
                videoInfo.isVideoSubscribed = subscribe;
                videoInfo.isVideoManualUnSub = !subscribe;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteSubStreamVideo", res, params);
        return res;
    }
}
