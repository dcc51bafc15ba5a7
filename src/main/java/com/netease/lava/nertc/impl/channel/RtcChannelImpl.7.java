/*
 * Part of a channel implementation that keeps one RTC channel's local and remote media state in
 * step with the engine across join, disconnect and rejoin. processPingAddressList hands server
 * addresses to the engine for background pinging. handleDisconnect either leaves, reports to the
 * app or schedules a reconnect, and reJoinInternal drives the rejoin through joinRoomInternal.
 * publishMediaAuto restarts local camera, screen and audio from cached flags, and
 * recvNewUserListTrySubscribeMediaAuto rebuilds the remote user table and subscribes to what each
 * user publishes. The volatile mStatus field gates most of these steps, with 3 treated as joined.
 */
package com.netease.lava.nertc.impl.channel;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCPublishMediaInfo;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"deprecation", "unused"})
public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = "RtcChannelImpl";

    private final RtcChannelManager mRtcChannelManager;
    private ILavaRtcEngine mRtcEngine;
    private RtcConfigParam mConfigParam;
    private NERtcCallback mMainCallback;
    private NERtcChannelCallback mChannelCallback;
    private MainChannelObserver mMainChannelObserver;
    private final NERtcServerAddresses mServerAddress;
    private CloudProxyParser mCloudProxyParser;
    private RtcCameraParam mCameraParam;

    // Volatile so a change made on one thread is seen on others. It starts at 1, is compared with
    // 3 as the joined state, and is set to 5 by reJoinInternal just before joinRoomInternal;
    // reJoinInternal refuses to run in states 1, 4 or 5.
    private volatile int mStatus = 1;
    // Stored by reJoinInternal just before it joins again.
    private volatile int rejoinReason;

    // When true and a nonzero disconnect reason arrives, handleDisconnect leaves the room with
    // code 30207 instead of reporting or reconnecting.
    private boolean mUserLeaveOnP2P = false;
    // Re-sent to the engine on every rejoin.
    private RTCRecordParam mRecordParam;

    // Passed to keepPingAddress with a new value for each round of pinging.
    private volatile int mPingAddressId;
    // These three collections are cleared at the start of each processPingAddressList call.
    ArrayList<String> mJoinFailedList = new ArrayList<>();
    HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    HashMap<String, RTCUrlParam> mFailPingMap = new HashMap<>();
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    // Remote users keyed by uid; recvNewUserListTrySubscribeMediaAuto creates entries or resets
    // existing ones.
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private boolean mIsAudioBanned = false;
    // Set by processVideoRight; while true, publishMediaAuto starts neither the camera nor the
    // screen.
    private boolean mIsVideoBanned = false;
    private boolean mFrontCamera = true;

    private void processPingAddressList(final RtcConfig config) {
        // The per-round bookkeeping is reset before a new list is built, so results from an
        // earlier config are not mixed in.
        mJoinFailedList.clear();
        mSucceedPingMap.clear();
        mFailPingMap.clear();

        setupAllAddressList(config);
        // Pinging is skipped when there is no engine, when fixed server addresses were given, or
        // when the cloud proxy is chosen (proxyType 1) with a nonempty relay list.
        boolean useCloudProxy = mConfigParam.proxyType == 1 && mCloudProxyParser != null && CommonUtils.isStringListNotEmpty(mCloudProxyParser.relayList);
        if(mRtcEngine != null && mServerAddress == null && !useCloudProxy){

            // Each round gets a fresh id: if the last round used n, this one uses n+1.
            mPingAddressId++;
            ArrayList<RTCUrlParam> rtcUrlParams = new ArrayList<>();
            // Signal addresses get type 1 and turn addresses type 0; each entry's rtt starts at
            // -1.
            for (String str: config.signalQuickList) {
                RTCUrlParam rtcUrlParam = new RTCUrlParam();
                rtcUrlParam.setType(1);
                rtcUrlParam.setRtt(-1);
                rtcUrlParam.setUrl(str);
                rtcUrlParams.add(rtcUrlParam);
            }
            // Only the turn entry at 0 is pinged; any other entries of config.turn are left out.
            for (String str: config.turn.get(0)) {
                RTCUrlParam rtcUrlParam = new RTCUrlParam();
                rtcUrlParam.setType(0);
                rtcUrlParam.setRtt(-1);
                rtcUrlParam.setUrl(str);
                rtcUrlParams.add(rtcUrlParam);
            }
            if (mRtcEngine != null) {
                mRtcEngine.keepPingAddress(rtcUrlParams, mPingAddressId, config.channel);
                Trace.i(TAG, "processPingAddressList with index: "+ mPingAddressId + " , total size: " + rtcUrlParams.size());
            }
        }
    }

    /**
     * 视频权限被禁止时停止本地主流与辅流视频
     */
    private void processVideoRight(long uid, boolean isVideoBanned) {
        // Acts only on the change into banned. A repeated ban, with mIsVideoBanned already true,
        // does nothing, and lifting the ban just clears the flag without restarting video.
        if (isVideoBanned && !mIsVideoBanned) {
            Trace.i(TAG, "processVideoRight stop videoDevice");
            if (getVideoInfo(mUserSelf, "video-default").isVideoStarted) {
                NERtcVideoStreamType mainType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                stopLocalVideo(mainType);
                // The manager stops treating this channel as the owner of the main video stream.
                mRtcChannelManager.setVideoChannel(mainType, null);
            }
            // Cleared so that publishMediaAuto no longer starts the camera because of auto-start
            // once the ban is lifted.
            mConfigParam.isAutoStartVideo = false;
            if (getVideoInfo(mUserSelf, "screen-share-default").isVideoStarted) {
                // Screen share is stopped through the screen path when the manager has a screen
                // channel, otherwise as the sub video stream.
                if (mRtcChannelManager.getScreenChannel() != null) {
                    stopLocalScreen();
                } else {
                    stopLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                }
            }
            mIsVideoBanned = true;
        } else if (!isVideoBanned) {
            mIsVideoBanned = false;
        }
    }

    /**
     * 未加入房间或音频未开启时仅缓存发布状态
     */
    private int publishAudioMediaInternal(boolean isAutoPublishAudio, int audioStreamType) {
        // The flag is cached first so publishMediaAuto can apply it later; the cache cases return
        // 0, not an error.
        mConfigParam.isAutoPublishAudio = isAutoPublishAudio;
        if (mStatus != 3) {
            Trace.i(TAG, "publishAudioMediaInternal room not joined so cache");
            return 0;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (!audioInfo.isAudioStarted) {
            Trace.i(TAG, "publishAudioMediaInternal audio not started so cache");
            return 0;
        }
        int result;
        if (mRtcEngine != null) {
            result = mRtcEngine.enablePublishAudio(getChannelId(), isAutoPublishAudio, audioStreamType);
            // The published flag changes only after a successful engine call; with no engine the
            // result is -1 and the flag is left as it was.
            if (result == 0) {
                audioInfo.isLocalAudioPublished = isAutoPublishAudio;
            }
        } else {
            result = -1;
        }
        // Mute state for main audio is re-applied whatever the result.
        tryMuteAudioInternal(0);
        return result;
    }

    /**
     * 加入房间后按缓存的状态自动开启并发布本地音视频
     */
    private void publishMediaAuto(String from) {
        // Previews for streams 0 and 1 are stopped, the external capturer is released and the
        // camera-channel claim is dropped before any media restart.
        if (mUserSelf.isVideoPreview) {
            mRtcEngine.stopPreview(0);
            mUserSelf.isVideoPreview = false;
        }
        if (mUserSelf.isSubVideoPreview) {
            mRtcEngine.stopPreview(1);
            mUserSelf.isSubVideoPreview = false;
        }
        releaseExternalCapturer();
        if (mRtcChannelManager.getCameraChannel() == this) {
            mRtcChannelManager.setCameraChannel(null);
        }
        // Audiences publish nothing, but the cleanup above has already run.
        if (isAudience()) {
            Trace.w(TAG, from + " publishMediaAuto , but user setting role is audience ");
            return;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (mIsVideoBanned) {
            Trace.w(TAG, from + " publishMediaAuto , but user video is banned ");
        } else if (mConfigParam.isAutoStartVideo || videoInfo.isVideoStarted) {
            Trace.i(TAG, from + " sdk startVideo profile: " + videoInfo.pubProfile + " frontCamera: " + mFrontCamera);
            NERtcVideoStreamType mainType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            int startResult = startLocalVideoInternal("publishMediaAuto#" + from, mainType);
            videoInfo.isVideoStarted = startResult == 0;
            // Zoom, flash, focus and metering are restored once the camera is open again.
            recoverCameraParam();
            saveCameraChannelState(startResult, mainType);
            // The manager keeps this channel as owner of the main stream only when the start
            // returned 0.
            mRtcChannelManager.setVideoChannel(mainType, startResult == 0 ? this : null);
        }
        RtcUserInfo.VideoInfo screenInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (mIsVideoBanned) {
            Trace.w(TAG, from + " sdk startScreen, but user video is banned ");
        } else if (screenInfo.isVideoStarted) {
            // With a screen channel registered, the stored screen config, intent and callback
            // restart the share; otherwise the sub stream is restarted as local video.
            if (mRtcChannelManager.getScreenChannel() != null) {
                Trace.i(TAG, from + " sdk startScreen profile: " + videoInfo.pubProfile);
                screenInfo.isVideoStarted = startLocalScreenInternal(screenInfo.screenConfig, screenInfo.screenIntent,
                        screenInfo.screenCallback, "publishMediaAuto#" + from) == 0;
            } else {
                NERtcVideoStreamType subType = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
                int startResult = startLocalVideoInternal("publishMediaAuto#" + from, subType);
                saveCameraChannelState(startResult, subType);
                mRtcChannelManager.setVideoChannel(subType, startResult == 0 ? this : null);
            }
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (mIsAudioBanned) {
            Trace.w(TAG, from + " sdk startAudio, but user audio is banned");
        } else if (mConfigParam.isAutoStartMainAudio || audioInfo.isAudioStarted) {
            Trace.i(TAG, from + " sdk startAudio");
            // Publishing follows either the auto flag or the last published state. For example,
            // with auto off but audio published before a rejoin, publish is true.
            boolean publish = mConfigParam.isAutoPublishAudio || audioInfo.isLocalAudioPublished;
            boolean started = startLocalAudioInternal(0, publish, "publishMediaAuto#" + from) == 0;
            audioInfo.isAudioStarted = started;
            if (started) {
                audioInfo.isLocalAudioPublished = publish;
            }
        }
        RtcUserInfo.AudioInfo subAudioInfo = getAudioInfo(mUserSelf, 1);
        if (mIsAudioBanned) {
            Trace.w(TAG, from + " sdk start sub Audio, but user audio is banned");
        } else if (mConfigParam.isAutoStartSubAudio || subAudioInfo.isAudioStarted) {
            Trace.i(TAG, from + " sdk startAudio sub type");
            // On this path sub audio is started with publish set to true.
            subAudioInfo.isAudioStarted = startLocalAudioInternal(1, true, "publishMediaAuto#" + from) == 0;
        }
        // Mute states for both audio types and both video streams are re-applied last, after every
        // start attempt.
        tryMuteAudioInternal(0);
        tryMuteAudioInternal(1);
        tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        tryMuteVideoInternal(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
    }

    /**
     * 处理断开连接：根据原因决定离开房间、通知app或发起重连
     */
    private void handleDisconnect(int reason) {
        // Video is stopped first on every path, including the ones that are ignored.
        stopVideoForReconnect();
        // A nonzero reason after the P2P peer left is taken as the channel closing, so the room is
        // left with 30207 instead of reconnecting.
        if (mUserLeaveOnP2P && reason != 0) {
            Trace.i(TAG,
                    "received onDisconnect reason: " + reason
                    + " but first received onUserLeave so call onLeaveChannel LOCAL_ERROR_CHANNEL_CLOSED");
            dealLeaveRoom(30207, true, true);
        } else if (reason != -204 && reason != -205) {
            if (reason == 0) {
                Trace.i(TAG, "onDisconnect reason: " + reason + " so ignore");
            } else if (reason == -209) {
                if (mMainCallback != null) {
                    Trace.i(TAG, "call onDisconnect reason: " + reason);
                    mMainCallback.onDisconnect(engineCodeToRtcCode(reason));
                } else if (mChannelCallback != null) {
                    Trace.i(TAG, "call onDisconnect reason: " + reason);
                    mChannelCallback.onDisconnect(engineCodeToRtcCode(reason));
                }
            } else {
                Trace.i(TAG, "onDisconnect reason: " + reason + " so call mCallback.onDisconnect");
                callOnDisconnect(engineCodeToRtcCode(reason));
            }
        } else if (isServerRetryUseUp()) {
            Trace.i(TAG, "reconnect server use up , so call disconnect");
            callOnDisconnect(engineCodeToRtcCode(reason));
        } else if (mStatus == 3) {
            Trace.w(TAG, "onDisconnect start to reConnect ");
            postReconnectRunnable(engineCodeToRtcCode(reason));
            if (reason == -204) {
                postConnectStateChange(4, 8);
            } else {
                postConnectStateChange(4, 9);
            }
        } else {
            Trace.w(TAG, "onDisconnect but status not joined so ignore");
        }
    }

    /**
     * 远端用户开启音频，首次开启时回调app
     */
    private void handleUserAudioStart(long uid, int audioType, boolean aslEnable) {
        RtcUserInfo info = mUserSparseArray.get(uid);
        // An audio start for an unknown uid is logged and dropped.
        if (info == null) {
            Trace.e(TAG, "onUserAudioStart user audio start error,user not joined , uid: " + uid);
            return;
        }
        // The app is told only while the per-type callback flag is unset. On a repeat start, the
        // subscribed flag for that type is cleared before userAudioStart runs.
        boolean notifyApp = !info.hasFlag("Audio_Start_Callback_Flag_" + audioType);
        if (!notifyApp) {
            info.markFlag("User_Audio_Start_Subscribed_Flag_" + audioType, false);
        }
        userAudioStart(uid, audioType, aslEnable, "onUserAudioStart");
        if (notifyApp) {
            NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
            // The main callback takes precedence when set, and sub-stream audio reaches it only
            // through the extended callback. A channel callback receives both types.
            if (mMainCallback != null) {
                if (audioType == 0) {
                    mMainCallback.onUserAudioStart(uid);
                } else if (audioType == 1 && mainCallbackEx != null) {
                    mainCallbackEx.onUserSubStreamAudioStart(uid);
                }
            } else if (mChannelCallback != null) {
                if (audioType == 0) {
                    mChannelCallback.onUserAudioStart(uid);
                } else if (audioType == 1) {
                    mChannelCallback.onUserSubStreamAudioStart(uid);
                }
            }
        }
    }

    private void reJoinInternal(int rejoinReason) {
        // Runs only with an engine and a status other than 1, 4 and 5, so a second rejoin is
        // refused while one is pending at status 5.
        if (mRtcEngine != null && mStatus != 4 && mStatus != 1 && mStatus != 5) {
            stopVideoForReconnect();
            Trace.i(TAG, "reconnect joinRoom");
            NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
            // The app learns of the reconnect through the extended main callback, or else through
            // the channel callback with the channel and user ids.
            if (mainCallbackEx != null) {
                Trace.i(TAG, "start reconnect call onReconnectingStart to app");
                mainCallbackEx.onReconnectingStart();
            } else if (mChannelCallback != null) {
                mChannelCallback.onReconnectingStart(getChannelId(), mUserSelf.userId);
            }
            postConnectStateChange(4, 9);
            // Record params and a stats interval of 2000 are sent again before rejoining.
            mRtcEngine.setRecordParam(mRecordParam, getChannelId());
            mRtcEngine.setStatsInterval(2000, getChannelId());
            // The app callbacks above run first and mStatus is volatile, so it is checked again
            // before being set to 5.
            if (mStatus != 4 && mStatus != 1 && mRtcEngine != null) {
                mStatus = 5;
                this.rejoinReason = rejoinReason;
                int joinResult = joinRoomInternal();
                // Speakerphone state from GlobalRef is re-applied whatever the join result.
                mRtcEngine.setSpeakerphoneOn(GlobalRef.isSpeakerphoneOn);
                if (joinResult == 0 && mMainChannelObserver != null) {
                    mMainChannelObserver.resetEngineConfig();
                }
                Trace.i(TAG, "reconnect joinRoom return: " + joinResult);
                // A failed rejoin is reported as disconnect code 30015.
                if (joinResult != 0) {
                    callOnDisconnect(30015);
                }
                return;
            }
            Trace.w(TAG, "try re join inner , but stats is :" + mStatus);
            return;
        }
        Trace.w(TAG, "reJoinInternal , but stats is :" + mStatus + ", reason: " + rejoinReason);
    }

    /**
     * 重新开启摄像头后恢复缩放、闪光灯、对焦和测光参数
     */
    private void recoverCameraParam() {
        // Any exception is caught and logged, so a camera failure cannot break publishMediaAuto.
        try {
            if (mCameraParam == null || mRtcEngine == null || mRtcEngine.getCamera() == null) {
                return;
            }
            // A zoom of 0 or below and flash off are skipped.
            if (mCameraParam.zoomValue > 0) {
                Trace.i(TAG, "recover camera zoom: " + mCameraParam.zoomValue);
                mRtcEngine.getCamera().setZoom(mCameraParam.zoomValue);
            }
            if (mCameraParam.isFlashOn) {
                Trace.i(TAG, "recover camera flash on");
                mRtcEngine.getCamera().setFlash(mCameraParam.isFlashOn);
            }
            // Focus is applied unless both coordinates are -1; for example, (-1, 0.5) is still
            // applied.
            if (mCameraParam.focusX != -1.0F || mCameraParam.focusY != -1.0F) {
                Trace.i(TAG, "recover camera focus: " + mCameraParam.focusX + "," + mCameraParam.focusY);
                CameraVideoCapturer camera = mRtcEngine.getCamera();
                camera.setFocusAreas(mCameraParam.focusX, mCameraParam.focusY);
            }
            // Exposure follows the same rule: it is skipped only when both coordinates are -1.
            if (mCameraParam.exposureX == -1.0F && mCameraParam.exposureY == -1.0F) {
                return;
            }
            Trace.i(TAG, "recover camera exposure: " + mCameraParam.exposureX + "," + mCameraParam.exposureY);
            CameraVideoCapturer camera = mRtcEngine.getCamera();
            camera.setMeteringAreas(mCameraParam.exposureX, mCameraParam.exposureY);
        } catch (Exception e) {
            Trace.w(TAG, "recover camera param failed: " + e.getMessage());
        }
    }

    /**
     * 收到房间内用户列表后，自动订阅其已发布的音视频
     */
    private void recvNewUserListTrySubscribeMediaAuto(RTCUserInfo[] infos) {
        // A null or empty user list is ignored.
        if (infos == null || infos.length == 0) {
            return;
        }
        Trace.i(TAG, "subscribeMediaAuto , user count: " + infos.length);
        for (RTCUserInfo info : infos) {
            long userId = info.getUserID();
            RtcUserInfo userInfo = mUserSparseArray.get(userId);
            // Unknown users are added. Known users are reset for the rejoin so their old media
            // state is not carried over.
            if (userInfo == null) {
                userInfo = new RtcUserInfo();
                userInfo.userId = userId;
                mUserSparseArray.put(userId, userInfo);
            } else {
                userInfo.resetForReJoin();
            }
            for (RTCPublishMediaInfo mediaInfo : info.getPublishMediaInfo()) {
                int mediaType = mediaInfo.getMediaType();
                // Types 0 and 5 are audio, mapped to audio types 0 and 1. Types 1, 2 and 3 are
                // video, with 2 going to the screen-share slot; any other type is skipped.
                if (mediaType != 0 && mediaType != 5) {
                    if (mediaType == 1 || mediaType == 2 || mediaType == 3) {
                        boolean isScreen = mediaType == 2;
                        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo,
                                isScreen ? "screen-share-default" : "video-default");
                        videoInfo.isVideoMuted = mediaInfo.isMuted();
                        videoInfo.sourceId = mediaInfo.getSourceId();
                        userVideoStart(userId, mediaInfo.getSourceId(), mediaInfo.getVideoProfile(), "subscribeMediaAuto");
                    }
                } else {
                    int audioType = mediaType == 0 ? 0 : 1;
                    // The ASL flag is stored on the user's audio info and passed to userAudioStart
                    // in one step.
                    boolean aslEnable = getAudioInfo(userInfo, audioType).aslEnable = mediaInfo.isAslEnabled();
                    userAudioStart(userInfo.userId, audioType, aslEnable, "subscribeMediaAuto");
                }
            }
        }
    }
}
