/*
 * Keeps one RTC channel's state in step with the native engine: the local user in mUserSelf,
 * remote users keyed by uid, the native channel handle and a set of pending cancelable tasks.
 * Enabling local audio or video checks with RtcChannelManager that no other channel already holds
 * that media type, then calls the engine directly only when mStatus is 3 (joined). dealLeaveRoom
 * tears down in a fixed order: it cancels tasks, reports and flushes counters, clears users,
 * destroys the native channel, resets the login parameters, and only then posts the
 * connection-state and leave callbacks.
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
import com.netease.lava.api.model.RTCChannelConfig;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCVideoCorrectionConfiguration;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.api.ParametersApiTracker;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.VideoViewActionListener;
import java.nio.ByteBuffer;

/**
 * createNativeChannel passes this instance to the engine twice, once as channel sink and once as
 * stats observer, so engine events for this channel arrive here.
 */
public class RtcChannelImpl extends NERtcChannel
        implements ILavaRtcChannelSink,
        ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver,
        VideoViewActionListener {

    private String TAG = "RtcChannelImpl";

    //状态
    private volatile int mStatus = 1;
    /**
     * Identity fields are cleared in dealLeaveRoom unless the leave result is 30208.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; findVideoInfo falls back to mUserSelf when the uid is missing
     * here.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private final RtcChannelManager mRtcChannelManager;
    /**
     * A value of 0 means no native channel exists; createNativeChannel refuses to create a second
     * one while it is non-zero.
     */
    private volatile long mNativeRtcChannel = 0;
    /**
     * When set, enableLocalAudioInternal returns 30403 before any other check.
     */
    private boolean mIsAudioBanned = false;
    private boolean mIsVideoBanned = false;
    /**
     * Pending tasks; cancelAllCancelableTask cancels and nulls each of them.
     */
    private CancelableTask joinChannelTask;
    private CancelableTask switchChannelTask;
    private CancelableTask startMediaRelayTask;
    private CancelableTask updateMediaRelayTask;
    private CancelableTask probeChannelTask;
    private CancelableTask mReconnectRunnable;
    /**
     * Reset to 0 only when a reconnect task was actually cleared.
     */
    private long mReconnectStartTime;
    private ILavaRtcEngine mRtcEngine;
    private RtcConfigParam mConfigParam;
    private final PluginManager mPluginManager;
    private final ApiCounter mApiCounter;
    private MainChannelObserver mMainChannelObserver;
    private final Handler mUIHandler;
    private NERtcCallback mMainCallback;
    private NERtcChannelCallback mChannelCallback;
    private NERtcStatsObserver mStatsObserver;

    /**
     * Each field is copied to a local and nulled before cancel, so a later call finds nothing left
     * to cancel.
     */
    private void cancelAllCancelableTask() {
        setupSwitchIPConnectTask(true, null);
        clearReconnectRunnable();
        CancelableTask task = joinChannelTask;
        joinChannelTask = null;
        if (task != null) {
            task.cancel();
        }
        task = switchChannelTask;
        switchChannelTask = null;
        if (task != null) {
            task.cancel();
        }
        task = startMediaRelayTask;
        startMediaRelayTask = null;
        if (task != null) {
            task.cancel();
        }
        task = updateMediaRelayTask;
        updateMediaRelayTask = null;
        if (task != null) {
            task.cancel();
        }
        task = probeChannelTask;
        probeChannelTask = null;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Any type other than main, including null, gives "VideoStreamTypeSub".
     */
    private String changeVideoSource(NERtcVideoStreamType streamType) {
        return streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain
                ? "VideoStreamTypeMain"
                : "VideoStreamTypeSub";
    }

    /**
     * Makes sure a render is bound to one target only, unbinding it from whatever else holds it;
     * with nativeOperate set, the engine render is detached as well as the Java-side reference.
     */
    private void checkRenderBindOthers(IVideoRender render, long uid, String sourceId,
                                       boolean nativeOperate) {
        //check local render
        for (RtcUserInfo.VideoInfo info : mUserSelf.videoMap.values()) {
            if (render == info.videoRender) {
                Trace.w(TAG, "setupVideoCanvas local render: " + render + " has bind in uid: " +
                        mUserSelf.userId + " sourceId:" + sourceId + " so unbind");
                if (nativeOperate) {
                    // The screen-share source uses the screen cast render slot; any other local
                    // source uses the local video render.
                    if ("screen-share-default".equals(info.sourceId)) {
                        mRtcEngine.setScreenCastRender(null);
                    } else {
                        mRtcEngine.setLocalVideoRender(null);
                    }
                }
                info.videoRender = null;
            }
        }
        //check remote render
        boolean findOut = false;
        int length = mUserSparseArray.size();
        // findOut stops the outer loop after the first remote match, and the break leaves the
        // inner loop, so at most one remote binding is removed.
        for (int i = 0; i < length && !findOut; i++) {
            RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
            if (userInfo.videoMap.isEmpty()) {
                continue;
            }
            for (RtcUserInfo.VideoInfo info : userInfo.videoMap.values()) {
                // A render already bound to the same uid and sourceId is left as it is, so
                // rebinding to the current target does not unbind it.
                if (render == info.videoRender &&
                        (userInfo.userId != uid || !TextUtils.equals(sourceId, info.sourceId))) {
                    Trace.w(TAG, "setupVideoCanvas sourceId: " + sourceId + " remote render: " +
                            render + " pre sourceId: " + info.sourceId + " has bind in uid: " +
                            userInfo.userId + " so unbind");
                    if (nativeOperate) {
                        mRtcEngine.setRemoteVideoRender(null, userInfo.userId, info.sourceId, getChannelId());
                    }
                    info.videoRender = null;
                    findOut = true;
                    break;
                }
            }
        }
    }

    /**
     * Clamps the config in place: videoProfile is limited to 0..4 (7 becomes 4, -2 becomes 0), and
     * negative minFramerate, minBitrate and bitrate become 0. A null config is ignored.
     */
    private void checkVideoEncodeConfig(NERtcEncodeConfig config) {
        if (config == null) {
            return;
        }
        if (config.videoProfile < 0) {
            config.videoProfile = 0;
        }
        if (config.videoProfile > 4) {
            config.videoProfile = 4;
        }
        if (config.minFramerate < 0) {
            config.minFramerate = 0;
        }
        if (config.minBitrate < 0) {
            config.minBitrate = 0;
        }
        if (config.bitrate < 0) {
            config.bitrate = 0;
        }
    }

    /**
     * Remote users are always cleared. With isDestroy set, the local user is also cleared, but its
     * channelName and userId (passed through NERtcImpl.checkUid) are restored afterwards and
     * remoteHighPriorityUserId is reset to 0.
     */
    private void clearAllUsers(boolean isDestroy) {
        Trace.i(TAG, "clearAllUsers , clear self : " + isDestroy);
        if (isDestroy) {
            String channelName = mUserSelf.channelName;
            long userId = mUserSelf.userId;
            clearUser(mUserSelf, true);
            mUserSelf.channelName = channelName;
            mUserSelf.userId = NERtcImpl.checkUid(userId);
            mUserSelf.remoteHighPriorityUserId = 0L;
        }
        // clearUser does not change the array, so indexing up to the count taken before the loop
        // visits every entry; the array is emptied afterwards.
        int count = mUserSparseArray.size();
        for (int i = 0; i < count; i++) {
            clearUser(mUserSparseArray.valueAt(i), true);
        }
        mUserSparseArray.clear();
    }

    private void clearCameraChannelInManager() {
        // Only clears the manager entry when it points at this channel, so leaving one channel
        // does not drop another channel's camera registration.
        if (mRtcChannelManager.getCameraChannel() == this) {
            mRtcChannelManager.setCameraChannel(null);
        }
    }

    /**
     * Besides cancelling the task, also removes it from the UI handler queue in case it was posted
     * there.
     */
    private void clearReconnectRunnable() {
        CancelableTask task = mReconnectRunnable;
        mReconnectRunnable = null;
        if (task != null) {
            task.cancel();
            Trace.i(TAG, "clear reconnectRunnable");
            removeCallbacksOnUI(task);
            mReconnectStartTime = 0;
        }
    }

    private void clearRenderWatermark(IVideoRender render) {
        if (render instanceof NERtcVideoView) {
            ((NERtcVideoView) render).setWatermarkConfig(null);
        }
    }

    private void clearScreenChannelInManager() {
        // Same guard as clearCameraChannelInManager, applied to the screen channel.
        if (mRtcChannelManager.getScreenChannel() == this) {
            mRtcChannelManager.setScreenChannel(null);
        }
    }

    /**
     * Turns off volume indication in the engine when one exists, and drops the observer in any
     * case.
     */
    private void clearStatsInternal() {
        if (mRtcEngine != null) {
            mRtcEngine.enableAudioVolumeIndication(false, 0, false);
        }
        mStatsObserver = null;
    }

    /**
     * Each video render is released; its watermark is cleared first only when clearRender is set.
     * userInfo.clear() then drops the user's remaining state.
     */
    private void clearUser(RtcUserInfo userInfo, boolean clearRender) {
        if (userInfo == null) {
            return;
        }
        if (!userInfo.videoMap.isEmpty()) {
            for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
                if (clearRender) {
                    clearRenderWatermark(videoInfo.videoRender);
                }
                releaseRender(videoInfo.videoRender);
            }
        }
        userInfo.clear();
    }

    /**
     * Does nothing without an engine, or when a handle already exists.
     */
    private void createNativeChannel(long roomID) {
        if (mRtcEngine == null) {
            return;
        }
        if (mNativeRtcChannel != 0) {
            Trace.i(TAG, "createNativeChannel mRtcEngine is not null.");
            return;
        }
        RTCChannelConfig config = new RTCChannelConfig();
        mNativeRtcChannel = mRtcEngine.createChannel(config, roomID, this, this);
        Trace.i(TAG, "createNativeChannel roomID: " + roomID + " nativeHandle: " + mNativeRtcChannel);
    }

    private void initRender2(long uid, int mediaType, IVideoRender videoRender) {
        initRenderInternal(uid, mediaType, videoRender);
    }

    /**
     * The main extended callback takes precedence; the channel callback is used only when no
     * extended callback is returned.
     */
    private void dispatchRemoteAudioVolume(NERtcAudioVolumeInfo[] volumeArray,
                                           int totalVolume) {
        NERtcCallbackEx callback = getMainCallbackEx();
        if (callback != null) {
            callback.onRemoteAudioVolumeIndication(volumeArray, totalVolume);
        } else if (mChannelCallback != null) {
            mChannelCallback.onRemoteAudioVolumeIndication(volumeArray, totalVolume);
        }
    }

    private void takeLocalSnapshot2(NERtcTakeSnapshotCallback snapshotCallback,
                                    ByteBuffer bufArgb8888,
                                    int snapshotWidth, int snapshotHeight, int edge) {
        snapshot(bufArgb8888,
                snapshotWidth, snapshotHeight, edge,
                snapshotCallback, true);
    }

    /**
     * Result 30208 takes a partial path: remote users are cleared but the local user is kept,
     * mStatus is untouched, and the native channel and login identity stay in place. Every other
     * result runs the full teardown.
     */
    private void dealLeaveRoom(int result, boolean callback, boolean stopMedia) {
        Trace.i(TAG, "dealLeaveRoomAction , ret: " + result + ", callback: " + callback +
                ", stop:" + stopMedia);
        cancelAllCancelableTask();
        LogoutEvent.commit(result, mPluginManager);
        mApiCounter.flush();
        ParametersApiTracker.clear();
        mPluginManager.refreshEvent();
        // Media is stopped only for a successful leave whose caller asked for it.
        if (result == 0 && stopMedia) {
            stopAllMedia();
        }
        // Switches off video correction in the engine on every leave.
        if (mRtcEngine != null) {
            RTCVideoCorrectionConfiguration correctionConfig = new RTCVideoCorrectionConfiguration();
            correctionConfig.setAvailable(false);
            mRtcEngine.setVideoCorrectionConfig(correctionConfig);
        }
        clearAllUsers(result != 30208);
        boolean shouldCallback = false;
        if (result != 30208) {
            // A channel in status 2 keeps that status, and the check at 321 then suppresses the
            // callbacks.
            if (mStatus != 2) {
                mStatus = 1;
            } else {
                Trace.w(TAG, "deal leave room , status is joining");
            }
            if (mRtcEngine != null) {
                mRtcEngine.dealLeaveRoom(mRtcLoginParam.isMainChannel(), getChannelId());
                if (getChannelId() > 0) {
                    mRtcEngine.clearStats(getChannelId());
                }
            }
            destroyNativeChannel();
            if (mMainChannelObserver != null) {
                mMainChannelObserver.clearEngineConfig();
            }
            mRtcChannelManager.removeChannel(this);
            // Drops every pending message and runnable on the UI handler, not only this channel's
            // tasks.
            mUIHandler.removeCallbacksAndMessages(null);
            mRtcLoginParam.setUserID(0);
            mRtcLoginParam.setUserName(null);
            mRtcLoginParam.setRoomID(0);
            mRtcLoginParam.setRoomName(null);
            mRtcLoginParam.setSessionId(null);
            mConfigParam.isAutoPublishAudio = true;
        }
        // These resets run for every result, including 30208.
        mRtcLoginParam.setAudioSubscribeOnlyBy(null);
        mPluginManager.configReportInfo(null, 0, 0);
        mRtcLoginParam.setPublishFallbackOption(0);
        mRtcLoginParam.setSubscribeFallbackOption(1);
        // Even when the caller asks for callbacks, none are sent while mStatus is 2.
        shouldCallback = callback && mStatus != 2;
        Trace.i(TAG, "deal " +
                "leave room , status : " + mStatus + " , setting call back: " + callback +
                " , final call back : " + shouldCallback);
        if (shouldCallback) {
            // Picks the second argument of the connection state change from the result: 30207
            // gives 2, 30206 gives 3, and anything else gives 1.
            if (result == 30207) {
                postConnectStateChange(1, 2);
            } else if (result == 30206) {
                postConnectStateChange(1, 3);
            } else {
                postConnectStateChange(1, 1);
            }
            // The main channel reports through mMainCallback, with no null check; other channels
            // report through mChannelCallback only when it is set.
            if (isMainChannel()) {
                Trace.i(TAG, "call onLeaveChannel: " + result);
                mMainCallback.onLeaveChannel(result);
            } else if (mChannelCallback != null) {
                Trace.i(TAG, "call onLeaveChannel: " + result);
                mChannelCallback.onLeaveChannel(result);
            }
        }
    }

    /**
     * The handle is zeroed before destroying and the external capturer is released in all cases;
     * the engine's destroyChannel runs only when a handle existed and the engine is present.
     */
    private void destroyNativeChannel() {
        long channel = mNativeRtcChannel;
        mNativeRtcChannel = 0;
        releaseExternalCapturer();
        if (channel != 0 && mRtcEngine != null) {
            Trace.i(TAG, "destroyNativeChannel roomID: " + getChannelId());
            mRtcEngine.destroyChannel(getChannelId());
        } else {
            Trace.w(TAG, "destroyNativeChannel roomID: " + getChannelId() + ", native:" +
                    channel + ", engine: " + mRtcEngine);
        }
    }

    /**
     * Returns 30403 if audio is banned, and 30005 if another channel already holds audio of this
     * type. Otherwise it records the auto-start preference, starts or stops audio only when joined
     * (status 3), and registers this channel for the type (or clears the registration) whatever
     * the engine returns.
     */
    private int enableLocalAudioInternal(boolean enable, int type, String profile) {
        if (mIsAudioBanned) {
            Trace.w(TAG, "enableLocalAudioInternal : " + profile + " audio is banned");
            return 30403;
        }
        RtcChannelImpl existingChannel = mRtcChannelManager.getAudioChannel(type);
        if (existingChannel != null && existingChannel != this) {
            Trace.i(TAG,
                    "enableLocalAudioInternal: " + profile + " , enable:" + enable + " , type:" +
                            type + " , role : " + mRtcLoginParam.getUserRole() +
                            " , channelName: " + mUserSelf.channelName + " , failed, because " +
                            existingChannel.getChannelName() + " has enable audio");
            return 30005;
        }
        mConfigParam.setAutoStartAudio(type, enable);
        int ret = 0;
        if (mStatus == 3 && mRtcEngine != null) {
            ret = enable ? startLocalAudio(type) : stopLocalAudio(type);
        }
        mRtcChannelManager.setAudioChannel(type, enable ? this : null);
        return ret;
    }

    /**
     * Returns 30005 when the engine is missing, when screen capture holds the sub stream, or when
     * another channel holds video of this type. Before joining, it only stores the main-stream
     * preference and returns 0, leaving the manager untouched.
     */
    private int enableLocalVideoInner(boolean enable, NERtcVideoStreamType type) {
        boolean startVideoSuccess = false;
        int result = 30005;// Default error

        RtcChannelImpl existingChannel = mRtcChannelManager.getVideoChannel(type);

        if (mIsVideoBanned) {
            Trace.w(TAG, "enableLocalVideo: video is banned");
            result = 30403;
        } else if (mRtcEngine == null) {
            Trace.w(TAG, "enableLocalVideoInner error, engine is null.");
        } else if (mRtcChannelManager.getScreenChannel() != null &&
                type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
            Trace.e(TAG, "enable sub video channel failed, because screen capture started.");
        } else if (existingChannel != null && existingChannel != this) {
            Trace.i(TAG,
                    "enableLocalVideo: " + enable + " , role : " + mRtcLoginParam.getUserRole() +
                            " channelName: " + mUserSelf.channelName + " failed, because " +
                            existingChannel.getChannelName() + " has enable video");
        } else {
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                mConfigParam.isAutoStartVideo = enable;
            }
            //当前已经进房,直接设置底层引擎状态
            if (mStatus == 3 && mRtcEngine != null) {
                if (enable) {
                    result = startLocalVideo(type);
                    startVideoSuccess = result == 0;
                } else {
                    result = stopLocalVideo(type);
                }
                // Only a successful start registers this channel; a stop or a failed start clears
                // the registration for this type.
                mRtcChannelManager.setVideoChannel(type, startVideoSuccess ? this : null);
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Maps engine codes to SDK codes: 0 stays 0, -5 becomes 30005, 12 becomes 30012, and 30100
     * passes through unchanged.
     */
    private int engineCodeToRtcCode(int engineResult) {
        if (engineResult == 0) {
            return 0;
        }
        //底层错误码小于 30000 时映射到上层的 30000 以上
        return engineResult < 30000 ? Math.abs(engineResult) + 30000 : engineResult;
    }

    /**
     * Resets state before a join, with result 0, no callback and no media stop.
     */
    private void dealLeaveRoomForJoin() {
        Trace.w(TAG, "joinChannelImpl deal leave room start");
        dealLeaveRoom(0, false, false);
    }

    /**
     * Both overloads of the local volume callback are invoked, the second also carrying the
     * voice-activity flag; the extended main callback is preferred over the channel callback.
     */
    private void dispatchLocalAudioVolume(int volume, boolean vad) {
        NERtcCallbackEx callback = getMainCallbackEx();
        if (callback != null) {
            callback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
            callback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume), vad);
        } else if (mChannelCallback != null) {
            mChannelCallback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
            mChannelCallback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume), vad);
        }
    }

    private void takeRemoteSnapshot2(NERtcTakeSnapshotCallback snapshotCallback,
                                     ByteBuffer bufArgb8888,
                                     int snapshotWidth, int snapshotHeight, int edge) {
        snapshot(bufArgb8888, snapshotWidth, snapshotHeight, edge, snapshotCallback, false);
    }

    /**
     * A uid of -1, or the local uid, resolves to mUserSelf only when no remote entry exists for
     * it. The result is the first video entry whose videoType matches, or null when there is no
     * user, no video, or no match.
     */
    private RtcUserInfo.VideoInfo findVideoInfo(long uid, int streamType) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null && (uid == -1L || uid == mUserSelf.userId)) {
            userInfo = mUserSelf;
        }
        if (userInfo == null || userInfo.videoMap.isEmpty()) {
            return null;
        }
        for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
            if (videoInfo.videoType == streamType) {
                return videoInfo;
            }
        }
        return null;
    }

    /**
     * Creates and stores the entry on first access, so repeated calls with the same type return
     * the same object; a newly created type-1 entry starts marked as published.
     */
    private RtcUserInfo.AudioInfo getAudioInfo(RtcUserInfo rtcUserInfo, int streamType) {
        RtcUserInfo.AudioInfo audioInfo = rtcUserInfo.audioMap.get(streamType);
        if (audioInfo == null) {
            audioInfo = new RtcUserInfo.AudioInfo();
            audioInfo.audioType = streamType;
            if (streamType == 1) {
                audioInfo.isLocalAudioPublished = true;
            }
            rtcUserInfo.audioMap.put(streamType, audioInfo);
        }
        return audioInfo;
    }
}
