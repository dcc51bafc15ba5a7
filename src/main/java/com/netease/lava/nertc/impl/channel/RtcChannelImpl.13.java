/*
 * Manages one RTC channel on top of the shared engine held in mRtcEngine. Public API calls check
 * the channel status in mStatus, forward work to the engine and report each result through
 * mPluginManager. Engine callbacks for connection, statistics and first packets arrive here; work
 * that touches user state is posted with postOnUI, while statistics go straight into
 * mStatisticCur. init must run before joinChannel because it sets the channel name and uid that
 * the join uses. A non-main channel can join only while the manager's main channel is joined, and
 * join, leave and reconnect are blocked while the last-mile probe channel is busy.
 */
package com.netease.lava.nertc.impl.channel;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.api.model.RTCVirtualBackgroundSource;
import com.netease.lava.api.model.stats.RTCEngineAudioDeviceStats;
import com.netease.lava.api.model.stats.RTCEngineAudioRecvStats;
import com.netease.lava.api.model.stats.RTCEngineAudioSendStats;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.impl.Config;
import com.netease.lava.nertc.impl.ConnectionTypeNames;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the engine's channel sink and stats interfaces so the engine calls back into this
 * object, and the view-action listener so render mirroring reaches the engine.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    /**
     * init replaces this with a name carrying the channel name, so log lines from several channels
     * can be told apart.
     */
    private String TAG = "RtcChannelImpl";

    /**
     * Starts at 1, which isIdle treats as idle; joinChannel accepts only 1 or 4, isJoined checks 3
     * and isReJoining checks 5. It is volatile because engine callback threads and API callers
     * both read it.
     */
    private volatile int mStatus = 1;
    /**
     * Returned unchanged by getConnectionState once an engine exists, and kept apart from mStatus.
     */
    private volatile int mCallbackStatus;

    /**
     * Only logged by onDisconnect in the code here.
     */
    private boolean mUserLeaveOnP2P = false;


    /**
     * Its isMainChannel flag is passed to leaveRoom.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    private RtcCameraParam mCameraParam;

    private String mCurrentSessionId;
    private RtcConfig rtcConfig;
    private boolean mFrontCamera = true;
    private RTCAudioProcessingParam mCompatAPMParams = null;

    /**
     * Holds the local user's channel name, uid, channel id and per-stream audio and video info,
     * which the is* queries and getCurrentVideoInfo read.
     */
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; getRenderFpsInfo walks every entry.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private final NERtcServerAddresses mServerAddress;

    /**
     * Set only after loopback capture starts with result 0; enableMediaPub then adds the 0x0010
     * flag when publishing audio.
     */
    private volatile boolean mEnableLoopbackAudio = false;

    /**
     * The stats callbacks write into this bean only when it is non-null.
     */
    private StatisticBean mStatisticCur;
    /**
     * Cleared by onASLFallback before all audio is resubscribed.
     */
    private volatile boolean mASLEnable;
    private ILavaRtcEngine mRtcEngine;
    private final RtcChannelManager mRtcChannelManager;
    private final PluginManager mPluginManager;
    private final ApiCounter mApiCounter;


    @Override
    public int enableLoopbackRecording(boolean enable,Intent intent, MediaProjection.Callback callback) {
        Trace.i(TAG, "enableLoopbackRecording enable: " + enable+" intent: "+intent+" callback: "+callback);

        int result;

        // Enabling sets the flag only when the start call returns 0, so a failed start leaves
        // loopback off.
        if(enable){
            result = startLoopBackAudioInternal(intent,callback);
            if (result == 0) {
                mEnableLoopbackAudio = true;
            }
        }else{
            // Disabling clears the flag whatever the stop call returns.
            result = stopLoopBackAudioInternal();
            mEnableLoopbackAudio = false;
        }

        HashMap<String, Object> mp = new HashMap<>();
        mp.put("enable", enable);
        mPluginManager.reportApiEvent("enableLoopbackRecording", result, mp);
        return result;
    }

    @Override
    public int enableMediaPub(int mediaType, boolean enable) {
        Trace.i(TAG, "enableMediaPub: " + enable + " , mediaType : " + mediaType);
        int ret;
        // Only mediaType 0 is handled; any other type returns 414 without calling the engine.
        if (mediaType == 0) {

            // Base flag 0x0002 becomes 0x000A when audio mixing is on, and loopback ORs in 0x0010;
            // with mixing and loopback both on the value is 0x001A.
            int flags = 0x0002;
            if (mRtcChannelManager.getAudioMixingStatus()) {
                flags = 0x000A;
            }
            if (mEnableLoopbackAudio) {
                flags |= 0x0010;
            }
            ret = publishAudioMediaInternal(enable, flags);

        } else {
            ret = 414;
        }

        HashMap<String, Object> mp = new HashMap<>();
        mp.put("mediaType", mediaType);
        mp.put("enable", enable);
        mPluginManager.reportApiEvent("enableMediaPub", ret, mp);
        return ret;
    }

    public int enableVirtualBackground(boolean enabled, NERtcVirtualBackgroundSource backgroundSource) {
        Trace.i(TAG, "enableVirtualBackground");

        // A null source is accepted when disabling, because no source object is built in that
        // case.
        boolean invalidParam = enabled && backgroundSource == null;
        int result;
        // The engine check runs first, so with no engine 30005 is returned even when the
        // parameters are also invalid.
        if (mRtcEngine == null) {
            Trace.e(TAG, "enableVirtualBackground sdk uninitialized!");
            result = 30005;
        } else if (invalidParam) {
            Trace.e(TAG, "enableVirtualBackground invalid parameters");
            result = 30003;
        } else {
            Trace.i(TAG, "enableVirtualBackground enabled: " + enabled + " backgroundSource: " + backgroundSource);
            RTCVirtualBackgroundSource source = null;
            if (enabled) {
                source = new RTCVirtualBackgroundSource();
                source.backgroundSourceType = backgroundSource.backgroundSourceType;
                // A null or empty source string is replaced by "", so the engine never receives
                // null here.
                source.source = TextUtils.isEmpty(backgroundSource.source) ? "" : backgroundSource.source;
                source.color = backgroundSource.color;
                source.blur_degree = backgroundSource.blur_degree;
            }
            result = mRtcEngine.enableVirtualBackground(enabled, source);
        }


        HashMap<String, Object> mp = new HashMap<>();
        mp.put("enable", enabled);
        // The report records the string "null" when no source was given.
        mp.put("sourceType", backgroundSource != null ? backgroundSource.backgroundSourceType : "null");
        mPluginManager.reportApiEvent("enableVirtualBackground", result, mp);
        return result;
    }

    /**
     * Uses the local user's channel id when it is positive, otherwise the config's channel; for
     * example id 0 with config channel 42 gives 42. Without a config the local value is returned
     * even when it is 0 or less.
     */
    public long getChannelId() {
        if (rtcConfig == null) {
            return mUserSelf.channelId;
        }
        long channelId = mUserSelf.channelId;
        channelId = channelId <= 0 ? rtcConfig.channel : channelId;
        return channelId;
    }

    @Override
    public String getChannelName() {
        return mUserSelf.channelName;
    }

    @Override
    public RTCStatsReportCommonInfo getCommonInfo() {
        RTCStatsReportCommonInfo info = new RTCStatsReportCommonInfo();
        // Only the primary server falls back to the Config default; a null backup or dispatch
        // server stays null.
        if (mServerAddress != null) {
            String server = mServerAddress.statisticsServer;
            info.serverUrl = server == null ? Config.getStatisticServer() : server;
            String backupServer = mServerAddress.statisticsBackupServer;
            info.backupServerUrl = backupServer == null ? null : backupServer;
            String dispatchServer = mServerAddress.statisticsDispatchServer;
            info.dispatchServerUrl = dispatchServer == null ? null : dispatchServer;
        } else {
            info.serverUrl = Config.getStatisticServer();
        }
        info.deviceId = DeviceUtils.getDeviceId(GlobalRef.applicationContext);
        info.sessionId = mCurrentSessionId;
        info.appKey = GlobalRef.appKey;
        info.sdkVersion = "4.6.20";
        info.platform = "Android";
        return info;
    }

    public RTCAudioProcessingParam getCompatAPMParams() {
        return mCompatAPMParams;
    }

    @Override
    public int getConnectionState() {
        // The call is counted even when it fails because the engine is missing.
        mApiCounter.addCount(ApiCounter.INDEX_getConnectionState);
        if (mRtcEngine == null) {
            Trace.i(TAG, "getConnectionState: 30005");
            return 30005;
        }
        Trace.i(TAG, "getConnectionState: " + mCallbackStatus);

        return mCallbackStatus;
    }

    /**
     * Maps the front camera to 1 and the back camera to 0 from the locally tracked mFrontCamera
     * flag.
     */
    public int getCurrentCamera() {
        Trace.i(TAG, "getCurrentCamera");
        int ret;
        if (mFrontCamera) {
            ret = 1;
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * The main stream reads the "video-default" entry; every other stream type reads
     * "screen-share-default".
     */
    public RtcUserInfo.VideoInfo getCurrentVideoInfo(NERtcVideoStreamType streamType) {
        if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
            return getVideoInfo(mUserSelf, "video-default");
        }
        return getVideoInfo(mUserSelf, "screen-share-default");
    }


    @Override
    public RTCRenderFpsInfo[] getRenderFpsInfo() {
        // Returns null instead of an empty array when there are no remote users, no subscribed
        // video, or an error during collection.
        int size = mUserSparseArray.size();

        if (size == 0) {
            return null;
        }

        // Sized for two entries per user; the list grows if a user has more.
        List<RTCRenderFpsInfo> videoInfos = new ArrayList<>(size * 2);

        // Any exception while walking the users is logged as a warning and yields null, so a
        // partial array is never returned.
        try {
            for (int i = 0; i < size; i++) {
                RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
                    // Unsubscribed videos are skipped, so only streams this side receives report
                    // render fps.
                    if (!videoInfo.isVideoSubscribed) {
                        continue;
                    }

                    RTCRenderFpsInfo info = new RTCRenderFpsInfo();
                    info.uid = userInfo.userId;
                    info.videoType = videoInfo.videoType;
                    info.toRenderFps = videoInfo.toRenderFps;
                    info.renderFps = videoInfo.renderFps;
                    videoInfos.add(info);
                }
            }
        } catch (Throwable throwable) {
            Trace.w(TAG, "getRenderFpsInfo failed: " + throwable.getMessage());
            return null;
        }

        if (videoInfos.isEmpty()) {
            return null;
        }

        RTCRenderFpsInfo[] reportInfos = new RTCRenderFpsInfo[videoInfos.size()];
        videoInfos.toArray(reportInfos);
        return reportInfos;
    }

    public RtcLogTrace getRtcLogTrace() {
        if (rtcConfig != null) {
            return rtcConfig.logTrace;
        }
        return null;
    }

    /**
     * Refused while joined or rejoining, so the name and uid cannot change during a session.
     */
    public void init(String channelName, long uid) {
        if (isJoined() || isReJoining()) {
            Trace.w(TAG, "init channelName: " + channelName + " uid: " + uid + " failed because channel is joined or reJoining");
            return;
        }
        TAG = "RtcChannelImpl_" + channelName;
        Trace.i(TAG, "init channelName: " + channelName + " uid: " + uid);
        mUserSelf.channelName = channelName;
        // The uid passes through NERtcImpl.checkUid before it is stored.
        mUserSelf.userId = NERtcImpl.checkUid(uid);
    }

    public boolean isAudioMute(int mediaType) {
        return getAudioInfo(mUserSelf, mediaType).isAudioMuted;
    }

    public boolean isAudioPublished(int mediaType) {
        return getAudioInfo(mUserSelf, mediaType).isLocalAudioPublished;
    }

    public boolean isAudioStarted(int mediaType) {
        return getAudioInfo(mUserSelf, mediaType).isAudioStarted;
    }

    public boolean isIdle() {
        return mStatus == 1;
    }

    /**
     * States 2, 3, 5 and 6 count as in the channel, but only when an engine exists.
     */
    public boolean isInChannel() {
        return mRtcEngine != null && (mStatus == 2 || mStatus == 3 || mStatus == 5 || mStatus == 6);
    }

    public boolean isJoined() {
        return mStatus == 3;
    }

    /**
     * Reads the manager's probe channel, which may be a different instance; any status other than
     * 1 on it counts as testing.
     */
    public boolean isLastmileProbeTesting() {
        RtcChannelImpl lastmileChannel = mRtcChannelManager.getLastmileProbeChannel();
        return lastmileChannel != null && lastmileChannel.mStatus != 1;
    }


    public boolean isReJoining() {
        return mStatus == 5;
    }


    /**
     * Narrower than isInChannel: only joined (3) or rejoining (5) with an engine.
     */
    public boolean isValidStatus() {
        return mRtcEngine != null && (mStatus == 3 || mStatus == 5);
    }

    @Override
    public int joinChannel(String token) {
        int ret;
        // Only the first and last three characters of the token are logged.
        String maskToken = token != null && token.length() > 3
                ? token.substring(0, 3) + "***" + token.substring(token.length() - 3) : token;
        // A null token, or one of three characters or fewer, is logged as it is.
        Trace.i(TAG, "joinChannel token: " + maskToken + " channelName: " + mUserSelf.channelName + " uid: " + mUserSelf.userId + " status: " + mStatus + " negative: " + GlobalRef.enableNegativeUid);

        // The checks run in this order, so a non-main channel with no joined main channel gets
        // 30005 even when the name is empty.
        if (!isMainChannel() && (mRtcChannelManager.getMainChannel() == null || !mRtcChannelManager.getMainChannel().isJoined())) {
            Trace.e(TAG, "joinChannel error: statue illegal, main Channel not joined !");
            ret = 30005;
        } else if (isLastmileProbeTesting()) {
            Trace.w(TAG, "joinChannel: joinChannel when last-mile probe testing!");
            ret = 30005;
        } else if (TextUtils.isEmpty(mUserSelf.channelName)) {
            ret = 30003;
            Trace.e(TAG, "joinChannel error: invalid param!");
        } else if (mStatus == 1 || mStatus == 4) {
            if (mRtcEngine != null) {
                joinChannelImpl(token, mUserSelf.channelName, mUserSelf.userId);
                ret = 0;
            } else {
                Trace.e(TAG, "joinChannel error: engine is null");
                ret = 30005;
            }
        } else {
            Trace.e(TAG, "joinChannel error: statue illegal, aleady joined !");
            ret = 30005;
        }

        HashMap<String, Object> mp = new HashMap<>();
        // The report records the channel name under the key "came", the local uid and the result
        // of getInsParam.
        mp.put("came", mUserSelf.channelName);
        mp.put("local_uid", mUserSelf.userId);
        mp.put("join_info", getInsParam());
        mPluginManager.reportApiEvent("joinChannel", ret, mp);

        return ret;
    }

    @Override
    public int leaveChannel() {
        Trace.i(TAG, "leaveChannel");
        boolean needNotify = false;
        int ret = 30005;


        if (mRtcEngine == null) {
            Trace.e(TAG, "leaveChannel failed rtcEngine is null");
        } else if (isLastmileProbeTesting()) {
            Trace.w(TAG, "leaveChannel when last-mile probe testing!");
        } else {

            // Pending cancelable tasks are dropped before the status changes.
            cancelAllCancelableTask();

            mCameraParam = null;
            // needNotify is captured before mStatus is overwritten with 4 below.
            if (mStatus == 2 || mStatus == 6) {
                needNotify = true;
            }
            HardwareVideoEncoder.setScreenCast(false);
            // When already idle nothing is sent to the engine and ret stays 30005 before
            // conversion.
            if (mStatus != 1) {
                mStatus = 4;
                Trace.i(TAG, "leaveChannel call mRtcEngine.leaveRoom");

                // The audio dump and external capturer are released before leaveRoom is sent.
                mRtcEngine.stopAudioDump();

                releaseExternalCapturer();
                ret = mRtcEngine.leaveRoom(0, getChannelId(), mRtcLoginParam.isMainChannel());
                clearStatsInternal();
                // If leaveRoom fails, status goes back to 1, onLeaveFailed is posted to the UI
                // thread and the caller still receives 0.
                if (ret != 0) {
                    Trace.w(TAG, "leaveChannel modify status: " + mStatus);
                    mStatus = 1;
                    postOnUI(() -> onLeaveFailed());
                    ret = 0;
                }
                Trace.i(TAG, "leaveChannel call mRtcEngine.leaveRoom return: " + ret);
            }
            // The engine code is converted to the RTC code range before the special case below.
            ret = engineCodeToRtcCode(ret);
        }


        // When the channel was in status 2 or 6 at the time of the call, a converted result of
        // 30101 is reported as 0.
        if (needNotify && ret == 30101) {
            ret = 0;
        }

        mPluginManager.reportApiEvent("leaveChannel", ret);

        return ret;
    }

    @Override
    public void mirrorChange(IVideoRender render, boolean mirror) {

        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.renderMirrorChange(render, mirror);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        Trace.i(TAG, "muteLocalAudioStream: " + mute);
        // Media type 0 selects the main audio stream, matching the mediaType argument of
        // isAudioMute.
        int muteLocalAudioStream = muteLocalAudioStreamInternal(mute, 0);
        HashMap<String, Object> mp = new HashMap<>();
        mp.put("mute", mute);
        mPluginManager.reportApiEvent("muteLocalAudioStream", muteLocalAudioStream, mp);
        return muteLocalAudioStream;
    }

    @Override

    public int muteLocalSubStreamAudio(boolean muted) {
        Trace.i(TAG, "muteLocalSubStreamAudio: " + muted);
        // Media type 1 selects the sub-stream audio.
        int code = muteLocalAudioStreamInternal(muted, 1);
        HashMap<String, Object> mp = new HashMap<>();
        mp.put("mute", muted);
        mPluginManager.reportApiEvent("muteLocalSubStreamAudio", code, mp);
        return code;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        Trace.i(TAG, "muteLocalVideoStream: " + mute);
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        // Always the main video stream; the report records the stream type through
        // changeVideoSource.
        int ret = muteLocalVideoStreamInner(mute, streamType);
        HashMap<String, Object> mp = new HashMap<>();
        mp.put("mute", mute);
        mp.put("streamType", changeVideoSource(streamType));
        mPluginManager.reportApiEvent("muteLocalVideoStream", ret, mp);
        return ret;
    }

    @Override
    public void onASLFallback(long cid, int errorCode) {
        // The flag is cleared before resubscription is posted, and the error code is also
        // forwarded as a warning.
        mASLEnable = false;
        Trace.w(TAG, "onASLFallback cid: " + cid + " , error\uff1a" + errorCode);
        postOnUI(() -> resubscribeAllAudio());
        notifyWarning(errorCode);
    }

    @Override
    public void onAbilityNotMatchNotify(int ability, String srcDeviceName, long srcRoomID) {
        Trace.w(TAG, "onAbilityNotMatchNotify code: " + ability + " msg: " + srcDeviceName + " srcRoomID: " + srcRoomID);
        notifyWarning(ability);
    }


    @Override
    public void onAsyncCallFinish(int from, int code, long gap, Object data, long cid) {
        // Only logs; the gap parameter is printed under the label remoteUid.
        Trace.i(TAG, "onAsyncCallFinish type: " + from + " result: " + code + " remoteUid: " + gap + " cid: " + cid);
    }

    @Override
    public int onAudioDeviceStats(RTCEngineAudioDeviceStats stats) {
        // The field is copied to a local first, so the null check and the call use the same bean
        // even if the field changes in between.
        StatisticBean current = mStatisticCur;
        if (current != null) {
            current.setAudioDeviceStats(stats);
        }
        // The stats are recycled on every path, including when no bean exists.
        stats.recycle();
        return 0;
    }

    @Override
    public int onAudioRecvStats(RTCEngineAudioRecvStats stats) {
        StatisticBean current = mStatisticCur;
        if (current != null) {
            current.setAudioRecvStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public int onAudioSendStats(RTCEngineAudioSendStats stats) {
        StatisticBean current = mStatisticCur;
        if (current != null) {
            current.setAudioSendStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public void onChangeMediaRight(long cid, boolean hasAudioRight, boolean hasVideoRight) {
        // Runs on the engine's thread, so the media-right update is posted to the UI thread.
        postOnUI(() -> updateMediaRight(hasAudioRight, hasVideoRight, cid));
    }

    @Override
    public int onChannelStats(RTCEngineChannelStats stats) {
        StatisticBean current = mStatisticCur;
        if (current != null) {
            current.setChannelStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public void onConnectUpdate(int ip, long cid) {
        Trace.i(TAG, "onConnectUpdate status: " + ip + " cid: " + cid);
        // Connection updates are logged here and handled on the UI thread by onConnectUpdate2.
        postOnUI(() -> onConnectUpdate2(ip));
    }

    public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType type) {
        Trace.i(TAG, "onConnectionTypeChanged ....");
        // While probing, nothing runs, not even the switch-IP task below.
        if (isLastmileProbeTesting()) {
            Trace.i(TAG, "onConnectionTypeChanged: not needed to reconnect when last-mile probe testing");
            return;
        }
        String typeName = ConnectionTypeNames.getTypeName(type.ordinal());
        // A reconnect is sent only for a real network type while joined (status 3); losing the
        // network triggers none here.
        if (type != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
            if (mStatus == 3) {
                if (mRtcEngine != null) {
                    Trace.w(TAG, "onConnectionTypeChanged to: " + ConnectionTypeNames.getTypeName(type.ordinal()) + " so call engine reconnect");
                    int result = mRtcEngine.reconnect(getChannelId());
                    if (result == 0) {
                        Trace.i(TAG, "reconnect success");
                    } else {
                        Trace.e(TAG, "reconnect failed: " + result);
                    }
                }
            } else {
                Trace.w(TAG, "onConnectionTypeChanged to: " + ConnectionTypeNames.getTypeName(type.ordinal()) + " but stats not joined , stats : " + mStatus);
            }
        }
        // Runs for every type change that gets past the probe check, told whether the network was
        // lost.
        setupSwitchIPConnectTask(type == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE, typeName);
    }

    @Override
    public void onDisconnect(int reason, long cid) {
        Trace.i(TAG, "onDisconnect reason: " + reason + " remoteUserLeaveOnP2P: " + mUserLeaveOnP2P + " cid: " + cid);
        // The event is committed before the probe check, so disconnects during probing are still
        // reported.
        FunctionEvent.commit(FunctionEvent.FUNCTION_ON_DISCONNECT, true, String.valueOf(reason), mPluginManager);
        if (isLastmileProbeTesting()) {
            Trace.w(TAG, "onDisconnect: not needed to reconnect when last-mile probe testing!");
            // During probing the failure is handled directly on the callback thread instead of
            // being posted.
            onLastmileProbeFailed();
        } else {

            postOnUI(() -> handleDisconnect(reason));

        }
    }

    @Override
    public void onFirstAudioDataReceived(long remoteUid, long cid, long info) {
        Trace.i(TAG, "onFirstAudioDataReceived userID: " + remoteUid + " cid: " + cid);
        // The receive event is committed on the engine thread; only the user notification is
        // posted.
        FirstPacketRecvEvent.commit(0, remoteUid, info, mPluginManager);
        postOnUI(() -> notifyFirstAudioDataReceived(remoteUid));
    }

    @Override
    public void onFirstAudioDataSent(long timeMs, long cid, String sourceId) {
        Trace.i(TAG, "onFirstAudioDataSent timeMs: " + timeMs + " cid: " + cid + " , sourceId : " + sourceId);
        // Only a report event is committed; no UI callback is posted for the first sent packet.
        FirstPacketSentEvent.commit(0, sourceId, mPluginManager);

    }

}
