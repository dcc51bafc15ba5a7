/*
 * Manages one RTC channel on top of an engine. Its public video setters delegate to inner
 * implementations and then report the call, its result code and its parameters to the plugin
 * manager. The reconnect task reads and writes shared state: mStatus, the server index and try
 * count, and the login parameters. It tells the app that reconnecting has started, rejoins with a
 * fresh session id, and reports a disconnect once server retries are used up. Renderer callbacks
 * store frame rates into per-user video info, which is looked up on first use.
 */
package com.netease.lava.nertc.impl.channel;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.RendererCommon;
import java.util.HashMap;

public class RtcChannelImpl extends NERtcChannel
        implements ILavaRtcChannelSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback , LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = "RtcChannelImpl";
    private ILavaRtcEngine mRtcEngine;
    private MainChannelObserver mMainChannelObserver;
    private NERtcChannelCallback mChannelCallback;
    private final PluginManager mPluginManager;
    private final ApiCounter mApiCounter;

    /**
     * Starts at 1. It is volatile, so writes made by the reconnect task are visible to other
     * threads that check the status.
     */
    private volatile int mStatus = 1;
    /**
     * ReconnectRunnable reads this before calling updateServerParam and logs it beside the value
     * read afterwards.
     */
    private int tryServerIndex = 0;
    /**
     * Incremented once by each reconnect attempt that gets through all of its early returns.
     */
    private int tryCount = 0;
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    /**
     * The reconnect log records whether this map is non-empty.
     */
    HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private volatile int rejoinReason;
    private long mReconnectStartTime;

    @Override
    public int muteLocalVideoStream(final boolean mute, NERtcVideoStreamType streamType) {
        Trace.i(TAG, "muteLocalVideoStream: " + mute + ", streamType : " + streamType);
        int code = muteLocalVideoStreamInner(mute, streamType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mute", mute);
        // The stream type is reported through changeVideoSource rather than as the raw enum.
        params.put("streamType", changeVideoSource(streamType));
        mPluginManager.reportApiEvent("muteLocalVideoStream", code, params);
        return code;
    }

    @Override
    public int sendSEIMsg(String msg) {
        // The counter is bumped before validation, so rejected calls are counted as well.
        mApiCounter.addCount(ApiCounter.INDEX_sendSEIMsg);
        if (StringUtils.isEmpty(msg)) {
            Trace.e(TAG, "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }

        // An empty message returns 30003 and an invalid channel status returns 30005; only calls
        // that pass both checks reach the engine.
        if (!isValidStatus()){
            Trace.e(TAG, "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }

        return mRtcEngine.sendSEIMsg(msg, false, getChannelId());
    }

    @Override
    public void onStatsReport(String s) {

    }

    /**
     * Carries the reason for one reconnect attempt; action stores it in rejoinReason just before
     * rejoining.
     */
    private class ReconnectRunnable extends CancelableTask {
        private int reconnectReason;
        public ReconnectRunnable(String id, int reason) {
            super(id);
            reconnectReason = reason;
        }
        @Override
        public void action() {
            // Returns before any notification or state change when no engine is present.
            if (mRtcEngine == null) {
                Trace.w(TAG, "ReconnectRunnable but mRtcEngine is null ");
                return;
            }
            // Status 5 is what this task sets before rejoining, so a later attempt in the same
            // cycle skips the start notification. The main callback takes precedence, and at most
            // one callback is told.
            if (mStatus != 5) {
                NERtcCallbackEx callbackEx = getMainCallbackEx();
                if (callbackEx != null) {
                    Trace.i(TAG, "start reconnect call onReconnectingStart to app");
                    callbackEx.onReconnectingStart();
                }else if (mChannelCallback != null) {
                    Trace.i(TAG, "start reconnect call onReconnectingStart to app cid: " + getChannelId() + " uid: " + mUserSelf.userId);
                    mChannelCallback.onReconnectingStart(getChannelId(), mUserSelf.userId);
                }
            }
            int useIndex = tryServerIndex;
            updateServerParam(false);
            // Checked again after updateServerParam. A status of 4 or 1, or an engine that has
            // since become null, aborts the attempt without joining.
            if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
                Trace.w(TAG, "almost to join or switch , but stats is :" + mStatus);
                return;
            }
            // Hashes room id, user id and the current time with MD5, so each attempt gets a
            // different session id.
            mRtcLoginParam.setSessionId(MD5.md5(String.valueOf(mRtcLoginParam.getRoomID()) + mRtcLoginParam.getUserID() + System.currentTimeMillis()));
            // Checked before mStatus is written, so a cancelled task leaves the status untouched.
            if(isCanceled()) {
                Trace.w(TAG, "almost to join or switch , but task canceled ");
                return;
            }
            mStatus = 5;
            rejoinReason = reconnectReason;
            int ret = joinRoomInternal();
            // Reapplies the global speakerphone setting after the join attempt, whether or not it
            // succeeded.
            mRtcEngine.setSpeakerphoneOn(GlobalRef.isSpeakerphoneOn);
            // Engine configuration is reset only when the join returned 0.
            if (ret == 0 && mMainChannelObserver != null) {
                mMainChannelObserver.resetEngineConfig();
            }
            Trace.i(TAG, "ReconnectRunnable  , use ping first: " + !mSucceedPingMap.isEmpty() + "  , use index : " + useIndex + " , next index: " + tryServerIndex + ", count: " + tryCount + " , ret : " + ret + " , reason : " + rejoinReason);
            // A failure with retries used up reports disconnect code 30015. If retries remain, the
            // reconnect start time is reset even on success. A success with no retries left takes
            // neither branch.
            if (ret != 0 && isServerRetryUseUp()) {
                callOnDisconnect(30015);
            } else if(!isServerRetryUseUp()) {
                mReconnectStartTime = System.currentTimeMillis();
            }

            tryCount++;
        }
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig cameraCaptureConfig, NERtcVideoStreamType streamType) {
        int code = setCameraCaptureConfigInner(cameraCaptureConfig, streamType);
        // Stays null when the config is null, and the event is still reported with null params.
        HashMap<String, Object> params = null;
        if (cameraCaptureConfig != null) {
            params = new HashMap<>();
            params.put("width", cameraCaptureConfig.captureWidth);
            params.put("height", cameraCaptureConfig.captureHeight);
            // Converts the rotation enum's ordinal to degrees, e.g. ordinal 2 gives 180.
            params.put("extraRotation", cameraCaptureConfig.extraRotation.ordinal() * 90);
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setCameraCaptureConfig", code, params);
        return code;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig videoConfig, NERtcVideoStreamType streamType) {
        int code = setLocalVideoConfigInner(videoConfig, streamType);
        HashMap<String, Object> params = null;
        if (videoConfig != null) {
            params = new HashMap<>();
            params.put("videoProfile", videoConfig.videoProfile);
            params.put("frontCamera", videoConfig.frontCamera);
            params.put("videoCropMode", videoConfig.videoCropMode);
            params.put("videoColorFormat", videoConfig.colorFormat);
            params.put("frameRate", videoConfig.frameRate);
            // Width and height are reported together when either is nonzero, e.g. 640 and 0
            // reports both. Zero bitrate and frame-rate limits are left out.
            if (videoConfig.width != 0 || videoConfig.height != 0) {
                params.put("width", videoConfig.width);
                params.put("height", videoConfig.height);
            }
            if (videoConfig.bitrate != 0) {
                params.put("bitrate", videoConfig.bitrate);
            }
            if (videoConfig.minBitrate != 0) {
                params.put("minBitrate", videoConfig.minBitrate);
            }
            if (videoConfig.minFramerate != 0) {
                params.put("minFrameRate", videoConfig.minFramerate);
            }
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setLocalVideoConfig", code, params);
        return code;
    }

    /**
     * Receives render events for one remote user id and video type.
     */
    private class NERtcRendererEvents implements RendererCommon.RendererEvents {

        private final long uid;
        private final int videoType;
        private RtcUserInfo.VideoInfo videoInfo;

        public NERtcRendererEvents(long uid, int videoType) {
            this.uid = uid;
            this.videoType = videoType;
        }

        @Override
        public void onFirstFrameRendered() {

        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

        }

        @Override
        public void onReceivedFps(int fps) {
            // Looked up lazily and cached. If the lookup finds nothing, it is retried on each
            // later callback until it does.
            if (videoInfo == null) {
                videoInfo = findVideoInfo(uid, videoType);
            }
            if (videoInfo != null) {
                // Received fps goes to toRenderFps, while onRendererFps writes renderFps.
                videoInfo.toRenderFps = fps;
            }
        }

        @Override
        public void onRendererFps(int fps) {
            if (videoInfo == null) {
                videoInfo = findVideoInfo(uid, videoType);
            }
            if (videoInfo != null) {
                videoInfo.renderFps = fps;
            }
        }
    }

}
