/*
 * Handles the join result, role changes, stream events and network-quality reports that the RTC
 * engine delivers for one channel, and turns them into callbacks for the app. handleJoinRoomResult
 * drives the channel status fields (none, joining, joined, leaving, rejoining, switching). On
 * success it subscribes to and publishes media and fires join or rejoin callbacks. On failure it
 * either ends a network probe, schedules another reconnect, retries on another server or gives up.
 * Callbacks go to the main NERtcCallback (or its NERtcCallbackEx form) for the main channel, and
 * to the per-channel NERtcChannelCallback otherwise. Per-user up/down quality is kept on mUserSelf
 * and in mUserSparseArray.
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
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCUserInfo;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.ReLoginEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives engine sink, stats and last-mile probe events for one channel, so the engine holds this
 * object as its listener for that channel.
 */
public class RtcChannelImpl extends NERtcChannel implements
        ILavaRtcChannelSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback,
        LastmileProbeStateObserver, VideoViewActionListener {

    /**
     * Tag for every Trace call in this class; it is an instance field, not a constant.
     */
    private String TAG = "RtcChannelImpl";

    private final NERtcServerAddresses mServerAddress;

    private final RtcChannelManager mRtcChannelManager;

    private ILavaRtcEngine mRtcEngine;

    private RtcConfigParam mConfigParam;

    private volatile boolean mASLEnable;

    /**
     * 信令join call 到标识后的耗时
     */
    private long mSignalTimeElapsed;

    /**
     * Time at which the join call was made. handleJoinRoomResult subtracts it from the current
     * time to get the elapsed value that goes to LoginEvent and onJoinChannel.
     */
    private long mCallJoinTimeMs;

    private static final int MIN_RETRY_JOIN_COUNT = 3;

    private RtcCameraParam mCameraParam;

    private boolean qosConfigTurnOnASL;
    private RTCRecordParam mRecordParam;

    /**
     * Copied from mRtcLoginParam on every join result that passes the status guard, then handed to
     * the plugin manager for reporting.
     */
    private String mCurrentSessionId;
    private final ApiCounter mApiCounter;


    private static final long FPS_REPORT_INTERVAL = 6000;

    private static final int STATS_INTERVAL = 2000;

    /**
     * Upper and lower expected-bitrate bounds, 5,000,000 and 100,000.
     */
    private static final int kMaxExpectedBitrate = 5000000;
    private static final int kMinExpectedBitrate = 100000;

    private volatile int mCallbackStatus;


    private NERtcStatsObserver mStatsObserver;

    /**
     * 信令索引
     */
    private int tryServerIndex = 0;

    /**
     * 失败重试次数
     */
    private int tryCount = 0;

    private MainChannelObserver mMainChannelObserver;


    /**
     * Channel states held in mStatus. Join results are dropped in NONE and LEAVEING. Success moves
     * the channel to JOINED, a final failure moves it to NONE, and REJOING sends a failure down
     * the reconnect path.
     */
    private static final int STATUS_NONE = 1;
    private static final int STATUS_JOINING = 2;
    private static final int STATUS_JOINED = 3;
    private static final int STATUS_LEAVEING = 4;
    private static final int STATUS_REJOING = 5;
    private static final int STATUS_SWITCHING = 6;

    /**
     * Records how far probe reporting has got. reportLastmileProbeResult reads it to send only the
     * callbacks still missing when a probe fails.
     */
    private static final int LASTMILE_REPORT_STATUS_NONE = 1;
    private static final int LASTMILE_REPORT_STATUS_QUALITY = 2;
    private static final int LASTMILE_REPORT_STATUS_RESULT = 3;


    private int serverIpMarkCode;


    /**
     * Non-null while a channel switch is in progress. Its presence goes to LoginEvent as a flag,
     * and handleJoinRoomResult clears it after each result.
     */
    private String mSwitchChannelName;


    /**
     * Start of the current reconnect; used only to log how long a failed reconnect attempt took.
     */
    private long mReconnectStartTime;

    /**
     * 重连任务
     */
    private CancelableTask mReconnectRunnable;

    /**
     * 加入频道异步
     */
    private CancelableTask joinChannelTask;
    /**
     * 切换频道
     */
    private CancelableTask switchChannelTask;

    private CancelableTask startMediaRelayTask;

    private CancelableTask updateMediaRelayTask;


    private CancelableTask probeChannelTask;

    private final ArrayList<CancelableTask> switchLoginIPTasks = new ArrayList<>();

    /**
     * 频道状态
     */
    private volatile int mStatus = STATUS_NONE;

    /**
     * Tracks which last-mile probe callbacks have already been delivered (see the
     * LASTMILE_REPORT_STATUS constants).
     */
    private volatile int mLastmileProbeReportStatus = LASTMILE_REPORT_STATUS_NONE;
    private LastmileProbeStateObserver mLastmileProbeChannelObserver;

    private LastmileProbeConfig mLastmileProbeConfig;

    /**
     * -1 until the first successful join stores the role the server returned.
     * handleUserRoleChanged compares new roles against it. For example, joining with server role 0
     * sets it to 0, and a later role 1 fires onClientRoleChange(0, 1).
     */
    private volatile int oldRole = -1;

    private RtcConfig rtcConfig;

    private String mMediaServer;

    private CloudProxyParser mCloudProxyParser;

    private boolean mUserLeaveOnP2P = false;

    /**
     * 重连原因
     */
    private volatile int rejoinReason;

    /**
     * Room id, user id, role and session id of the current join. The -15 retry path reuses it
     * after giving it a fresh session id.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    /**
     * 登陆尝试的类型
     */
    private int serverType = 0;

    private boolean useQuickConfig = true;


    private final NERtcNetworkProxy mNetworkProxy = null;

    private Boolean mAutoSubscribeAllAudio = null;
    /**
     * camera 参数
     */
    private int mCameraType = 1;
    private boolean mFrontCamera = true;

    /**
     * APM 参数
     */
    private RTCAudioProcessingParam mCompatAPMParams = null;
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    private NERtcChannelCallback mChannelCallback;

    ArrayList<RTCUrlParam> allSignalServerList = new ArrayList<>();

    ArrayList<String> mJoinFailedList = new ArrayList<>();
    HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();
    HashMap<String, RTCUrlParam> mFailPingMap = new HashMap<>();
    private volatile int mPingAddressId;

    /**
     * The local user. updateNetworkStatus matches report entries against its userId, and the same
     * id goes out in onJoinChannel.
     */
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by user id. Network status entries for ids that are not present here are
     * ignored.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();

    private volatile long mNativeRtcChannel = 0;

    /**
     * Last known audio and video ban flags. On join they are compared with the server flags to
     * decide whether onMediaRightChange is posted.
     */
    private boolean mIsAudioBanned = false;
    private boolean mIsVideoBanned = false;

    private volatile boolean mEnableLoopbackAudio = false;


    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread built this channel.
     */
    private final Handler mUIHandler;

    private final PluginManager mPluginManager;
    //主频道回调
    private NERtcCallback mMainCallback;


    /**
     * Stores the collaborators and makes a new RtcConfigParam from the given config, so the
     * per-channel overrides below act on this object.
     */
    RtcChannelImpl(final RtcChannelManager rtcChannelManager,
                   final RtcConfigParam configParam,
                   final NERtcServerAddresses serverAddresses,
                   final ILavaRtcEngine rtcEngine,
                   final NERtcCallback mainCallback, final PluginManager pm,
                   final ApiCounter apiCounter) {
        Trace.i(TAG, "new RtcChannelImpl");
        mServerAddress = serverAddresses;
        mRtcEngine = rtcEngine;
        mMainCallback = mainCallback;
        // create helper handler
        mUIHandler = new Handler(Looper.getMainLooper());
        mRtcChannelManager = rtcChannelManager;
        mConfigParam = new RtcConfigParam(configParam);
        mPluginManager = pm;
        mApiCounter = apiCounter;
        // Channels that are not the main channel are set not to auto-start audio or video capture,
        // but still auto-publish audio.
        if (!isMainChannel()) {
            // 非主频道默认不自动开启音视频采集
            mConfigParam.isAutoStartMainAudio = false;
            mConfigParam.isAutoStartVideo = false;
            mConfigParam.isAutoPublishAudio = true;
        }
        // Registration as audio channel 0 and as the main video channel happens only when the
        // flags are still set. The override above means a non-main channel never registers here.
        if (mConfigParam.isAutoStartMainAudio) {
            rtcChannelManager.setAudioChannel(0, this);
        }
        if (mConfigParam.isAutoStartVideo) {
            rtcChannelManager.setVideoChannel(NERtcVideoStreamType
                    .kNERtcVideoStreamTypeMain, this);
        }
        // mStatisticCur is declared below the constructor but is set here, so it is ready before
        // any engine event arrives.
        mStatisticCur = new StatisticBean();
    }

    private StatisticBean mStatisticCur;


    /**
     * Used to notify of the first frame decoded.
     *
     * @param uuid Stream label.
     * @param uid  User ID.
     * @param w    Frame width.
     * @param h    Frame height.
     */
    private void notifyFirstVideoFrameDecoded(String uuid, long uid, int w, int h) {
        // The stream label picks the stream type: "screen-share-default" maps to the sub stream
        // and any other label to the main stream. When the extended main callback exists, only it
        // is called and the channel callback is skipped. For the main stream, both the untyped and
        // the typed overloads fire.
        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (!"screen-share-default".equals(uuid)) {
            if (mainCallbackEx != null) {
                mainCallbackEx.onFirstVideoFrameDecoded(uid, w, h);
                mainCallbackEx.onFirstVideoFrameDecoded(NERtcVideoStreamType
                        .kNERtcVideoStreamTypeMain, uid, w, h);
                return;
            }
            if (mChannelCallback != null) {
                mChannelCallback.onFirstVideoFrameDecoded(uid, w, h);
                mChannelCallback.onFirstVideoFrameDecoded(NERtcVideoStreamType
                        .kNERtcVideoStreamTypeMain, uid, w, h);
            }
        } else {
            if (mainCallbackEx != null) {
                mainCallbackEx.onFirstVideoFrameDecoded(NERtcVideoStreamType
                        .kNERtcVideoStreamTypeSub, uid, w, h);
                return;
            }
            if (mChannelCallback != null) {
                mChannelCallback.onFirstVideoFrameDecoded(NERtcVideoStreamType
                        .kNERtcVideoStreamTypeSub, uid, w, h);
            }
        }
    }


    /**
     * Updates network status.
     *
     * @param status Network status.
     */
    private void updateNetworkStatus(RTCNetworkStatus[] status) {
        // Walks every entry and writes up/down status either onto the local user or onto a known
        // remote user. The array must not be null, or the loop throws.
        for (RTCNetworkStatus item : status) {
            if (item.getUserId() == mUserSelf.userId) {
                mUserSelf.upStatus = item.getUpStatus();
                mUserSelf.downStatus = item.getDownStatus();

            } else {
                RtcUserInfo user = mUserSparseArray.get(item.getUserId());
                if (user != null) {
                    user.upStatus = item.getUpStatus();
                    user.downStatus = item.getDownStatus();
                }
            }
        }
    }


    /**
     * 加入房间回调结果
     *
     * @param code        代码号
     * @param status      结果
     * @param time        上报用的时间值
     * @param sessionId   上报用的字符串信息
     * @param serverCode  服务器返回码
     * @param userRole    用户角色
     * @param userInfo    用户列表
     * @param mutedStatus 音频是否被禁
     * @param muiteVeido  视频是否被禁
     */
    private void handleJoinRoomResult(int code, int status, long time, String sessionId, int serverCode,
                                      int userRole, RTCUserInfo[] userInfo, boolean mutedStatus, boolean muiteVeido) {

        // Results that arrive before a join or during a leave are dropped. If such a late result
        // still reports success (code 0), the channel leaves the room again so it does not stay in
        // it unnoticed.
        if (mStatus == STATUS_NONE || mStatus == STATUS_LEAVEING) {
            Trace.w(TAG, "onJoinRoom . but status is error : " + mStatus);
            /**
             * 状态异常但加入成功时，需要离开房间
             */
            if (code == 0 && mRtcEngine != null) {
                mRtcEngine.leaveRoom(5, getChannelId(), mRtcLoginParam.isMainChannel());
                Trace.w(TAG, "onJoinRoom . but status is error so leave");
            }
            return;
        }
        mCurrentSessionId = mRtcLoginParam.getSessionId();
        // Elapsed is measured from the join call. For example, a join at 1000 ms with its result
        // at 1800 ms reports 800.
        final long elapsed = System.currentTimeMillis() - mCallJoinTimeMs;
        // A reconnect reports a ReLoginEvent with the rejoin reason. A first join or a switch
        // instead configures plugin reporting and then commits a LoginEvent with timing, network
        // type and channel ids.
        if (mStatus == STATUS_REJOING) {
            ReLoginEvent.commit(mMediaServer,
                    !mRtcLoginParam.isP2pMode(),
                    mConfigParam.isServerRecordAudio,
                    mConfigParam.isServerRecordVideo,
                    mConfigParam.isServerRecordSpeaker,
                    mConfigParam.serverRecordMode,
                    status,
                    serverType,
                    time,
                    rejoinReason,
                    mPluginManager
            );
        } else {
            mPluginManager.configReportInfo(mCurrentSessionId, mRtcLoginParam.getRoomID(), mRtcLoginParam.getUserID());
            LoginEvent.commit(mMediaServer,
                    !mRtcLoginParam.isP2pMode(),
                    mConfigParam.isServerRecordAudio,
                    mConfigParam.isServerRecordVideo,
                    mConfigParam.isServerRecordSpeaker,
                    mConfigParam.serverRecordMode,
                    status,
                    elapsed,
                    mSignalTimeElapsed,
                    NetworkMonitor.getInstance().getCurrentConnectionType(),
                    mRtcChannelManager.channelShareConfig().channelProfile,
                    mCameraType,
                    serverType,
                    time,
                    mSwitchChannelName != null,
                    mRtcLoginParam.isEnable1V1Mode(), sessionId, serverCode,
                    mConfigParam.userCustomExtraInfo, mRtcChannelManager.getMainChannelId(),
                    mRtcChannelManager.getJoinedChannelId(), mPluginManager);
        }

        // The rejoin reason and switch name are reset for every outcome, so the next attempt
        // starts without stale values.
        rejoinReason = -1;
        mSwitchChannelName = null;
        // Success path: reset the retry count, cancel pending reconnects, mark the channel JOINED,
        // then subscribe to the existing users.
        if (status == 0) {
            oldRole = userRole;
            // 重置tryCount
            tryCount = 0;

            /* 当前是join状态 */
            // 去除定时重试处理
            clearReconnectRunnable();
            // The previous status is captured before it is overwritten, because it decides below
            // whether a rejoin or a join callback is sent.
            final int preStatus = mStatus;
            mStatus = STATUS_JOINED;

            /* 更新房间状态 */
            recvNewUserListTrySubscribeMediaAuto(userInfo);

            /* 更新音频通信状态 */
            final boolean isMuitedStatusChanged = mIsAudioBanned != mutedStatus || mIsVideoBanned != muiteVeido;
            // The change flag is computed before processAudioRight and processVideoRight run, so
            // it compares the server flags against the previous ban state.
            processAudioRight(getChannelId(), mutedStatus);
            processVideoRight(getChannelId(), muiteVeido);
            if (isMuitedStatusChanged) {
                Trace.i(TAG, "onJoinRoom call onMediaRightChange result: isAdioBanded "
                        + mutedStatus + ", isVideoBanned " + muiteVeido);
                postOnMediaRightChange(mutedStatus, muiteVeido);
            }

            // 更新发布状态，根据配置信息
            publishMediaAuto("onJoinRoom");

            // After a reconnect, channel media relay is restarted and onReJoinChannel is sent,
            // with connect-state reason 7. A normal join sends onJoinChannel with the elapsed time
            // and reason 6.
            if (preStatus == STATUS_REJOING) {
                mRtcEngine.restartChannelMediaRelay(getChannelId());
                /*断线重连*/
                NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
                if (mainCallbackEx != null) {
                    Trace.i(TAG, "onJoinRoom call onReJoinChannel result: "
                            + status + " channelId: " + mRtcLoginParam.getRoomID());
                    mainCallbackEx.onReJoinChannel(status, mRtcLoginParam.getRoomID());
                } else if (mChannelCallback != null) {
                    Trace.i(TAG, "onJoinRoom call onReJoinChannel result: "
                            + status + " channelId: " + mRtcLoginParam.getRoomID());
                    mChannelCallback.onReJoinChannel(status, mRtcLoginParam.getRoomID());
                }

                postConnectStateChange(STATUS_JOINED, 7);
            } else {
                /*加入正常回调*/
                if (isMainChannel()) {
                    Trace.i(TAG, "onJoinRoom call onJoinChannel result: "
                            + status + " channelId: "
                            + mRtcLoginParam.getRoomID() + " elapsed: " + elapsed);
                    mMainCallback.onJoinChannel(status, mRtcLoginParam.getRoomID(),
                            elapsed, mUserSelf.userId);
                } else if (mChannelCallback != null) {
                    Trace.i(TAG, "onJoinRoom call onJoinChannel result: "
                            + status + " channelId: " + mRtcLoginParam.getRoomID()
                            + " uid: " + mRtcLoginParam.getUserID() + " elapsed: " + elapsed);
                    mChannelCallback.onJoinChannel(status, mRtcLoginParam.getRoomID(), elapsed, mUserSelf.userId);

                }

                postConnectStateChange(STATUS_JOINED, 6);
            }

            // If the server role differs from the role the SDK asked for, the SDK role is pushed
            // back. For example, server 1 and SDK 0 leads to changeUserRole(0).
            int sdkRole = mRtcLoginParam.getUserRole();
            if (userRole != sdkRole && mRtcEngine != null) {
                Trace.i(TAG, "onJoinRoom  role changed, role : " + userRole + " , current Role =" + sdkRole);
                mRtcEngine.changeUserRole(sdkRole, getChannelId());
            }
            if (mRtcEngine != null) {
                mRtcEngine.enableSuperResolution(mConfigParam.enableSuperResolution);
            }
            // The channel is added to the manager's joined map only after the callbacks and role
            // and super-resolution settings are handled, and the user list is then synced to the
            // SDK.
            mRtcChannelManager.addJoinedMap(this);

            //同步userList
            notifyUserListToSdk(userInfo);
        } else {

            // Failure path: the failed address is recorded first, so any retry below sees the
            // updated address lists.
            updatePingJoinedFailedAddressList();

            // While a network probe is running, a join failure ends the probe and no join
            // callbacks are sent.
            if (isLastmileProbeTesting()) {
                onLastmileProbeFailed();
            } else {
                // Reconnect failure: code -103 resets the status to NONE and disconnects.
                // Exhausted server retries disconnect without changing the status. Any other
                // failure schedules another reconnect attempt.
                if (mStatus == STATUS_REJOING) {
                    if (code == -103) {
                        Trace.w(TAG, "reconnect joinRoom failed return: " + code + ", so call onDisconnect");
                        mStatus = STATUS_NONE;
                        callOnDisconnect(status);
                    } else {
                        if (isServerRetryUseUp()) {
                            Trace.w(TAG, "reconnect joinRoom failed and reconnect server use up, so call onDisconnect");
                            callOnDisconnect(status);
                        } else {
                            Trace.i(TAG, "reconnect joinRoom failed use time: "
                                    + (System.currentTimeMillis() - mReconnectStartTime));
                            postReconnectRunnable(status);
                        }
                    }
                } else {
                    // On a first join, code -15 triggers a retry only when updateServerParam(true)
                    // returns true. The retry gets a new session id, the MD5 of room id, user id
                    // and current time.
                    if (code == -15
                            && updateServerParam(true)) {
                        mRtcLoginParam.setSessionId(
                                MD5.md5(String.valueOf(mRtcLoginParam.getRoomID())
                                        + mRtcLoginParam.getUserID() + System.currentTimeMillis())
                        );
                        // The status is checked again before retrying, since a leave or engine
                        // release may have happened in the meantime. In that case the retry is
                        // abandoned silently.
                        if ((mStatus == STATUS_LEAVEING || mStatus == STATUS_NONE)
                                || (mRtcEngine == null)) {

                            Trace.w(TAG, "on join failed try to update server , but stats is :" + mStatus);
                            return;
                        }
                        int joinCode = joinRoomInternal();
                        // If the retry cannot even start, the channel goes to NONE, the engine
                        // config is cleared, and the original status is reported with elapsed 0,
                        // followed by connect state 5 with reason 11.
                        if (joinCode != 0) {
                            mStatus = STATUS_NONE;
                            if (mMainChannelObserver != null) {
                                mMainChannelObserver.clearEngineConfig();
                            }
                            Trace.e(TAG, "first join failed , but ws joinRoom also failed : " + joinCode
                                    + " , server type :" + serverType);
                            if (isMainChannel()) {
                                Trace.e(TAG, "onJoinRoom failed call onJoinChannel result: "
                                        + status + " channelId: "
                                        + mRtcLoginParam.getRoomID() + " elapsed: 0");
                                mMainCallback.onJoinChannel(status, mRtcLoginParam.getRoomID(),
                                        0, mUserSelf.userId);
                            } else if (mChannelCallback != null) {
                                Trace.e(TAG, "onJoinRoom failed call onJoinChannel result: "
                                        + status + " channelId: " + mRtcLoginParam.getRoomID()
                                        + " uid: " + mRtcLoginParam.getUserID() + " elapsed: 0");
                                mChannelCallback.onJoinChannel(status, mRtcLoginParam.getRoomID(),
                                        0, mUserSelf.userId);
                            }
                            //join 后报出的错误，应该为11
                            postConnectStateChange(5, 11);
                        } else {
                            // The retry started, so the engine config is reset and no join
                            // callback is sent from this path.
                            if (mMainChannelObserver != null) {
                                mMainChannelObserver.resetEngineConfig();
                            }
                        }
                    } else {
                        // Any other first-join failure is final: status NONE, engine config
                        // cleared, join callback with elapsed 0, then connect state 5 with reason
                        // 11.
                        mStatus = STATUS_NONE;
                        if (mMainChannelObserver != null) {
                            mMainChannelObserver.clearEngineConfig();
                        }
                        if (isMainChannel()) {
                            Trace.e(TAG, "onJoinRoom failed call onJoinChannel result: "
                                    + status + " channelId: " + mRtcLoginParam.getRoomID()
                                    + " elapsed: 0");
                            mMainCallback.onJoinChannel(status, mRtcLoginParam.getRoomID(),
                                    0, mUserSelf.userId);
                        } else if (mChannelCallback != null) {
                            Trace.e(TAG, "onJoinRoom failed call onJoinChannel result: "
                                    + status + " channelId: " + mRtcLoginParam.getRoomID()
                                    + " uid: " + mRtcLoginParam.getUserID() + " elapsed: 0");
                            mChannelCallback.onJoinChannel(status, mRtcLoginParam.getRoomID(),
                                    0, mUserSelf.userId);
                        }
                        //join 后报出的错误，应该为11
                        postConnectStateChange(5, 11);

                    }
                }
            }
        }
    }

    /**
     * Handles a change of the user role.
     *
     * @param role User role.
     */
    private void handleUserRoleChanged(int role) {
        // A repeated role is only logged. Role 0 still triggers auto-publish even when it has not
        // changed, onClientRoleChange fires only on a real change, and oldRole is updated in every
        // case.
        if (role == oldRole) {
            Trace.w(TAG, "onUserRoleChanged warning , role is same  ,  role : "
                    + role + " , oldRole : " + oldRole);
        }
        if (role == 0) {
            publishMediaAuto("onUserRoleChanged");
        }
        if (role != oldRole) {
            if (isMainChannel()) {
                mMainCallback.onClientRoleChange(oldRole, role);
            } else if (mChannelCallback != null) {
                mChannelCallback.onClientRoleChange(oldRole, role);
            }
        }
        oldRole = role;
    }


    /**
     * 探测失败时，按当前上报状态补发回调
     *
     * @param status status
     */
    private void reportLastmileProbeResult(int status) {
        // Only the callbacks not yet delivered are sent. NONE sends quality 0 and then a result
        // with state 3. QUALITY sends just a result with state 2. Any other status sends nothing.
        // mLastmileProbeChannelObserver must be set before this runs.
        if (status == LASTMILE_REPORT_STATUS_NONE) {
            mLastmileProbeChannelObserver.onLastmileQualitySuccess(0);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileQualitySuccess, quality: 0");
            LastmileProbeResult result = new LastmileProbeResult();
            result.state = 3;
            mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileProbeResultSuccess, result: " + result);
        } else if (status == LASTMILE_REPORT_STATUS_QUALITY) {
            LastmileProbeResult result = new LastmileProbeResult();
            result.state = 2;
            mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
            Trace.i(TAG, "onLastmileProbeFailed, call onLastmileProbeResultSuccess, result: " + result);
        }

    }

}
