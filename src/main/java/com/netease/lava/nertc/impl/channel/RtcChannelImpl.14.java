/*
 * Receives the native engine's channel callbacks, statistics callbacks and last-mile probe
 * callbacks for one channel, and turns them into log lines, telemetry events and notifications to
 * the application. Most event callbacks log their arguments first. Some then commit a reporter
 * event through mPluginManager. Many then defer the user-facing notify or handle step through
 * postOnUI, so the listener work runs later and not on the engine's callback thread. Statistics
 * callbacks copy engine data into the current StatisticBean and then recycle the engine object.
 * Probe callbacks share the volatile fields mStatus and mLastmileProbeReportStatus to decide
 * whether to report, stop the test or tear down the native channel.
 */
package com.netease.lava.nertc.impl.channel;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioLevelInfo;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.api.model.stats.RTCEngineSendBweStats;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCEngineVideoRecvStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.MediaRelayStatus;
import com.netease.lava.nertc.reporter.network.FirstPacketDecodeEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.network.FirstRecvVideoFrameCompleteEvent;
import com.netease.lava.nertc.reporter.network.FirstVideoToRenderEvent;
import com.netease.lava.nertc.reporter.network.MediaInfoEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.stats.StatsChangeEvent;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import java.util.HashMap;

/**
 * Channel-level callback sink that bridges the engine interfaces to NERtcChannel. Its state is
 * split between fields written by engine callbacks and work posted for later, so anything a posted
 * lambda reads is captured into effectively final locals first.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = "RtcChannelImpl";

    /**
     * Used directly by the two fallback callbacks, which post to it instead of going through
     * postOnUI.
     */
    private final Handler mUIHandler;
    // 1: idle, 3: last mile probe testing
    private volatile int mStatus = 1;

    private RtcConfigParam mConfigParam;
    /**
     * Start time of the join call; onJoinRoom logs the current time minus this as the elapsed join
     * time.
     */
    private long mCallJoinTimeMs;
    private long mSignalTimeElapsed;
    /**
     * Receives every telemetry event committed here and supplies getEventDiffTimeMS, which shifts
     * engine timestamps before they are reported.
     */
    private final PluginManager mPluginManager;

    /**
     * Probe results and quality successes are posted only when this observer is non-null.
     */
    private LastmileProbeStateObserver mLastmileProbeChannelObserver;
    /**
     * Sequence id of the ping round in flight; onPingResult drops any result whose seq differs,
     * after widening this int to long.
     */
    private volatile int mPingAddressId;
    /**
     * Starts at 1, becomes 2 after a quality success and 3 after a full result success, and is
     * reset to 1 once a failure has been reported.
     */
    private volatile int mLastmileProbeReportStatus = 1;
    private volatile int oldRole = -1;
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    /**
     * Address of the media server in use; onPingResult keeps it out of the succeed map so that map
     * lists only other reachable addresses.
     */
    private String mMediaServer;
    private int serverType = 0;
    /**
     * Accumulator for the current statistics period; when null, incoming stats are dropped but
     * still recycled.
     */
    private StatisticBean mStatisticCur;

    /**
     * Keyed by URL and rebuilt from scratch on each accepted ping result, so a URL seen twice in
     * one round keeps only its last entry.
     */
    HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    HashMap<String, RTCUrlParam> mFailPingMap = new HashMap<>();
    /**
     * Its userId is the local user passed to MediaRelayStatus for relay start and stop reports.
     */
    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    @Override
    public void onFirstAudioFrameDecoded(final long userID, final long timeMs, final long elapsedTime, final long cid) {
        Trace.i(TAG, "onFirstAudioFrameDecoded userID: " + userID + " timeMs: " + timeMs + " elapsedTime: " + elapsedTime + " cid: " + cid);
        // The engine time is shifted by the plugin manager's time difference before it is
        // committed, e.g. timeMs 1000 with a diff of 50 reports 1050.
        FirstPacketDecodeEvent.commit(0, timeMs + mPluginManager.getEventDiffTimeMS(),
                userID, elapsedTime, mConfigParam.isAutoSubscribeAudio, mPluginManager);
        postOnUI(() -> notifyFirstAudioFrameDecoded(userID));
    }

    @Override
    public void onFirstVideoCompleteFrameReceived(long userID, String sourceID, long timeMs, long cid) {
        Trace.i(TAG, "onFirstVideoCompleteFrameReceived userID: " + userID + " sourceID: "
                + sourceID + " timeMs: " + timeMs + "cid: " + cid);
        // The sourceID is mapped to a stream type with getVideoStreamType and then converted by
        // changeVideoSource; this event is only reported, with no notification to the application.
        mPluginManager.reportEvent(new FirstRecvVideoFrameCompleteEvent(userID, sourceID, changeVideoSource(getVideoStreamType(sourceID))));
    }

    @Override
    public void onFirstVideoDataReceived(final long userID, final String sourceID, final long cid) {
        Trace.i(TAG, "onFirstVideoDataReceived userID: " + userID + " sourceID: " + sourceID + ", streamType: " +
                changeVideoSource(getVideoStreamType(sourceID)) + " cid: " + cid);
        FirstPacketRecvEvent.commit(1, userID, sourceID, changeVideoSource(getVideoStreamType(sourceID)), mPluginManager);
        postOnUI(() -> notifyFirstVideoDataReceived(sourceID, userID));
    }

    @Override
    public void onFirstVideoDataSent(long timeMs, String sourceID, long cid) {
        Trace.i(TAG, "onFirstVideoDataSent timeMs: " + timeMs + " sourceId: " + sourceID + " cid: " + cid);
        // Only a telemetry commit; the first sent frame raises no application callback here.
        FirstPacketSentEvent.commit(1, sourceID, mPluginManager);
    }

    @Override
    public void onFirstVideoFrameDecoded(final long userID, final String sourceID,
                                         final long timeMs, final int width, final int height, final long elapsedTime, final long cid) {
        Trace.i(TAG, "onFirstVideoFrameDecoded userID: " + userID + " sourceID: " + sourceID + ", streamType: " +
                changeVideoSource(getVideoStreamType(sourceID)) + " timeMs: " + timeMs + " width: " + width
                + " height: " + height + " elapsedTime: " + elapsedTime + " cid: " + cid);
        // Unlike the audio variant, which passes the auto-subscribe-audio setting, video decode
        // events always commit false in that position.
        FirstPacketDecodeEvent.commit(1, timeMs + mPluginManager.getEventDiffTimeMS(), userID,
                sourceID, changeVideoSource(getVideoStreamType(sourceID)), elapsedTime, false, mPluginManager);
        postOnUI(() -> notifyFirstVideoFrameDecoded(sourceID, userID, width, height));
    }

    @Override
    public void onFirstVideoFrameToRender(long userID, String sourceID, long timeMs, long elapsedTime, long cid) {
        Trace.i(TAG, "onFirstVideoFrameToRender userID: " + userID + " sourceID: " + sourceID +
                " timeMs: " + timeMs + "elapsedTime: " + elapsedTime + "cid: " + cid);
        mPluginManager.reportEvent(new FirstVideoToRenderEvent(userID, sourceID, elapsedTime, changeVideoSource(getVideoStreamType(sourceID))));
    }

    @Override
    public void onICEMessage(long uid, String iceMessage, int errCode, long cid) {
        Trace.i(TAG, "onICEMessage userID: " + uid + " iceMessage: " + iceMessage + " errCode: " + errCode + " cid: " + cid);
        // The engine error code is converted to the public code space before it is committed with
        // the ICE message.
        MediaInfoEvent.commit(iceMessage, uid, engineCodeToRtcCode(errCode), mPluginManager);
    }

    @Override
    public void onJoinRoom(final long uid, final int result, final int subCode, final int role, final long rtt,
                           final long cid, final RTCUserInfo[] infos, String errorMsg, boolean isAudioBanned, boolean isVideoBanned) {
        // Converted once here for logging, but the posted handler receives both the raw result and
        // the converted code.
        final int code = engineCodeToRtcCode(result);
        Trace.i(TAG, "onJoinRoom uid: " + uid + " , cid: " + cid + " , result: " + code + " , subCode: " + subCode + " , role : "
                + role + " , rtt : " + rtt + " , signal : " + mSignalTimeElapsed + " , elapsed : "
                + (System.currentTimeMillis() - mCallJoinTimeMs) + " , server type : " + serverType +
                " , errorMsg : " + errorMsg + " , isAudioBanned : " + isAudioBanned + " , isVideoBanned : " + isVideoBanned);
        postOnUI(() -> handleJoinRoomResult(result, code, rtt, errorMsg, subCode, role, infos, isAudioBanned, isVideoBanned));
    }

    @Override
    public void onLastmileProbeComplete() {
        Trace.i(TAG, "onLastmileProbeComplete");
        // Completion outside a running probe test is ignored, so a late callback cannot stop a
        // test that is already over.
        if (!isLastmileProbeTesting()) {
            return;
        }
        stopLastmileProbeTest();
    }

    @Override
    public void onLastmileProbeFailed() {
        Trace.i(TAG, "onLastmileProbeFailed, mLastmileProbeReportStatus: "
                + mLastmileProbeReportStatus);
        // A failure that arrives after the probe has ended is logged and dropped.
        if (!isLastmileProbeTesting()) {
            Trace.i(TAG, "onLastmileProbeFailed, " +
                    "invalid state, not in last mile probe testing, return");
            return;
        }
        // The status is captured before it is reset below, so the posted report carries the status
        // at failure time (1, 2 or 3) rather than the reset value.
        final int status = mLastmileProbeReportStatus;
        if (mLastmileProbeChannelObserver != null) {
            postOnUI(() -> reportLastmileProbeResult(status));
        }
        mLastmileProbeReportStatus = 1;
        // In state 3 the probe test is stopped the normal way; in any other state the channel is
        // marked idle and its native side destroyed directly.
        if (mStatus == 3) {
            stopLastmileProbeTest();
        } else {
            mStatus = 1;
            destroyNativeChannel();
        }
    }

    @Override
    public void onLastmileProbeQuality(final int statusType, final long cid) {
        Trace.i(TAG, "onLastmileProbeQuality: statusType " + statusType + ", roomID :" + cid);
        postOnUI(() -> notifyLastmileProbeQuality(statusType));
    }

    @Override
    public void onLastmileProbeResultSuccess(LastmileProbeResult result) {
        Trace.i(TAG, "onLastmileProbeResultSuccess");
        if (!isLastmileProbeTesting()) {
            return;
        }
        // Marked 3 before completing, so a later failure report would carry the success status.
        mLastmileProbeReportStatus = 3;
        if (mLastmileProbeChannelObserver != null) postOnUI(() -> notifyLastmileProbeResult(result));
        // Reuses the completion path, which checks the testing state again and then stops the
        // probe test.
        onLastmileProbeComplete();
    }

    @Override
    public void onLastmileProbeTestResult(final int averageRtt, final int resultState, final boolean isUpAvailable, final int upJitter,
                                          final int upLossRate, final int upBandWidth, final int upRtt, final boolean isDownAvailable,
                                          final int downJitter, final int downLossRate, final int downBandWidth, final int downRtt, final long cid) {
        Trace.i(TAG, "onLastmileProbeTestResult: averageRtt: " + averageRtt + ", resultState:" + resultState + " isUpAvailable: " + isUpAvailable + " upJitter: " + upJitter + " upLossRate: " + upLossRate
                + " upBandWidth: " + upBandWidth + " upRtt: " + upRtt + " isDownAvailable: " + isDownAvailable + " downJitter: " + downJitter + " downLossRate: " + downLossRate
                + " downBandWidth: " + downBandWidth + " downRtt: " + downRtt + " roomID: " + cid);
        postOnUI(() -> notifyLastmileProbeTestResult(resultState, averageRtt,
                isUpAvailable, isDownAvailable,
                upJitter, upLossRate, upBandWidth,
                downJitter, downLossRate, downBandWidth));
    }

    @Override
    public void onLastmileQualitySuccess(int status) {
        Trace.i(TAG, "onLastmileQualitySuccess");
        if (!isLastmileProbeTesting()) {
            return;
        }
        // Records that quality data arrived, so a failure after this point reports status 2
        // instead of 1.
        mLastmileProbeReportStatus = 2;
        if (mLastmileProbeChannelObserver != null) postOnUI(() -> notifyLastmileQualitySuccess(status));
    }

    @Override
    public void onLeaveRoom(int result, long cid) {
        Trace.i(TAG, "onLeaveRoom result: " + result + " cid: " + cid);
        int code = engineCodeToRtcCode(result);
        // A converted result of 30005 produces no leave handling at all.
        if (code == 30005) {
            return;
        }
        postOnUI(() -> handleLeaveRoomResult(code));
    }

    @Override
    public void onLiveStreamState(String taskID, String url, int liveState, long cid) {
        Trace.i(TAG, "onLiveStreamState taskId: " + taskID + " liveState: " + liveState + " cid: " + cid);
        postOnUI(() -> notifyLiveStreamState(taskID, url, liveState));
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean fall, int type, long cid) {
        Trace.i(TAG, "onLocalPublishFallbackToAudioOnly: fallback " + fall + ", type :" + type);
        // Negative types and types greater than the number of NERtcVideoStreamType values are
        // dropped with a warning before anything is posted.
        if (NERtcVideoStreamType.values().length < type || type < 0) {
            Trace.w(TAG, "onLocalPublishFallbackToAudioOnly out  of index: fall " + fall + ", type :" + type);
            return;
        }
        mUIHandler.post(() -> notifyLocalPublishFallback(fall, type));
    }

    @Override
    public void onMediaConnectionStatusUpdate(final int mediaStatus, final long userID, final int mediaType, long cid) {
        Trace.i(TAG, "onMediaConnectionStatusUpdate mediaStatus: " + mediaStatus + " userId: " + userID + " mediaType: " + mediaType + " cid: " + cid);
        postOnUI(() -> notifyMediaConnectionStatus(mediaStatus, userID, mediaType));
    }

    @Override
    public void onMediaRelayPubSucc(long userID, final long roomID, final String roomName, final int type, final long cid) {
        Trace.i(TAG, "onMediaRelayPubSucc\uff0croomName:" + roomName
                + " roomID:" + roomID + " type:" + type + " srcRoomID: " + cid);
        postOnUI(() -> notifyMediaRelayPubSucc(type, userID, roomID, roomName));
    }

    @Override
    public void onMediaRelayStart(long userID, final long roomID, final String roomName, final int resultCode, String resultHint, final long cid) {
        Trace.i(TAG, "onMediaRelayStart\uff0croomName:" + roomName
                + " roomID:" + roomID + " code:" + resultCode + " errorMsg:" + resultHint + " srcRoomID: " + cid);
        // Result code and hint are joined with an underscore, e.g. code 0 and hint "ok" give
        // "0_ok".
        String msg = resultCode + "_" + resultHint;
        // Relay start is committed with status 2, while onMediaRelayStop commits the same report
        // with 0.
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(),
                userID, roomID, 2, roomName, msg, mPluginManager);
        postOnUI(() -> notifyMediaRelayStart(roomName, resultCode));
    }

    @Override
    public void onMediaRelayStop(long userID, final long roomID, final String roomName, final int resultCode, String resultHint, final long cid) {
        Trace.i(TAG, "onMediaRelayStop\uff0croomName:" + roomName
                + " roomID:" + roomID + " code:" + resultCode + " errorMsg:" + resultHint + " srcRoomID: " + cid);
        String msg = resultCode + "_" + resultHint;
        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId,
                System.currentTimeMillis(), userID, roomID, 0, roomName, msg, mPluginManager);
        postOnUI(() -> notifyMediaRelayStop(roomName, resultCode));
    }

    @Override
    public void onPingResult(long seq, RTCUrlParam[] ok, RTCUrlParam[] error, long cid) {
        // Results from an older ping round are ignored, so only the latest request fills the maps.
        if (seq != mPingAddressId) return;
        // Both maps are cleared first so they describe only this round, not a mix with earlier
        // ones.
        mSucceedPingMap.clear();
        mFailPingMap.clear();
        for (RTCUrlParam rtcUrlParam : ok) {
            if (TextUtils.equals(rtcUrlParam.getUrl(), mMediaServer)) {
                continue;
            }
            mSucceedPingMap.put(rtcUrlParam.getUrl(), rtcUrlParam);
        }
        for (RTCUrlParam rtcUrlParam : error) {
            mFailPingMap.put(rtcUrlParam.getUrl(), rtcUrlParam);
        }
        Trace.i(TAG, "onPingResult: fail size " + mFailPingMap.size() + " , can use succeed size: " + mSucceedPingMap.size());
    }

    @Override
    public int onPlayoutAudioLevelStats(final RTCAudioLevelInfo[] infos, final int len, final int vad) {
        // The loop fills one slot for each element of infos, so infos must hold no more than len
        // entries; with len 0 an empty array is still dispatched.
        NERtcAudioVolumeInfo[] volumeInfos = new NERtcAudioVolumeInfo[len];
        if (len > 0) {
            int i = 0;
            for (RTCAudioLevelInfo info : infos) {
                NERtcAudioVolumeInfo volumeInfo = new NERtcAudioVolumeInfo();
                volumeInfo.uid = info.getUserId();
                volumeInfo.volume = info.getLevel();
                volumeInfo.subStreamVolume = info.getSubStreamLevel();
                volumeInfos[i] = volumeInfo;
                i++;
            }
        }
        // Posted even when empty, so listeners also see rounds where no remote user had a level.
        postOnUI(() -> dispatchRemoteAudioVolume(volumeInfos, vad));
        return 0;
    }

    @Override
    public int onRecordingAudioLevelStats(int level, boolean vad) {
        postOnUI(() -> dispatchLocalAudioVolume(level, vad));
        return 0;
    }

    @Override
    public void onRecvSEIMsg(long uid, String msg, long cid) {
        postOnUI(() -> notifyRecvSEIMsg(uid, msg));
    }

    @Override
    public void onRedirectNotify(long cid) {
        // The redirect itself runs in the posted task, not on the engine thread.
        postOnUI(this::redirectSwitchIpWithTask);
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean fall, int type, long cid) {
        Trace.i(TAG, "onRemoteSubscribeFallbackToAudioOnly: fallback " + fall + ", type :" + type);
        // Same range check as the local fallback: types outside zero to the number of stream types
        // are logged and ignored.
        if (NERtcVideoStreamType.values().length < type || type < 0) {
            Trace.w(TAG, "onRemoteSubscribeFallbackToAudioOnly out  of index: fall " + fall + ", type :" + type);
            return;
        }
        mUIHandler.post(() -> notifyRemoteSubscribeFallback(uid, fall, type));
    }

    @Override
    public int onSendBweStats(RTCEngineSendBweStats stats) {
        // The field is read once into a local so the null check and the use see the same object
        // even if the field is swapped meanwhile.
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) statisticCur.setSendBweStats(stats);
        // The engine object is recycled right after its data is copied, so it must not be kept or
        // used after this call.
        stats.recycle();
        return 0;
    }

    @Override
    public void onSignalRestart(long cid) {
        Trace.i(TAG, "onSignalRestart cid: " + cid);
        // A signal restart while probing counts as a probe failure and skips the rejoin.
        if (isLastmileProbeTesting()) {
            onLastmileProbeFailed();
            return;
        }
        postOnUI(this::rejoinOnSignalRestart);
    }

    @Override
    public int onStatsChanged(long uid, String items, String values, int type) {
        // Parse errors such as a non-numeric value for a numeric type are caught and logged, and
        // the callback still returns 0.
        try {
            Object object = values;
            // Type 0 parses an Integer, 1 a Boolean that is true only for "1" ignoring case, 3 a
            // Long and 4 a Float, e.g. type 4 with "12.5" gives 12.5f; any other type keeps the
            // raw string.
            if (type == 0) {
                object = Integer.valueOf(values);
            } else if (type == 1) {
                object = "1".equalsIgnoreCase(values);
            } else if (type == 3) {
                object = Long.valueOf(values);
            } else if (type == 4) {
                object = Float.valueOf(values);
            }
            // Stats for the local user are reported with uid -1 instead of the real local uid.
            if (uid == GlobalRef.localUid) {
                uid = -1;
            }
            mPluginManager.reportEvent(new StatsChangeEvent(items, object, uid));
        } catch (Exception e) {
            Trace.e(TAG, "report stats change event error , e: " + Log.getStackTraceString(e));
        }
        return 0;
    }

    @Override
    public void onSyncFinished(int type, long cid) {
        Trace.i(TAG, "onSyncFinished type: " + type + " cid: " + cid);
    }

    @Override
    public int onSystemStats(RTCEngineSystemStats systemStats) {
        // The system stats are handed to the two-argument postOnUI with 150 as its second
        // argument.
        postOnUI(() -> onSystemStats2(systemStats), 150);
        return 0;
    }

    @Override
    public void onUserAudioMute(long userID, long cid, int type) {
        Trace.i(TAG, "onUserAudioMute userID: " + userID + " type: " + type + " cid: " + cid);
        postOnUI(() -> setRemoteAudioMute(userID, type));
    }

    @Override
    public void onUserAudioStart(long uid, boolean isTmp, long cid, int type) {
        Trace.i(TAG, "onUserAudioStart: " + uid + " , asl : " + isTmp + " cid: " + cid + " type: " + type);
        postOnUI(() -> handleUserAudioStart(uid, type, isTmp));
    }

    @Override
    public void onUserAudioStop(long uid, long cid, int type) {
        Trace.i(TAG, "onUserAudioStop: " + uid + " cid: " + cid + " type: " + type);
        postOnUI(() -> handleUserAudioStop(uid, type));
    }

    @Override
    public void onUserAudioUnMute(long uid, long cid, int type) {
        Trace.i(TAG, "onUserAudioUnMute userID: " + uid + " cid: " + cid + " type: " + type);
        postOnUI(() -> notifyUserAudioUnmuted(uid, type));
    }

    @Override
    public void onUserJoin(final long uid, String s, final long cid) {
        Trace.i(TAG, "onUserJoin userID: " + uid + " userName: " + s + " cid: " + cid);
        postOnUI(() -> handleUserJoin(uid));
    }

    @Override
    public void onUserLeave(final long uid, int reason, final long cid) {
        Trace.i(TAG, "onUserLeave userID: " + uid + " reason: " + reason + " cid: " + cid);
        postOnUI(() -> handleUserLeave(reason, uid));
    }

    @Override
    public int onUserNetworkStats(RTCNetworkStatus[] rtcNetworkStatus, int len) {
        if (null != rtcNetworkStatus) {
            // Each status is copied into a new object before posting, so the deferred update does
            // not depend on the engine's array; its size follows the array length, not len, and a
            // null array posts nothing.
            RTCNetworkStatus[] networkStatus = new RTCNetworkStatus[rtcNetworkStatus.length];
            for (int i = 0; i < rtcNetworkStatus.length; i++) {
                RTCNetworkStatus status = new RTCNetworkStatus();
                status.setUserId(rtcNetworkStatus[i].getUserId());
                status.setUpStatus(rtcNetworkStatus[i].getUpStatus());
                status.setDownStatus(rtcNetworkStatus[i].getDownStatus());
                networkStatus[i] = status;
            }
            postOnUI(() -> updateNetworkStatus(networkStatus));
        }
        return 0;
    }

    @Override
    public void onUserRoleChanged(int role, long cid) {
        Trace.i(TAG, "onUserRoleChanged , server role : " + role
                + " , current : " + mRtcLoginParam.getUserRole() + " , old : " + oldRole +
                " cid: " + cid);
        postOnUI(() -> handleUserRoleChanged(role));
    }

    @Override
    public void onUserVideoMute(long uid, String sourceID, long cid) {
        Trace.i(TAG, "onUserVideoMute userID: " + uid + " sourceID: " + sourceID + " cid: " + cid);
        // Mute and unmute handlers also receive the channel id, which the start, stop and profile
        // handlers do not.
        postOnUI(() -> handleUserVideoMute(uid, sourceID, cid));
    }

    @Override
    public void onUserVideoProfileUpdate(long userID, String sourceID, int profile, long cid) {
        Trace.i(TAG, "onUserVideoProfileUpdate userID: " + userID + " sourceID: " + sourceID + " cid: " + cid);
        postOnUI(() -> handleUserVideoProfileUpdate(userID, sourceID, profile));
    }

    @Override
    public void onUserVideoStart(final long uid, final String sourceID, final
    int maxProfile, final long cid) {
        Trace.i(TAG, "onUserVideoStart userID: " + uid + " sourceID: " + sourceID + " maxProfile: " + maxProfile + " cid: " + cid);
        postOnUI(() -> handleUserVideoStart(uid, sourceID, maxProfile));
    }

    @Override
    public void onUserVideoStop(long uid, String sourceID, long cid) {
        Trace.i(TAG, "onUserVideoStop userID: " + uid + " sourceID: " + sourceID + " cid: " + cid);
        postOnUI(() -> handleUserVideoStop(uid, sourceID));
    }

    @Override
    public void onUserVideoUnMute(long uid, String sourceID, long cid) {
        Trace.i(TAG, "onUserVideoUnMute userID: " + uid + " sourceID: " + sourceID + " cid: " + cid);
        postOnUI(() -> handleUserVideoUnMute(uid, sourceID, cid));
    }

    @Override
    public int onVideoRecvStats(final RTCEngineVideoRecvStats stats) {
        if (mStatisticCur != null) {
            // Render rates tracked locally for this user and video type are added as extra receive
            // stats only when that video info exists.
            final RtcUserInfo.VideoInfo videoInfo = findVideoInfo(stats.getUserID(), stats.getVideoType());
            if (videoInfo != null) {
                mStatisticCur.setVideoRecvExtraStats(stats.getUserID(), videoInfo.renderFps, videoInfo.toRenderFps, stats.getVideoType());
            }
            mStatisticCur.setVideoRecvStats(stats);
        }
        // Recycled after recording, whether or not a StatisticBean was present.
        stats.recycle();
        return 0;
    }

    @Override
    public int onVideoSendStats(RTCEngineVideoSendStats stats) {
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) statisticCur.setVideoSendStats(stats);
        stats.recycle();
        return 0;
    }

    @Override
    public void onVirtualBackgroundSourceEnabled(final boolean enabled, final int reason) {
        postOnUI(() -> notifyVirtualBackgroundSourceEnabled(enabled, reason));
    }

    public RtcServerConfigParser parserChannelInfo(HttpStackResponse httpStackResponse) {
        // Any exception while parsing, including one from a null response, is logged and produces
        // a null result, so callers must handle null.
        RtcServerConfigParser rtcServerConfigParser = null;
        try {
            rtcServerConfigParser = new RtcServerConfigParser(httpStackResponse.result);
        } catch (Exception e) {
            Trace.e(TAG, "joinChannel response parse failed " + e.getMessage());
        }
        return rtcServerConfigParser;
    }
}
