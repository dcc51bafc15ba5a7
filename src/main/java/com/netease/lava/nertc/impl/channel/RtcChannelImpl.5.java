/*
 * Runs one RTC channel: joining by fetching channel configuration on the shared room thread, then
 * handing the result to success or failure handlers, while a volatile status field tracks the join
 * lifecycle across threads. Local and remote media state is cached in RtcUserInfo records
 * (mUserSelf and a uid-keyed sparse array); mute and subscribe calls update that cache first and
 * reach the engine only when the status allows. Engine events such as connection updates,
 * user-list syncs and system stats are reconciled against the cache, and user-facing callbacks are
 * delivered on the UI thread through postOnUI or ThreadUtils.
 */
package com.netease.lava.nertc.impl.channel;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCPublishMediaInfo;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.AudioVideoBannedEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives engine sink, stats and lastmile-probe events as well as video view actions, and turns
 * them into channel callbacks.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver,
                                                            ILavaRTCStatsReportCallback,
                                                            LastmileProbeStateObserver, VideoViewActionListener {
    private String TAG = "RtcChannelImpl";

    private ILavaRtcEngine mRtcEngine;
    private final PluginManager mPluginManager;
    private final Handler mUIHandler;

    private RtcConfigParam mConfigParam;
    /**
     * Last state passed to postConnectStateChange; it is written before the UI callback runs, so
     * readers see the new state right away.
     */
    private volatile int mCallbackStatus;
    /**
     * Starts at 1 and falls back to 1 when a join fails; joinChannelImpl sets 2, the logs treat 4
     * as leaving and 3 as joined.
     */
    private volatile int mStatus = 1;
    private volatile int oldRole = -1;// -1 means not set
    private boolean mUserLeaveOnP2P = false;
    private NERtcChannelCallback mChannelCallback;

    private CancelableTask joinChannelTask;

    private String mSwitchChannelName;

    private boolean qosConfigTurnOnASL;
    private volatile boolean mASLEnable;


    /**
     * Server retry position and count; both go back to 0 at the start of every join.
     */
    private int tryServerIndex = 0;
    private int tryCount = 0;

    private String mCurrentSessionId;


    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private boolean useQuickConfig = true;
    /**
     * Null means never set; only an explicit false makes resubscribeAllAudio unsubscribe remote
     * audio.
     */
    private Boolean mAutoSubscribeAllAudio = null;


    /**
     * Join start time; mSignalTimeElapsed below is the gap between it and the channel-info
     * response.
     */
    private long mCallJoinTimeMs;
    private long mSignalTimeElapsed;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; notifyUserListToSdk prunes entries the server no longer lists.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Stats bucket for the current interval, replaced after each system-stats report.
     */
    private StatisticBean mStatisticCur;
    /**
     * Previous ban flags; updateMediaRight compares against them before processing new ones.
     */
    private boolean mIsAudioBanned = false;
    private boolean mIsVideoBanned = false;

    private void joinChannelImpl(String token, String channelName, long uid) {
        mCallJoinTimeMs = System.currentTimeMillis();
        // Drops any pending reconnect so it cannot fire during the new join.
        clearReconnectRunnable();

        // The leaving check must be read before mStatus is overwritten on the next line.
        boolean isLeaving = mStatus == 4;
        mStatus = 2;
        if (isLeaving) {
            Trace.w(TAG, "joinChannelImpl  but leaving , so first deal leave room ");
            // Blocks this thread until the leave handling finishes on the UI thread, so the old
            // session is torn down before join state is reset.
            ThreadUtils.runOnUiThreadBlocking(this::dealLeaveRoomForJoin);
            Trace.w(TAG, "joinChannelImpl  deal leave room done");
        }

        // Set again after the blocking leave handling, in case that path changed mStatus.
        mStatus = 2;
        oldRole = -1;
        mUserLeaveOnP2P = false;
        mSwitchChannelName = null;
        this.mPluginManager.configReportInfo(null, 0L, uid);
        postConnectStateChange(2, 5);

        if (this.isMainChannel()) {
            GlobalRef.localUid = uid;
        }
        mRtcLoginParam.setMainChannel(this.isMainChannel());
        mRtcLoginParam.setRoomName(channelName);
        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));
        // Retry state and session id start fresh for every join attempt.
        tryServerIndex = 0;
        tryCount = 0;
        useQuickConfig = true;
        mCurrentSessionId = null;

        // mStatus was just set to 2, so this mainly catches a null engine or another thread
        // changing the status in between.
        if (mStatus == 4 || mStatus == 1 || this.mRtcEngine == null) {
            Trace.w(TAG, "joinChannelImpl , but stats is :" + mStatus);
            return;
        }
        joinChannelTask = new CancelableTask("joinChannel") {
            @Override
            public void action() {
                String errInfo = null;
                int httpCode = 0;
                HttpStackResponse httpResult = null;
                try {
                    // The network request runs on the room thread; a null response is treated as a
                    // timeout below.
                    httpResult = getChannelInfo(token, channelName, uid, false);
                    mSignalTimeElapsed = System.currentTimeMillis() - mCallJoinTimeMs;
                    Trace.i(TAG, "joinChannel response: " + httpResult);
                    RtcServerConfigParser channelInfo = null;
                    int code = 0;
                    if (httpResult == null) {
                        Trace.e(TAG, "joinChannel request error response is null ");
                        code = 408;
                        errInfo = "joinChannel request error response is null";
                    } else if (httpResult.code == 200) {
                        channelInfo = parserChannelInfo(httpResult);
                        code = parseConfigCode(channelInfo);
                        errInfo = channelInfo != null ? channelInfo.getError() : errInfo;
                    } else {
                        Trace.e(TAG, "joinChannel request error http failed -> " + httpResult.code);
                        code = 500;
                        httpCode = httpResult.code;
                        errInfo = "joinChannel request error http failed ";
                    }
                    // Checked after the request returns, so a join cancelled during the network
                    // call reports neither success nor failure.
                    if (isCanceled()) {
                        Trace.w(TAG, "joinChannel , task cancel ");
                        return;
                    }

                    // A code of 0 with a null parser cannot occur here, because parseConfigCode
                    // maps null to 500; both checks guard the getConfig calls below.
                    if (channelInfo == null || code != 0) {
                        mStatus = 1;
                        String header = httpResult == null ? "response null" : httpResult.headers;
                        String msg = "[ERR_MSG]:" + errInfo + " [CNAME]:" + channelName + " [UID]:" + uid + " [HTTP_HEADER]:" + header;
                        processGetChannelInfoFailedWhenJoin(channelName, code, httpCode, msg);
                    } else {
                        // Reporting is updated with the server-assigned channel and user ids
                        // before the success handling runs.
                        mPluginManager.configReportInfo(null, channelInfo.getConfig().channel, channelInfo.getConfig().userId);
                        processGetChannelInfoSuccess(channelName, uid, channelInfo, false, this);
                    }
                } catch (Exception e) {
                    Trace.e(TAG, "joinChannel failed: " + e.getMessage());
                    mStatus = 1;
                    // Any thrown exception is reported as 30103, with whatever error text was
                    // gathered before the throw.
                    processGetChannelInfoFailedWhenJoin(channelName, 30103, httpCode, errInfo);
                }
            }
        };
        // Runs inline if already on the room thread, otherwise queued there.
        this.postOnRoomThread(joinChannelTask);
    }

    /**
     * Returns -1 without an engine, otherwise the engine's joinRoom result; ASL is on only when
     * both the config and the QoS setting allow it.
     */
    private int joinRoomInternal() {
        ILavaRtcEngine engine = this.mRtcEngine;
        if (engine == null) {
            Trace.i(TAG, "join room but engine is null");
            return -1;
        }
        mASLEnable = mConfigParam.isAutoSubscribeAudio && qosConfigTurnOnASL ;
        return engine.joinRoom(mRtcLoginParam);
    }

    /**
     * Clears the ASL flag on every cached remote audio stream; an explicit opt-out unsubscribes
     * each stream, otherwise only streams already started are subscribed again, and streams not
     * started are left alone.
     */
    private void resubscribeAllAudio() {
        int len = mUserSparseArray.size();
        for (int i = 0; i < len; i += 1) {
            RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
            if (userInfo == null) {
                continue;
            }
            for (int j = 0; j < userInfo.audioMap.size(); j += 1) {
                RtcUserInfo.AudioInfo audioInfo = userInfo.audioMap.valueAt(j);
                if (audioInfo == null) {
                    continue;
                }
                audioInfo.aslEnable = false;
                if (mAutoSubscribeAllAudio != null && !mAutoSubscribeAllAudio) {
                    unsubscribeAudioInner(userInfo.userId, audioInfo, true);
                } else if (audioInfo.isAudioStarted) {
                    subscribeAudioInner(userInfo.userId, audioInfo, false);
                }
            }
        }
    }

    /**
     * Rejoins with reason 11 when the signalling restarts.
     */
    private void rejoinOnSignalRestart() {
        Trace.i(TAG, "onSignalRestart , so call reJoinInternal");
        reJoinInternal(11);
    }

    /**
     * Returns the hash of the host part of the first address in the first TURN list, or -1 when
     * the config or TURN list is empty. For example, "host:3478" is cut at the first colon, so the
     * result is "host".hashCode().
     */
    private int markServerIP(RtcConfig config) {
        if (config == null) {
            return -1;
        }
        List<String> ips = new ArrayList<>();
        if (config.turn != null && !config.turn.isEmpty()) {
            ips.addAll(config.turn.get(0));
        }
        if (ips.isEmpty()) {
            return -1;
        }
        String firstIp = ips.get(0);
        Trace.i(TAG, "markServerIP firstIp: " + firstIp);
        String head = firstIp;
        int length = firstIp.indexOf(":");
        if (length != -1) {
            head = firstIp.substring(0, length);
        }
        return  head.hashCode();
    }

    /**
     * The mute flag is cached even when the status is not valid, so it can be applied later; a
     * repeated value returns 0 at once.
     */
    private int muteLocalAudioStreamInternal(boolean mute, int audioType) {
        RtcUserInfo.AudioInfo info = getAudioInfo(mUserSelf, audioType);
        if (info.isAudioMuted == mute) {
            Trace.w(TAG, "muteLocalAudioStreamInternal cancel because has already mute , type: " + audioType + ", mute:" + mute);
            return 0;
        }
        info.isAudioMuted = mute;
        int error = 0;
        if (isValidStatus()) {
            ILavaRtcEngine engine = this.mRtcEngine;
            error = mute ? engine.muteAudio(getChannelId(), audioType) : engine.unMuteAudio(getChannelId(), audioType);
            // Only -101 is passed through; every other engine error is reduced to 0 before
            // conversion.
            if (error != 0 && error != -101) {
                Trace.w(TAG, "muteLocalAudioStreamInternal lava cancel because: " + error + " , type: " + audioType + ", mute:" + mute);
                error = 0;
            }
        } else {
            Trace.w(TAG, "cache muteLocalAudioStreamInternal , status : " + isValidStatus()
                    + " , audio start :" + info.isAudioStarted
                    + ", mute:" + mute
                    + " , type: " + audioType);
        }
        return engineCodeToRtcCode(error);
    }

    /**
     * Unlike the audio version there is no early return on an unchanged value; the engine is
     * called only when the status is valid and the stream has started, using index 0 for main and
     * 1 for sub.
     */
    private int muteLocalVideoStreamInner(boolean mute, NERtcVideoStreamType streamType) {
        RtcUserInfo.VideoInfo info = getVideoInfo(this.mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        info.isVideoMuted = mute;
        int error = 0;
        if (isValidStatus() && info.isVideoStarted) {
            ILavaRtcEngine engine = this.mRtcEngine;
            error = mute ?
                    engine.muteVideo(getChannelId(), streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1) :
                    engine.unMuteVideo(getChannelId(), streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);
            if (error != 0 && error != -101) {
                Trace.w(TAG, "muteLocalVideoStreamInner lava cancel because: " + error + " , type: " + streamType.ordinal() + ", mute:" + mute);
                error = 0;
            }
        } else {
            Trace.w(TAG, "cache muteLocalVideoStream , status : " + isValidStatus() + " , video start : " + info.isVideoMuted + ", streamType : " + streamType);

        }
        return engineCodeToRtcCode(error);
    }

    /**
     * The change test runs before the process calls, so the report and callback fire only when a
     * flag differs from the stored one.
     */
    private void updateMediaRight(boolean audioBanned, boolean videoBanned, long uid) {
        boolean isChange = (mIsAudioBanned != audioBanned || mIsVideoBanned != videoBanned);
        processAudioRight(uid, audioBanned);
        processVideoRight(uid, videoBanned);
        if (isChange) {
            AudioVideoBannedEvent.commit(audioBanned, videoBanned, mPluginManager);
            postOnMediaRightChange(audioBanned, videoBanned);
        }
    }

    /**
     * Attaches system stats to the current bucket, sends it to observers and starts a new bucket;
     * on the first call there is no bucket, so the stats are not stored.
     */
    private void onSystemStats2(RTCEngineSystemStats systemStats) {
        if (mStatisticCur != null) {
            mStatisticCur.setSystemStats(systemStats);
        }
        statsToObserver();
        mStatisticCur = new StatisticBean();
    }

    /**
     * Syncs the cache with a server user list in three passes: join every listed user, remove
     * cached users that are missing, then replay each user's published media. An empty or null
     * list returns without removing anyone.
     */
    private void notifyUserListToSdk(RTCUserInfo[] userInfos) {
        if (userInfos == null || userInfos.length == 0) {
            return;
        }

        long channelID = getChannelId();
        // callback for user join or left
        LongSparseArray<RTCUserInfo> userTmp = new LongSparseArray<>();
        for (RTCUserInfo info : userInfos) {
            this.onUserJoin(info.getUserID(), info.getUserName(), channelID);
            userTmp.put(info.getUserID(), info);
        }
        // Missing users are gathered first so that userLeave does not change the array while it is
        // being scanned.
        LongSparseArray<RtcUserInfo> leaveUsers = new LongSparseArray<>();
        for (int i = 0; i < mUserSparseArray.size(); i++) {
            RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
            if (userTmp.get(userInfo.userId) == null) {
                leaveUsers.put(userInfo.userId, userInfo);
            }
        }
        int leaveSize = leaveUsers.size();
        for (int i = 0; i < leaveSize; i += 1) {
            RtcUserInfo userInfo = leaveUsers.valueAt(i);
            Trace.i(TAG, "onSyncFinished user: " + userInfo.userId + " not in server so remove cache and call onUserLeave");
            userLeave(userInfo.userId, 0);
        }

        for (RTCUserInfo info : userInfos) {
            long uid = info.getUserID();
            RTCPublishMediaInfo[] mediaInfos = info.getPublishMediaInfo();
            for (RTCPublishMediaInfo media : mediaInfos
            ) {
                // Type 0 maps to audio type 0 and type 5 to audio type 1; types 1 to 3 are video;
                // any other type is ignored.
                switch (media.getMediaType()) {
                    case 0:
                    case 5: {
                        int type = media.getMediaType() == 0 ? 0 : 1;
                        onUserAudioStart(uid, media.isAslEnabled(), channelID, type);
                        if (media.isMuted()) {
                            onUserAudioMute(uid, channelID, type);
                        }
                    }
                    break;
                    case 1:
                    case 2:
                    case 3: {
                        onUserVideoStart(uid, media.getSourceId(), media.getVideoProfile(), channelID);
                        if (media.isMuted()) {
                            onUserVideoMute(uid, media.getSourceId(), channelID);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void notifyWarning(int code) {
        postOnUI(() -> {
            handleWarning(code);
        });
    }

    /**
     * When trace is true, the error is also committed as a function event before the UI
     * notification.
     */
    private void onError(int code, boolean trace) {
        if (trace) {
            FunctionEvent.commit(FunctionEvent.FUNCTION_ON_ERROR, true, String.valueOf(code), this.mPluginManager);
        }
        postOnUI(() -> {
            notifyError(code);
        });
    }

    /**
     * While a lastmile probe runs, any update fails the probe and nothing else is handled.
     */
    private void onConnectUpdate2(int code) {
        if (isLastmileProbeTesting()) {
            Trace.w(TAG, "onConnectUpdate when lastmile probe testing in kRtcICEConnectionMediaFailOver so return");
            onLastmileProbeFailed();
            return;
        }
        if (mRtcEngine == null) {
            Trace.w(TAG, "onConnectUpdate but engine is null");
            return;
        }
        // Code 1 restarts media, then unsubscribes and resubscribes every cached user's audio
        // and both video streams.
        if (code == 1) {
            Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionMediaFailOver so stop all and start all");
            restartMedia("onConnectUpdate");
            for (int i = 0; i < mUserSparseArray.size(); i += 1) {
                RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                if (userInfo == null) {
                    continue;
                }
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, "video-default");
                RtcUserInfo.VideoInfo screenInfo = getVideoInfo(userInfo, "screen-share-default");
                subscribeSingleUserAllAudio(userInfo, false, false, false);
                unsubscribeVideoInner(userInfo, videoInfo.sourceId, false, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                unsubscribeVideoInner(userInfo, screenInfo.sourceId, false, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);

                subscribeSingleUserAllAudio(userInfo, true, false, false);
                subscribeVideoInner(userInfo, videoInfo.sourceId, videoInfo.subProfile, false, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                subscribeVideoInner(userInfo, screenInfo.sourceId, screenInfo.subProfile, false, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            }
        } else if (code == 0) {
            Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionForceFailOver so leaveRoom for fail over");
            mRtcEngine.leaveRoom(1, getChannelId(), mRtcLoginParam.isMainChannel());
        } else if (code == -210) {
            NetworkMonitorAutoDetect.ConnectionType connectionType = NetworkMonitor.getInstance().getCurrentConnectionType();
            if (connectionType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
                if (mStatus == 3) {
                    boolean isUp = isServerRetryUseUp();
                    // When the server retries are used up, the timeout becomes a disconnect
                    // instead of a reconnect.
                    if (isUp) {
                        Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout , but server up");
                        callOnDisconnect(engineCodeToRtcCode(code));
                    } else {
                        Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout so so clear relay and reconnect");
                        // Stops every started local audio stream and the video, clears the relay
                        // with an empty server parameter, schedules a reconnect and reports state
                        // 4 with reason 9.
                        for (int i = 0; i < mUserSelf.audioMap.size(); i += 1) {
                            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                            if (audioInfo == null || !audioInfo.isAudioStarted) {
                                continue;
                            }
                            stopLocalAudioInternal(audioInfo.audioType, "onConnectUpdate#" + code);
                        }
                        stopVideoForReconnect();
                        mRtcEngine.updateRelayServerURL(new RTCIceServerParam(), getChannelId());
                        postReconnectRunnable(engineCodeToRtcCode(code));
                        postConnectStateChange(4, 9);
                    }

                } else {
                    Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout but stats not joined so ignore \uff0c stats : " + mStatus);
                }
            } else {
                callOnDisconnect(engineCodeToRtcCode(code));
                Trace.w(TAG, "onConnectUpdate in kRtcICEConnectionTimeout but networkType is: "
                        + NetworkChangeEvent.getNetwork(connectionType) + " so ignore");
            }
        }
    }

    /**
     * Unknown uids are ignored; stream type 1 is the substream. The main callback, when present,
     * takes priority, and only one callback is notified.
     */
    private void setRemoteAudioMute(long uid, int streamType) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            return;
        }
        RtcUserInfo.AudioInfo info = getAudioInfo(userInfo, streamType);
        info.isAudioMuted = true;

        NERtcCallbackEx callbackEx = getMainCallbackEx();
        if (callbackEx != null) {
            if (streamType == 1) {
                callbackEx.onUserSubStreamAudioMute(uid, true);
            } else {
                callbackEx.onUserAudioMute(uid, true);

            }
        } else if (this.mChannelCallback != null) {
            if (streamType == 1) {
                this.mChannelCallback.onUserSubStreamAudioMute(uid, true);
            } else {
                this.mChannelCallback.onUserAudioMute(uid, true);

            }
        }
    }
    /**
     * Null maps to 500 and server code 200 to 0; every other code, including 600, 403 and 414, is
     * returned unchanged.
     */
    private int parseConfigCode(RtcServerConfigParser parser) {
        if (parser == null) {
            return 500;
        }
        if (parser.getCode() == 200) {
            return 0;
        } else if (parser.getCode() == 600) {
            return 600;
        } else if (parser.getCode() == 403) {
            return 403;
        } else if (parser.getCode() == 414) {
            return 414;
        } else {
            return parser.getCode();
        }
    }
    /**
     * For example, "screen-share-default" gives 2, "video-default" or "video-external-default"
     * gives 1, and any other id or null gives 0.
     */
    private int parseVideoTypeFromSourceId(String sourceId) {
        if ("screen-share-default".equals(sourceId)) {
            return 2;
        } else if ("video-default".equals(sourceId) || "video-external-default".equals(sourceId)) {
            return 1;
        }
        return 0;
    }
    /**
     * The status field is updated on the calling thread; the callback always goes through
     * ThreadUtils rather than postOnUI.
     */
    private void postConnectStateChange(int status, int reason) {
        mCallbackStatus = status;
        ThreadUtils.runOnUiThread(() -> {
            onConnectStateChanged(status, reason);
        });
    }

    private void postOnMediaRightChange(boolean audioBanned, boolean videoBanned) {
        postOnUI(() -> {
            onMediaRightChanged(audioBanned, videoBanned);
        });
    }
    /**
     * Runs inline on the room thread, so there it may run before tasks already queued; from other
     * threads it is queued.
     */
    private void postOnRoomThread(Runnable runnable) {
        if (SharedThread.getRoom().getHandler().getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    /**
     * Always posts, even from the room thread; a delay of zero or less becomes a plain post.
     */
    private void postOnRoomThreadDelay(Runnable runnable, long delay) {
        if (delay > 0) {
            SharedThread.getRoom().getHandler().postDelayed(runnable, delay);
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    /**
     * Runs inline on the main looper; elsewhere it is posted, and nothing runs when mUIHandler is
     * null.
     */
    private void postOnUI(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        if (this.mUIHandler != null) {
            this.mUIHandler.post(runnable);
        }
    }
}
