/*
 * Implements one RTC channel: it tracks remote users, picks the signaling server to log in
 * through, and maps engine events and public API calls onto the SDK callbacks. Remote users are
 * kept in mUserSparseArray keyed by uid. Join, audio-start, video-start and leave handlers create,
 * subscribe, flag or remove those entries. Each then notifies the main callback when this is the
 * main channel, or the channel callback otherwise. updateServerParam picks the next server from
 * ping results or from a round-robin over allSignalServerList, and it shares tryServerIndex,
 * mJoinFailedList and mSucceedPingMap with updatePingJoinedFailedAddressList. Public API methods
 * check status and role, call mRtcEngine, and report each result to mPluginManager.
 */
package com.netease.lava.nertc.impl.channel;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RtcChannelImpl extends NERtcChannel
        implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = "RtcChannelImpl";

    private ILavaRtcEngine mRtcEngine;
    /**
     * Channel state. It is volatile so it can be read across threads, and it starts at 1.
     * isValidStatus checks it before engine calls.
     */
    private volatile int mStatus = 1;
    /**
     * Set by handleUserLeave when the login is in P2P mode. Cleared again on the next user join.
     */
    private boolean mUserLeaveOnP2P = false;

    private final PluginManager mPluginManager;
    private NERtcCallback mMainCallback;
    private NERtcChannelCallback mChannelCallback;

    private final NERtcServerAddresses mServerAddress;

    /**
     * URL of the server currently in use. It may be rewritten to a proxy address, and
     * updatePingJoinedFailedAddressList records it as failed.
     */
    private String mMediaServer;

    /**
     * Round-robin cursor into allSignalServerList. It only grows, and each use reduces it modulo
     * the list size, so it persists across retries.
     */
    private int tryServerIndex = 0;

    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    /**
     * 0 means a websocket server and 1 means a quic server. Any other value makes
     * updateServerParam fail.
     */
    private int serverType = 0;

    /**
     * When false, quic (type 1) entries are skipped in the fallback scan, and an empty server
     * config is no longer an early failure.
     */
    private boolean useQuickConfig = true;

    private RtcConfigParam mConfigParam;
    private RtcConfig rtcConfig;
    // 全部信令服务器地址
    ArrayList<RTCUrlParam> allSignalServerList = new ArrayList<>();
    // 选择过的失败服务器
    ArrayList<String> mJoinFailedList = new ArrayList<>();
    // 网络探测的成功的服务器
    HashMap<String, RTCUrlParam> mSucceedPingMap = new HashMap<>();

    // local user.
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users by uid. Entries are created in handleUserJoin and removed only in userLeave.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Read only when mConfigParam.proxyType is 1, to take the first cloud-proxy ws or quic
     * address.
     */
    private CloudProxyParser mCloudProxyParser;

    /**
     * Marks the current server as failed after a join failure. Removing it from the ping map stops
     * it being picked first again, and listing it makes the first pass of the fallback scan skip
     * it.
     */
    private void updatePingJoinedFailedAddressList() {
        String failedAddress = mMediaServer;
        mSucceedPingMap.remove(failedAddress);
        mJoinFailedList.add(failedAddress);
    }

    /**
     * Chooses the next server and pushes it to the engine; it returns true only when the engine
     * call returns 0. Ping-succeeded servers win over the static list, and a chosen server is
     * consumed, so repeated calls walk through the alternatives.
     */
    private boolean updateServerParam(boolean onlyTryUnusedIp) {
        if (rtcConfig == null) {
            Trace.e(TAG, "update server param err , rtcConfig is null ");
            return false;
        }
        boolean isIpv6 = (mServerAddress != null && mServerAddress.useIPv6);
        List<List<String>> tls = rtcConfig.turn;

        // IPv4 only looks at the first turn group. With IPv6 this value is replaced by a check on
        // turnIpv6.
        boolean turnEmpty = tls == null || tls.isEmpty() || tls.get(0).isEmpty();

        if (isIpv6) {
            turnEmpty = !CommonUtils.isStringListNotEmpty(rtcConfig.turnIpv6);
        }

        boolean signalEmpty = !CommonUtils.isStringListNotEmpty(rtcConfig.signalQuickList);
        if (isIpv6) {
            signalEmpty = !CommonUtils.isStringListNotEmpty(rtcConfig.signalQuickIPV6List);
        }

        // Aborts only when quick config is on and both the signal and turn lists for the active IP
        // family are empty.
        boolean allEmpty = useQuickConfig && signalEmpty && turnEmpty;
        if (allEmpty) {
            Trace.e(TAG, "update server param err , server list is empty , use quick: "
                    + useQuickConfig);
            return false;
        }
        RTCServerParam rtcServerParam = new RTCServerParam();
        ArrayList<RTCUrlParam> sortList = new ArrayList<>(mSucceedPingMap.values());
        // lowest rtt first, quic (type 1) first on equal rtt
        Collections.sort(sortList, (o1, o2) -> {
            if (o1.getRtt() == o2.getRtt() && o1.getType() == 1) {
                return -1;
            }
            return o1.getRtt() - o2.getRtt();
        });
        RTCUrlParam core = null;
        if (sortList.isEmpty()) {
            int size = allSignalServerList.size();
            // Scans at most one full lap starting at the cursor. With size 3 and cursor 2 it
            // visits indices 2, 3 and 4, which map to entries 2, 0 and 1. With an empty list the
            // loop never runs and the method fails below.
            final int endIndex = tryServerIndex + size;
            for (; tryServerIndex < endIndex; tryServerIndex++) {
                // True once the scan has wrapped past the end of the list. Wrapped entries ignore
                // mJoinFailedList, so failed servers become eligible again on the second lap.
                boolean isAllIpAddress = tryServerIndex >= size;
                // Callers that want only untried servers stop at the wrap instead of reusing
                // failed ones.
                if (onlyTryUnusedIp && isAllIpAddress) {
                    Trace.w(TAG, "update server param failed , only try un used ip , index: "
                            + tryServerIndex + " , size: " + size);
                    return false;
                }
                RTCUrlParam candidate = allSignalServerList.get(tryServerIndex % size);
                if (candidate.getType() == 1
                        && !useQuickConfig) {
                    continue;
                }
                if (!isAllIpAddress && mJoinFailedList.contains(candidate.getUrl())) {
                    continue;
                }
                // Takes a candidate only when its IP family matches the configured one.
                if (candidate.isIpv6() && isIpv6 || !candidate.isIpv6() && !isIpv6) {
                    core = candidate;
                    break;
                }
            }
            // Moves the cursor past the chosen entry, so the next call starts with the following
            // server. This also runs when nothing was found.
            tryServerIndex++;
            if (core == null) {
                Trace.e(TAG, "update server param from all ip list failed , index: "
                        + tryServerIndex + " , ipv6: " + isIpv6);
                return false;
            }
        } else {
            core = sortList.get(0);
            // Consumes the ping result so a retry falls through to the next-best rtt.
            mSucceedPingMap.remove(core.getUrl());
        }

        mMediaServer = core.getUrl();
        serverType = core.getType();
        // Websocket server. A cloud proxy only sets the ws proxy URI. A configured
        // webSocketProxyServer then replaces the server URL with that proxy plus "/?ip=" and the
        // first ws address, and clears the proxy URI again.
        if (serverType == 0) {
            if (mConfigParam.proxyType == 1) {
                if(mCloudProxyParser != null && CommonUtils.isStringListNotEmpty(mCloudProxyParser.wsList)) {
                    rtcServerParam.setWsProxyURI(mCloudProxyParser.wsList.get(0));
                }
            }
            if (mServerAddress != null && !TextUtils.isEmpty(
                    mServerAddress.webSocketProxyServer) && CommonUtils.isStringListNotEmpty(rtcConfig.wsList)) {
                mMediaServer = mServerAddress.webSocketProxyServer + "/?ip=" + rtcConfig.wsList.get(0);
                rtcServerParam.setWsProxyURI(null);
            }
        } else if (serverType == 1) {
            if (mConfigParam.proxyType == 1) {
                if(mCloudProxyParser != null && CommonUtils.isStringListNotEmpty(mCloudProxyParser.quickList)) {
                    mMediaServer = mCloudProxyParser.quickList.get(0);
                    if(CommonUtils.isStringListNotEmpty(rtcConfig.wsList)) {
                        rtcServerParam.setBackendURI(rtcConfig.wsList.get(0));
                    }
                }
            }
            if (mServerAddress != null && !TextUtils.isEmpty(mServerAddress.quicProxyServer)) {
                mMediaServer = mServerAddress.quicProxyServer;
                if(CommonUtils.isStringListNotEmpty(rtcConfig.wsList)) {
                    rtcServerParam.setBackendURI(rtcConfig.wsList.get(0));
                }
            }
        } else {
            Trace.w(TAG, "update server type error : " + serverType);
            return false;
        }
        rtcServerParam.setServerURI(mMediaServer);
        rtcServerParam.setToken(rtcConfig.token);
        // Sends a STUN server only in P2P mode with no kind of server recording. Otherwise no STUN
        // URI is set on the parameter.
        if (rtcConfig.stun != null && !rtcConfig.stun.isEmpty()
                && mRtcLoginParam.isP2pMode()
                && !mConfigParam.isServerRecordVideo
                && !mConfigParam.isServerRecordAudio
                && !mConfigParam.isServerRecordSpeaker) {
            // stun server only in p2p mode without server recording.
            rtcServerParam.setStunServerURI(rtcConfig.stun.get(0));
        }
        rtcServerParam.setStunServerUsername(null);
        rtcServerParam.setStunServerPassword(null);
        rtcServerParam.setServerType(serverType);

        // Forces the engine to apply the new URI.
        rtcServerParam.setForceUpdateServerURI(true);
        Trace.i(TAG, "update server addr: " + mMediaServer + " , type: " + serverType + " , rtt: "
                + core.getRtt()+" , next index: " + tryServerIndex + " , use ping : " + !sortList.isEmpty());
        int ret = mRtcEngine.updateServerURL(rtcServerParam, getChannelId());
        return ret == 0;
    }

    /**
     * Handles a remote audio start for a user who has already joined. It records the started and
     * ASL state, re-applies high priority for the main audio type (0), and subscribes unless the
     * stream is ASL or already subscribed for this audio type.
     */
    private void userAudioStart(long uid, int audioType, boolean aslEnable, String apiName) {
        RtcUserInfo rtcUserInfo  = mUserSparseArray.get(uid);
        if (rtcUserInfo == null) {
            Trace.e(TAG, apiName + "user audio start error,user not joined");
            return;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(rtcUserInfo, audioType);
        audioInfo.isAudioStarted = true;
        audioInfo.aslEnable = aslEnable;

        // asl streams and streams already subscribed are not subscribed here
        boolean skipSubscribe = aslEnable || rtcUserInfo.hasFlag("User_Audio_Start_Subscribed_Flag_" + audioType);

        boolean isHighPriority =
                rtcUserInfo.remoteHighPriorityUserId == uid || mUserSelf.remoteHighPriorityUserId == uid;

        // Runs before the skip check, so high priority is applied even for ASL or
        // already-subscribed streams.
        if (audioType == 0 && isHighPriority) {
            mRtcEngine.setRemoteHighPriorityAudioStream(uid, getChannelId(), true);
        }

        if (skipSubscribe) {
            return;
        }

        // Only ret 0 marks the flag and records the subscribe function event. The log line below
        // runs in every case.
        int ret = subscribeAudioInner(uid, audioInfo, false);
        if (ret == 0) {
            rtcUserInfo.markFlag("User_Audio_Start_Subscribed_Flag_" + audioType, true);
            FunctionEvent.commit(
                    audioType == 0 ? FunctionEvent.FUNCTION_AUDIO_SUB : FunctionEvent.FUNCTION_SUB_SUB_AUDIO,
                    true, "ret :" + ret, uid, mPluginManager);
        }

        Trace.i(TAG,  apiName + ": " + uid + " sdk subscribeAudio , ret :" +ret );
    }

    /**
     * 用户离开房间
     * @param uid 用户id
     * @param reason 用户离开原因
     */
    private void userLeave(long uid, int reason) {
        RtcUserInfo rtcUserInfo = mUserSparseArray.get(uid);
        if (rtcUserInfo == null) {
            return;
        }

        // Before the user is dropped, every audio entry flagged inAslBlackList is passed to
        // updateAslBlackLst with true. The map is then cleared with the user.
        for (int id = 0; id < rtcUserInfo.audioMap.size(); ++id) {
            RtcUserInfo.AudioInfo audioInfo = rtcUserInfo.audioMap.valueAt(id);
            if (audioInfo == null) {
                continue;
            }
            if (audioInfo.inAslBlackList && mRtcEngine != null) {
                mRtcEngine.updateAslBlackLst(getChannelId(), uid, audioInfo.audioType, true);
            }
        }

        // Clears the user first and then removes the entry. Removing it means a later join creates
        // a fresh entry and fires onUserJoined again.
        clearUser(mUserSparseArray.get(uid), false);
        mUserSparseArray.remove(uid);

        int code = 0;

        // Maps leave reasons to callback codes: reason 3 gives 30206, reason 4 gives 30205, and
        // any other reason gives 0.
        if (reason == 3) {
            code = 30206;
        } else if (reason == 4) {
            code = 30205;
        }

        if (isMainChannel()) {
            mMainCallback.onUserLeave(uid, code);
        } else if (mChannelCallback != null) {
            mChannelCallback.onUserLeave(uid, code);
        }
    }

    /**
     * Handles a remote video start. "screen-share-default" uses the sub-stream video info, and
     * every other sourceId shares the "video-default" info while still storing its own sourceId.
     */
    private void userVideoStart(long uid, String sourceId, int pubProfile, String apiName) {
        RtcUserInfo rtcUserInfo  = mUserSparseArray.get(uid);
        if (rtcUserInfo == null) {
            Trace.e(TAG, apiName + " user video start error,user not joined");
            return;
        }
        boolean isSubStream = "screen-share-default".equals(sourceId);
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(rtcUserInfo, isSubStream ? "screen-share-default" : "video-default");
        videoInfo.isVideoStarted = true;
        videoInfo.pubProfile = pubProfile;
        videoInfo.sourceId = sourceId;
        // Only the sub stream copies the published profile into subProfile. The main stream keeps
        // whatever subProfile was already chosen.
        if (isSubStream) {
            videoInfo.subProfile = pubProfile;
        }
        // Subscribed flags are keyed by the raw sourceId, so a repeated start for the same source
        // does not subscribe twice.
        if (rtcUserInfo.hasFlag("User_Video_Start_Subscribed_Flag_" + sourceId)) {
            Trace.w(TAG, apiName + " user video start, but had subscribed , uid " + uid + ", id: " + sourceId);
            return;
        }
        int ret = subscribeVideoInner(rtcUserInfo, sourceId, videoInfo.subProfile, false,
                isSubStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeSub
                : NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        if (ret == 0) {
            rtcUserInfo.markFlag("User_Video_Start_Subscribed_Flag_" + sourceId, true);
            FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB, true, "ret : " + ret, uid, mPluginManager);
        }
    }

    /**
     * When getMainCallbackEx returns a callback, it alone receives the event. Otherwise the
     * channel callback receives it, if one is set.
     */
    private void notifyFirstAudioDataReceived(long uid) {
        NERtcCallbackEx mCallbackEx = getMainCallbackEx();
        if (mCallbackEx != null) {
            mCallbackEx.onFirstAudioDataReceived(uid);
        } else if (mChannelCallback != null) {
            mChannelCallback.onFirstAudioDataReceived(uid);
        }
    }
    private void notifyUserAudioUnmuted(long uid, int audioType) {
        RtcUserInfo rtcUserInfo  = mUserSparseArray.get(uid);
        if (rtcUserInfo == null) {
            return;
        }
        // Clears the mute state before notifying. Audio type 1 reports a sub-stream unmute and any
        // other type reports a main-audio unmute.
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(rtcUserInfo, audioType);
        audioInfo.isAudioMuted = false;
        NERtcCallbackEx mCallbackEx = getMainCallbackEx();
        if (mCallbackEx != null) {
            if (audioType == 1) {
                mCallbackEx.onUserSubStreamAudioMute(uid, false);
            } else {
                mCallbackEx.onUserAudioMute(uid, false);
            }
        } else if (mChannelCallback != null) {
            if (audioType == 1) {
                mChannelCallback.onUserSubStreamAudioMute(uid,false);
            } else {
                mChannelCallback.onUserAudioMute(uid, false);
            }
        }
    }
    private void notifyFirstAudioFrameDecoded(long uid) {
        NERtcCallbackEx mCallbackEx = getMainCallbackEx();
        if (mCallbackEx != null) {
            mCallbackEx.onFirstAudioFrameDecoded(uid);
        } else if (mChannelCallback != null) {
            mChannelCallback.onFirstAudioFrameDecoded(uid);
        }
    }

    /**
     * 处理用户加入房间，同一用户在缓存中时只回调一次 onUserJoined。
     * @param userId 用户id
     */
    private void handleUserJoin(long userId) {
        // Any join resets the P2P leave marker that handleUserLeave set.
        this.mUserLeaveOnP2P = false;

        RtcUserInfo rtcUserInfo = mUserSparseArray.get(userId);
        if (rtcUserInfo == null) {
            rtcUserInfo = new RtcUserInfo();
            rtcUserInfo.userId = userId;
            mUserSparseArray.put(userId, rtcUserInfo);
        }
        // The join flag lives on the cached entry, so a user who left with reason 1 or 2 and
        // stayed cached gets no second onUserJoined.
        if (!rtcUserInfo.hasFlag("User_Join_Callback_Flag")) {
            rtcUserInfo.markFlag("User_Join_Callback_Flag", true);
            if (isMainChannel()) {
                mMainCallback.onUserJoined(userId);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserJoined(userId);
            }
        } else {
            Trace.i(TAG, "onUserJoin userID: " + userId + " has already in cache so do not callback");
        }
    }

    /**
     * 通知第一帧数据到达
     * @param sourceId 流信息id
     * @param uid 用户id
     */
    private void notifyFirstVideoDataReceived(String sourceId, long uid) {
        NERtcCallbackEx mCallbackEx = getMainCallbackEx();
        // Sources other than screen share fire both the uid-only overload and the typed overload
        // with the main type. Screen share fires only the typed overload, with the type from
        // getVideoStreamType.
        if (!"screen-share-default".equals(sourceId)) {
            if (mCallbackEx != null) {
                mCallbackEx.onFirstVideoDataReceived(uid);
                mCallbackEx.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid);
            } else if (mChannelCallback != null) {
                mChannelCallback.onFirstVideoDataReceived(uid);
                mChannelCallback.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid);
            }
        } else {
            if (mCallbackEx != null) {
                mCallbackEx.onFirstVideoDataReceived(getVideoStreamType(sourceId), uid);
            } else if (mChannelCallback != null) {
                mChannelCallback.onFirstVideoDataReceived(getVideoStreamType(sourceId), uid);
            }
        }
    }
    private void handleUserLeave(int reason, long uid) {
        // Recorded before the reason check, so it is updated even for the reasons that are
        // ignored.
        mUserLeaveOnP2P = mRtcLoginParam.isP2pMode();
        // reasons 1 and 2 keep the user info
        if (reason == 1
                || reason == 2) {
            Trace.i(TAG, "onUserLeave userID: " + uid + " reason: " + reason + " so ignore");
            return;
        }
        Trace.i(TAG, "onUserLeave userID: " + uid + " clearUser and release render");
        userLeave(uid, reason);
    }

    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback callback) {
        Trace.i(TAG, "addLiveStreamTask taskInfo: " + taskInfo + " callback: " + callback);
        int code = 0;
        if (!isValidStatus()) {
            Trace.e(TAG, "addLiveStreamTask  ERR_INVALID_OPERATION");
            code = 30005;
        } else if (mRtcLoginParam.isP2pMode()) {
            Trace.e(TAG, "addLiveStreamTask  p2p mode");
            code = 30005;
        } else if (isAudience()) {
            Trace.e(TAG, "addLiveStreamTask  role error , , current is audience");
            code = 403;
        }

        // The error code is handed to LiveTaskHelper instead of being returned here, so the helper
        // is called in every case. The checks run in order: invalid status, then P2P mode, then
        // audience role (403).
        return LiveTaskHelper.addLiveStreamTask(getRoomServerUrl(), code, getRoomServerToken(),
                mRtcLoginParam.getRoomID(), taskInfo, callback, mPluginManager);
    }

    @Override
    public int adjustLoopBackRecordingSignalVolume(int volume) {
        // Accepts only 0 to 100 inclusive. Both a bad volume and a missing engine return 414, and
        // there is no channel status check.
        if (volume < 0 || volume > 100) {
            return 414;
        }

        if (mRtcEngine == null) {
            Trace.e(TAG, "adjustLoopBackRecordingSignalVolume failed rtcEngine is null");
            return 414;
        }
        return mRtcEngine.adjustLoopBackAudio(volume, getChannelId());
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        int ret;
        // Checks status first (30005), then range and uid (30003). Only then is the engine result
        // translated through engineCodeToRtcCode. The API event is reported whatever the outcome.
        if (!isValidStatus()) {
            ret = 30005;
        } else if (volume < 0 || volume > 100 || uid < 0) {
            ret = 30003;
        } else {
            ret = engineCodeToRtcCode(mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume, getChannelId()));
        }
        if (ret == 0) {
            Trace.i(TAG, "adjustUserPlaybackSignalVolume cid: "  + getChannelId() + ", uid: " + uid +  " , volume: " + volume);
        } else {
            Trace.e(TAG, "adjustUserPlaybackSignalVolume error , status " + mStatus +"cid: "  + getChannelId() + ", uid: " + uid +  " , volume: " + volume + ", ret : " + ret);

        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("volume", volume);
        mPluginManager.reportApiEvent("adjustUserPlaybackSignalVolume", ret, params);
        return ret;
    }

    @Override
    public int enableDualStreamMode(boolean isDualStream) {
        Trace.i(TAG, "enableDualStreamMode: " + isDualStream);
        // Stores the flag, then rebuilds the main-stream encode config and pushes it to the
        // engine. It returns and reports 0 whatever setVideoConfig returns.
        mConfigParam.isDualStream = isDualStream;
        mRtcEngine.setVideoConfig(getVideoEncodeConfigure(NERtcVideoStreamType.kNERtcVideoStreamTypeMain),
                getChannelId(), 0);

        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", isDualStream);
        mPluginManager.reportApiEvent("enableDualStreamMode", 0, params);
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        Trace.i(TAG, "enableLocalAudio: " + enabled + " , role : " + mRtcLoginParam.getUserRole());
        // Main audio uses type 0 and sub-stream audio uses type 1 through the same internal path.
        // The returned code is what gets reported.
        int ret = enableLocalAudioInternal(enabled, 0, "enableLocalAudio");
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enabled);
        mPluginManager.reportApiEvent("enableLocalAudio", ret, params);
        return ret;
    }

    @Override
    public int enableLocalSubStreamAudio(boolean enabled) {
        Trace.i(TAG, "enableLocalSubStreamAudio: " + enabled + " , role : " + mRtcLoginParam.getUserRole());
        int ret = enableLocalAudioInternal(enabled, 1, "enableLocalSubStreamAudio");
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enabled);
        mPluginManager.reportApiEvent("enableLocalSubStreamAudio", ret, params);
        return ret;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        Trace.i(TAG, "enableLocalVideo: " + enabled
                + " , role : " + mRtcLoginParam.getUserRole());
        // Always targets the main stream. The reported streamType is the converted source from
        // changeVideoSource.
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int ret = enableLocalVideoInner(enabled, streamType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enabled);
        params.put("streamType", changeVideoSource(streamType));
        mPluginManager.reportApiEvent("enableLocalVideo", ret, params);
        return ret;
    }
}
