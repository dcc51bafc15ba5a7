/*
 * Manages one RTC channel's local media and connection upkeep: it re-fetches the channel's server
 * addresses and rejoins when they change, restarts local audio, camera and screen capture, applies
 * camera and encoder settings, builds an ordered list of signal and relay addresses, and binds
 * local and remote video renders to the engine. The redirect path runs as a delayed cancelable
 * task on the shared room thread, gated on the volatile mStatus, and hands off to
 * processGetChannelInfoSuccess with a forced join, while reconnect callbacks are posted to the UI
 * thread. Per-user state lives in RtcUserInfo records (mUserSelf and the uid-keyed
 * mUserSparseArray), whose "video-default" and "screen-share-default" entries pair with the main
 * and sub stream types. Old renders are released through the UI thread.
 */
package com.netease.lava.nertc.impl.channel;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.render.ILavaVideoRender;
import java.util.ArrayList;
import java.util.List;

import static com.netease.lava.nertc.sdk.video.NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
import static com.netease.lava.nertc.sdk.video.NERtcVideoStreamType.kNERtcVideoStreamTypeSub;

public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {
    private String TAG = "RtcChannelImpl";
    private RtcCameraParam mCameraParam;
    /**
     * Connection state read across threads, hence volatile; this code acts only when it is 3 and
     * sets it to 5 when starting a redirect rejoin.
     */
    private volatile int mStatus = 1;
    /**
     * Position and attempt counters over the server list; both are reset to 0 when a redirect task
     * adopts a new config while the status is 5.
     */
    private int tryServerIndex = 0;
    private int tryCount = 0;
    private volatile int rejoinReason;
    /**
     * Mark from markServerIP for the last fetched config; a redirect proceeds only when a freshly
     * computed mark differs from this one.
     */
    private int serverIpMarkCode;
    private RtcConfig rtcConfig;
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private boolean mFrontCamera = true;
    /**
     * Rebuilt by setupAllAddressList in a fixed order: signal IPv6, signal IPv4, relay IPv6, then
     * the first relay group.
     */
    ArrayList<RTCUrlParam> allSignalServerList = new ArrayList<>();
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; setupRemoteRenderInner fails with 30105 when a uid has no entry
     * here.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private ILavaRtcEngine mRtcEngine;
    private final Handler mUIHandler;
    private final RtcChannelManager mRtcChannelManager;

    /**
     * Schedules a check for changed server addresses; it is ignored unless the status is 3, and
     * the task checks the status again because it runs later on the room thread.
     */
    private void redirectSwitchIpWithTask() {
        if (mStatus != 3) {
            Trace.w(TAG, "trySwitchIPConnect , status " + mStatus);
            return;
        }
        CancelableTask task = new CancelableTask("redirect") {

            // Reports connect state 4 with reason 12, then fires onReconnectingStart on the main
            // callback if one is registered; it is called only through postOnUI.
            private void notifyReconnecting() {
                postConnectStateChange(4, 12);
                NERtcCallbackEx callbackEx = getMainCallbackEx();
                if (callbackEx != null) {
                    callbackEx.onReconnectingStart();
                }
            }

            @Override
            public void action() {
                if (mStatus != 3) {
                    Trace.w(TAG, "redirectSwitchIpWithTask action start , status " + mStatus);
                    return;
                }
                // A missing config leaves the token null, and the channel info request is still
                // sent.
                String token = null;
                if (rtcConfig != null) {
                    token = rtcConfig.token;
                }
                String channelName = mRtcLoginParam.getRoomName();
                if (TextUtils.isEmpty(channelName)) {
                    Trace.w(TAG, "setupSwitchIPConnectTask channelName is invalid");
                    return;
                }
                // Blocking request made on the room thread; any null or non-200 response ends the
                // task without changing state.
                HttpStackResponse response = getChannelInfo(token, channelName, mRtcLoginParam.getUserID(), true);
                Trace.i(TAG, "redirectSwitchIpWithTask getChannelInfo respone: " + (response != null ? response.result : null));
                if (response == null || response.code != 200) {
                    Trace.w(TAG, "redirectSwitchIpWithTask response failed: " + response);
                    return;
                }

                RtcServerConfigParser configParser = parserChannelInfo(response);
                int parseCode = parseConfigCode(configParser);
                if (parseCode != 0) {
                    Trace.w(TAG, "redirectSwitchIpWithTask parser failed: " + response + " , task id:" + getTaskId());
                    return;
                }
                RtcConfig rtcConfig = configParser.getConfig();
                // Only a change in this mark triggers a rejoin, so an identical address set
                // returns early and keeps the current connection.
                int markServerIpCode = markServerIP(rtcConfig);
                if (serverIpMarkCode == markServerIpCode) {
                    Trace.i(TAG, "redirectSwitchIpWithTask , ip no change, task id:" + getTaskId() + " , canceled : " + isCanceled());
                    return;
                }

                // The mark is stored before the cancel check, so a canceled task still records the
                // new addresses and a later task that fetches the same set sees no change.
                serverIpMarkCode = markServerIpCode;
                if (isCanceled()) {
                    Trace.i(TAG, "redirectSwitchIpWithTask , ip changed , but canceled , task id: " + getTaskId());
                    return;
                }
                Trace.i(TAG, "redirectSwitchIpWithTask , ip changed: " + markServerIpCode);
                if (mRtcEngine == null) {
                    Trace.w(TAG, "redirectSwitchIpWithTask action , engine is null , task id: " + getTaskId());
                    return;
                }
                // The status may have moved to 5 since the earlier check; the new config is then
                // kept and the retry counters reset, and the status check below ends the task.
                if (mStatus == 5) {
                    //清理
                    RtcChannelImpl.this.rtcConfig = configParser.getConfig();
                    tryServerIndex = 0;
                    tryCount = 0;
                }

                if (mStatus != 3) {
                    Trace.w(TAG, "redirectSwitchIpWithTask action , status " + mStatus + " , task id: " + getTaskId());
                    return;
                }

                // Pending reconnect runnables are cleared before the forced rejoin so they do not
                // race with it.
                clearReconnectRunnable();

                postOnUI(() -> {
                    notifyReconnecting();
                });

                // Status 5 is set before processGetChannelInfoSuccess runs, so another redirect
                // task that reaches its status check afterwards stops there.
                rejoinReason = 13;
                mStatus = 5;
                // Force-join is set only for this call and cleared right after, so later joins use
                // the normal flag.
                mRtcLoginParam.setForceJoin(true);
                processGetChannelInfoSuccess(mRtcLoginParam.getRoomName(), mRtcLoginParam.getUserID(), configParser, false, this);
                mRtcLoginParam.setForceJoin(false);

            }
        };
        int defaultDelay = 2000;
        // The delay defaults to 2000 ms unless the compat table overrides it for this key.
        int delay = Compat.adaptInt(CompatibleKey.KEY_SWITCH_IP_JOIN_DELAY, defaultDelay);
        Trace.i(TAG, "redirectSwitchIpWithTask , switch ip delay: " + delay + " , task id:" + task.getTaskId());
        postOnRoomThreadDelay(task, delay);
    }

    /**
     * Releases an external capturer only for a stream type that has external video enabled and
     * whose video channel in the manager is this instance, so another channel's capturer is left
     * running.
     */
    private void releaseExternalCapturer() {
        RtcChannelImpl mainVideoChannel = mRtcChannelManager.getVideoChannel(kNERtcVideoStreamTypeMain);
        if (mRtcChannelManager.isExternalVideoEnabled(kNERtcVideoStreamTypeMain) &&
                mainVideoChannel == this) {
            mRtcChannelManager.releaseExternalCapturerIfNeeded(kNERtcVideoStreamTypeMain);
        }
        RtcChannelImpl subVideoChannel = mRtcChannelManager.getVideoChannel(kNERtcVideoStreamTypeSub);
        if (mRtcChannelManager.isExternalVideoEnabled(kNERtcVideoStreamTypeSub) &&
                subVideoChannel == this) {
            mRtcChannelManager.releaseExternalCapturerIfNeeded(kNERtcVideoStreamTypeSub);
        }
    }


    /**
     * A null render is ignored; otherwise release is posted to the UI thread, and only
     * ILavaVideoRender instances are actually released.
     */
    private void releaseRender(final IVideoRender render) {
        if (render == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> releaseRenderInternal(render));
    }

    private void releaseRenderInternal(IVideoRender render) {
        if (!(render instanceof ILavaVideoRender)) {
            return;
        }
        ((ILavaVideoRender) render).release();
    }

    /**
     * Does nothing when there is no UI handler.
     */
    private void removeCallbacksOnUI(Runnable runnable) {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Removes a pending runnable from the shared room thread's handler; a runnable that has
     * already started is not affected.
     */
    private void removeTaskOnRoomThread(Runnable runnable) {
        Handler handler = SharedThread.getRoom().getHandler();
        handler.removeCallbacks(runnable);
    }

    /**
     * 重启设备
     */
    private void restartMedia(String reason) {
        // Audience members publish no local media, so there is nothing to restart.
        if (isAudience()) {
            Trace.w(TAG, reason + " restartMedia error audience");
            return;
        }

        boolean isVideoStarted;
        // Each audio entry is stopped and started again with its saved publish flag, and its mute
        // state is applied again because the restart would otherwise lose it.
        for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
            if (audioInfo != null) {
                stopLocalAudioInternal(audioInfo.audioType, "restartMedia#" + reason);
                startLocalAudioInternal(audioInfo.audioType, audioInfo.isLocalAudioPublished, "restartMedia#" + reason);
                tryMuteAudioInternal(audioInfo.audioType);
            }
        }


        NERtcVideoStreamType channelType;
        // The camera on the main stream is restarted only if it was running, and a successful
        // start re-registers this channel as the camera channel.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        isVideoStarted = videoInfo.isVideoStarted;
        if (isVideoStarted) {
            channelType = kNERtcVideoStreamTypeMain;
            stopLocalVideoInternal("restartMedia#" + reason, channelType);
            int code = startLocalVideoInternal("restartMedia#" + reason, channelType);
            saveCameraChannelState(code, channelType);
        }


        // The sub stream is either a screen capture, restarted with its saved config, intent and
        // callback, or a second camera feed restarted on the sub stream type.
        videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        isVideoStarted = videoInfo.isVideoStarted;
        if (isVideoStarted) {
            boolean isScreenStarted = videoInfo.isScreenStarted;
            if (isScreenStarted) {
                stopLocalScreenInternal("restartMedia#" + reason);
                startLocalScreenInternal(videoInfo.screenConfig, videoInfo.screenIntent, videoInfo.screenCallback, "restartMedia#" + reason);
            } else {
                channelType = kNERtcVideoStreamTypeSub;
                stopLocalVideoInternal("restartMedia#" + reason, channelType);
                int code = startLocalVideoInternal("restartMedia#" + reason, channelType);
                saveCameraChannelState(code, channelType);
            }

        }

        // Mute is applied again on both streams after the restarts, including streams that were
        // not restarted.
        tryMuteVideoInternal(kNERtcVideoStreamTypeMain);
        tryMuteVideoInternal(kNERtcVideoStreamTypeSub);
    }


    /**
     * Acts only on a start result of 0. With external video on that stream type no camera is
     * involved, so the camera parameters and the camera channel are left unchanged.
     */
    private void saveCameraChannelState(int code, NERtcVideoStreamType channelType) {
        if (code != 0) {
            return;
        }
        RtcChannelImpl rtcChannelImpl = this;
        RtcChannelManager rtcChannelManager = rtcChannelImpl.mRtcChannelManager;
        NERtcVideoStreamType streamType = channelType;
        if (!rtcChannelManager.isExternalVideoEnabled(streamType)) {
            rtcChannelImpl.recoverCameraParam();
            rtcChannelImpl.mRtcChannelManager.setCameraChannel(this);
            rtcChannelImpl.mUserSelf.cameraRunChannel = streamType;
        }
    }


    /**
     * Returns 30003 for a null config (logged, nothing stored) and 30005 when there is no engine;
     * otherwise it returns 0 and the engine's setVideoConfig result is not checked.
     */
    private int setCameraCaptureConfigInner(NERtcCameraCaptureConfig captureConfig, NERtcVideoStreamType channelType) {
        int code = 0;
        if (captureConfig == null) {
            code = 30003;
            Trace.e(TAG, "setCameraCaptureConfig: captureConfig = null");
        } else {
            Trace.i(TAG, "setCameraCaptureConfig: " + captureConfig);
            if (mRtcEngine == null) {
                Trace.e(TAG, "setCameraCaptureConfig ERR_INVALID_OPERATION");
                return 30005;
            }
            // Despite its name this flag is true for the main stream, so main selects
            // "video-default" and engine index 0, and any other type selects
            // "screen-share-default" and index 1.
            boolean isSubVideo = channelType == kNERtcVideoStreamTypeMain;
            RtcUserInfo userInfo = mUserSelf;
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, isSubVideo ? "video-default" : "screen-share-default");
            // The config is stored on both the video info and the cover info so that the encoder
            // configuration built next reflects it.
            videoInfo.captureConfig = captureConfig;
            RtcUserInfo.CoverInfo coverInfo = getCoverInfo(channelType);
            coverInfo.captureConfig = captureConfig;
            RTCVideoEncoderConfigure encoderConfigure = getVideoEncodeConfigure(channelType);
            mRtcEngine.setVideoConfig(encoderConfigure, getChannelId(), isSubVideo ? 0 : 1);
        }

        return code;
    }

    /**
     * Same 30003 and 30005 early returns as the capture config path. The caller's videoConfig
     * object is changed in place when its size is rejected.
     */
    private int setLocalVideoConfigInner(NERtcVideoConfig videoConfig, NERtcVideoStreamType channelType) {
        int code = 0;
        if (videoConfig == null) {
            code = 30003;
            Trace.e(TAG, "setLocalVideoConfig: videoConfig = null");
        } else {
            Trace.i(TAG, "setLocalVideoConfig: " + videoConfig + ", streamType : " + channelType.name());
            if (mRtcEngine == null) {
                Trace.e(TAG, "setLocalVideoConfig ERR_INVALID_OPERATION");
                return 30005;
            }

            // A 0x0 size skips validation. If the engine rejects any other size, a -25 result
            // gives 1920x1080 and any other nonzero result gives 640x480; for example a rejected
            // 5000x5000 with result -25 becomes 1920x1080.
            if (videoConfig.width != 0 || videoConfig.height != 0) {
                RTCVideoEncoderConfigure obtain = new RTCVideoEncoderConfigure();
                obtain.setWidth(videoConfig.width);
                obtain.setHeight(videoConfig.height);

                int retCode = mRtcEngine.isValidByEncodeConfig(obtain);
                if (retCode != 0) {
                    Trace.w(TAG, "setLocalVideoConfig ILLEGAL_ARGUMENT");
                    if (retCode == -25) {
                        videoConfig.width = 1920;
                        videoConfig.height = 1080;
                    } else {
                        videoConfig.width = 640;
                        videoConfig.height = 480;
                    }
                }
            }

            RtcUserInfo userInfo = mUserSelf;
            mFrontCamera = videoConfig.frontCamera;
            // Runs after the size fix above, so it sees the corrected width and height.
            checkVideoEncodeConfig(videoConfig);
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, channelType == kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");

            videoInfo.pubProfile = videoConfig.videoProfile;
            videoInfo.videoConfig = videoConfig;
            RtcUserInfo.CoverInfo coverInfo = getCoverInfo(channelType);
            coverInfo.videoConfig = videoConfig;
            // Clearing the cached camera parameters makes later camera setup use the new config.
            mCameraParam = null;

            // The compat table may override the caller's color format, and the format is set
            // before the encoder config that follows.
            int colorFormat = Compat.adaptInt(CompatibleKey.KEY_VIDEO_COLOR_FORMAT, videoConfig.colorFormat);

            mRtcEngine.setVideoColorFormat(colorFormat);
            RTCVideoEncoderConfigure videoEncoderConfigure = getVideoEncodeConfigure(channelType);
            mRtcEngine.setVideoConfig(videoEncoderConfigure, getChannelId(), channelType == kNERtcVideoStreamTypeMain ? 0 : 1);
        }
        return code;
    }

    /**
     * Each call rebuilds the list from scratch. Signal entries get type 1 and relay entries type
     * 0. From the nested relay list only the first group is used: with 2 signal IPv6, 3 signal
     * IPv4, no relay IPv6 and relay groups [[a,b],[c]], the list has 7 entries and c is left out.
     */
    private void setupAllAddressList(RtcConfig rtcConfig) {
        allSignalServerList.clear();
        List<String> ipv6List = rtcConfig.signalQuickIPV6List;
        if (ipv6List != null) {
            for (String serverUrl : ipv6List) {
                RTCUrlParam urlParam = new RTCUrlParam();
                urlParam.setType(1);
                urlParam.setUrl(serverUrl);
                urlParam.setIpv6(true);
                allSignalServerList.add(urlParam);
            }
        }

        List<String> signalQuickList = rtcConfig.signalQuickList;
        if (signalQuickList != null) {
            for (String serverUrl : signalQuickList) {
                RTCUrlParam urlParam = new RTCUrlParam();
                urlParam.setType(1);
                urlParam.setIpv6(false);
                urlParam.setUrl(serverUrl);
                allSignalServerList.add(urlParam);
            }
        }


        List<String> turnIpv6List = rtcConfig.turnIpv6;
        if (turnIpv6List != null) {
            for (String serverUrl : turnIpv6List) {
                RTCUrlParam urlParam = new RTCUrlParam();
                urlParam.setType(0);
                urlParam.setIpv6(true);
                urlParam.setUrl(serverUrl);
                allSignalServerList.add(urlParam);
            }
        }

        List<List<String>> turn = rtcConfig.turn;
        // A missing or empty outer relay list adds no IPv4 relay entries.
        if (turn != null && turn.size() > 0) {
            List<String> turnList = turn.get(0);
            for (String serverUrl : turnList) {
                RTCUrlParam urlParam = new RTCUrlParam();
                urlParam.setType(0);
                urlParam.setIpv6(false);
                urlParam.setUrl(serverUrl);
                allSignalServerList.add(urlParam);
            }
        }
    }

    /**
     * Any previous render has its watermark cleared and is released before the new one is bound,
     * so a render is never left attached to two slots.
     */
    private int setupLocalRenderInner(String sourceId, IVideoRender videoRender, NERtcVideoStreamType channelType) {
        boolean isMainChannel = channelType == kNERtcVideoStreamTypeMain;
        RtcUserInfo userInfo = mUserSelf;
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, isMainChannel ? "video-default" : "screen-share-default");
        final IVideoRender render = videoInfo.videoRender;
        if (render != null) {
            clearRenderWatermark(render);
            releaseRender(render);
        }

        // A null render detaches the engine's screen-cast render for the sub stream or the local
        // render otherwise, clears the slot and returns 0.
        if (videoRender == null) {
            if (channelType == kNERtcVideoStreamTypeSub) {
                mRtcEngine.setScreenCastRender(null);
            } else {
                mRtcEngine.setLocalVideoRender(null);
            }
            videoInfo.videoRender = null;
            return 0;
        }
        // Unbinds this render from any other user or source it is still attached to before it is
        // initialised for the local user.
        checkRenderBindOthers(videoRender, mUserSelf.userId, videoInfo.sourceId, true);
        initRender(mUserSelf.userId, videoRender, videoInfo.videoType);
        videoInfo.videoRender = videoRender;
        // The sub stream is bound as the screen-cast render and any other type as the local video
        // render; the engine's result is returned.
        return channelType == kNERtcVideoStreamTypeSub ? mRtcEngine.setScreenCastRender(videoRender) : mRtcEngine.setLocalVideoRender(videoRender);
    }

    /**
     * Returns 30105 when the uid is unknown; otherwise it swaps the render in the main or sub slot
     * and returns the engine's result.
     */
    private int setupRemoteRenderInner(long uid, String sourceId, IVideoRender videoRender, NERtcVideoStreamType channelType) {
        final RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            Trace.w(TAG, "setRemoteRender but not find user uid: " + uid + " sourceId: " + sourceId);
            return 30105;
        }

        boolean isMainChannel = channelType == kNERtcVideoStreamTypeMain;
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, isMainChannel ? "video-default" : "screen-share-default");
        IVideoRender oldRender = videoInfo.videoRender;

        // The engine is addressed with the source id already stored on the video info, both when
        // detaching and when binding.
        String oldSourceId = videoInfo.sourceId;
        if (oldRender != null) {
            clearRenderWatermark(oldRender);
            releaseRender(oldRender);
        }

        if (videoRender == null) {
            final long mUid = uid;
            mRtcEngine.setRemoteVideoRender(null, mUid, oldSourceId, getChannelId());
            videoInfo.videoRender = null;
            return 0;
        }

        checkRenderBindOthers(videoRender, uid, oldSourceId, true);
        initRender(uid, videoRender, parseVideoTypeFromSourceId(oldSourceId));
        videoInfo.videoRender = videoRender;
        int ret = mRtcEngine.setRemoteVideoRender(videoRender, uid, oldSourceId, getChannelId());
        // Mirroring is turned off only when the engine accepts the render, because remote video is
        // not shown mirrored.
        if (ret == 0) {
            videoRender.setMirror(false);
        }

        return ret;
    }
}
