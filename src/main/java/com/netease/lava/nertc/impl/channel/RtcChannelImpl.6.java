/*
 * Runs a channel's join, switch and last-mile-probe flow for the RTC engine. probeChannelImpl
 * fills the shared login parameters and posts a task to the room thread that fetches channel info
 * over HTTP. processGetChannelInfoSuccess then clock-syncs with the server, applies compat,
 * forced-server and relay settings to the engine, and either switches, probes or joins. Failures
 * reset or report state on the UI thread. mStatus, the retry counters, rtcConfig and
 * mRtcLoginParam are shared across these steps, so the success path re-checks status and task
 * cancellation before it commits.
 */
package com.netease.lava.nertc.impl.channel;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.interact.proxy.CloudProxyParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Acts as the channel itself and as the sink for the engine's channel, stats, probe and video-view
 * callbacks, so the same object holds both the request state and the engine's replies.
 */
public class RtcChannelImpl extends NERtcChannel
        implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver,
        VideoViewActionListener {
    /**
     * Volatile because it is written on the room thread in processGetChannelInfoSuccess; it is
     * true only when audio auto-subscribe is on and the server QoS config allows it.
     */
    private volatile boolean mASLEnable;
    /**
     * Start time for mSignalTimeElapsed, which measures how long the channel-info request took
     * after the join or probe began.
     */
    private long mCallJoinTimeMs;
    private CloudProxyParser mCloudProxyParser;
    private String mCurrentSessionId;
    private LastmileProbeConfig mLastmileProbeConfig;
    private MainChannelObserver mMainChannelObserver;
    private String mMediaServer;
    private CancelableTask mReconnectRunnable;
    private RTCRecordParam mRecordParam;
    /**
     * Set after each channel-info request and reported twice in the failure LoginEvent.
     */
    private long mSignalTimeElapsed;
    /**
     * Holds the target name only while a switch is in flight; it is cleared when a probe starts
     * and when a join or switch call returns non-zero.
     */
    private String mSwitchChannelName;
    private CancelableTask probeChannelTask;
    /**
     * Taken from "turn_on_asl" in the server's qos.conf, defaulting to true when the key is
     * absent, and combined with the auto-subscribe setting into mASLEnable.
     */
    private boolean qosConfigTurnOnASL;
    private RtcConfig rtcConfig;
    private int serverIpMarkCode;
    private String TAG = "RtcChannelImpl";
    /**
     * Volatile so the room-thread task sees changes made elsewhere; statuses 1 and 4 make
     * processGetChannelInfoSuccess abort, and a failed join sets it back to 1.
     */
    private volatile int mStatus = 1;
    /**
     * Server retry position and attempt count, both reset to zero when a probe starts and when
     * channel info arrives.
     */
    private int tryServerIndex = 0;
    private int tryCount = 0;

    /**
     * One login parameter object is reused and mutated by every probe, join and switch, so its
     * fields carry over between calls unless they are set again.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    private int serverType = 0;

    /**
     * Reset to true per probe, overwritten from the compat QoS block, and forced true when a QUIC
     * server is forced.
     */
    private boolean useQuickConfig = true;

    private final NERtcNetworkProxy mNetworkProxy = null;
    private int mCameraType = 1;

    private RTCAudioProcessingParam mCompatAPMParams = null;
    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * Guards processAudioRight so the audio teardown runs once per ban, not on every repeated
     * disable.
     */
    private boolean mIsAudioBanned = false;
    private final NERtcServerAddresses mServerAddress;
    private ILavaRtcEngine mRtcEngine;
    private final RtcChannelManager mRtcChannelManager;
    private RtcConfigParam mConfigParam;
    private final PluginManager mPluginManager;

    /**
     * Cancels and unposts any pending reconnect before posting a new one, so this method never
     * leaves two reconnect tasks queued.
     */
    private void postReconnectRunnable(int delay) {
        if (mReconnectRunnable != null) {
            mReconnectRunnable.cancel();
            removeCallbacksOnUI(mReconnectRunnable);
        }
        mReconnectRunnable = new ReconnectRunnable("Reconnect", delay);
        postOnUI(mReconnectRunnable);
    }

    /**
     * mLastmileProbeConfig must be set before this is called, because its fields are read here on
     * the calling thread, before any task runs.
     */
    private void probeChannelImpl(String token, String channelName, long uid) {
        mSwitchChannelName = null;
        mPluginManager.configReportInfo(null, 0, uid);
        // update status
        postConnectStateChange(2, 5);

        if (isMainChannel()) {
            GlobalRef.localUid = uid;
        }
        mRtcLoginParam.setRoomName(channelName);
        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));

        mRtcLoginParam.setEnableNetworkProbe(true);
        mRtcLoginParam.setEnableProbeUplink(mLastmileProbeConfig.probeUplink);
        mRtcLoginParam.setEnableProbeDownlink(mLastmileProbeConfig.probeDownlink);
        // bps -> kbps
        mRtcLoginParam.setExpectedUplinkBitratekbps(mLastmileProbeConfig.expectedUplinkBitrate / 1000);
        mRtcLoginParam.setExpectedDownlinkBitratekbps(mLastmileProbeConfig.expectedDownlinkBitrate / 1000);

        // A new probe starts with fresh retry state and no session id.
        tryServerIndex = 0;
        tryCount = 0;
        useQuickConfig = true; // reset config
        mCurrentSessionId = null;

        // The HTTP fetch and result handling run on the room thread; the task itself is handed on
        // so later steps can see whether it was cancelled.
        probeChannelTask = new CancelableTask("probeChannel") {
            @Override
            public void action() {
                try {
                    HttpStackResponse response = getChannelInfo(token, channelName, uid, false);

                    mSignalTimeElapsed = System.currentTimeMillis() - mCallJoinTimeMs;

                    Trace.i(TAG, "probeChannel response: " + response);

                    // Stays 408 when the response is null, becomes 500 for any non-200 HTTP code,
                    // and otherwise takes the code parsed from the body; only 0 with a parser
                    // counts as success.
                    int res = 408;
                    RtcServerConfigParser parser = null;
                    if (response == null) {
                        // Connector Time out 408
                        Trace.e(TAG, "probeChannel request error response is null ");
                    } else if (response.code != 200) {
                        // Http request error 500
                        Trace.e(TAG, "probeChannel request error http failed -> " + response.code);
                        res = 500;
                    } else {
                        parser = parserChannelInfo(response);
                        res = parseConfigCode(parser);
                        if (parser != null) {
                            parser.getError();
                        }
                    }

                    // Checked after the blocking request, so a probe cancelled mid-request ends
                    // here without reporting success or failure.
                    if (isCanceled()) {
                        Trace.w(TAG, "probeChannel , task cancel ");
                        return;
                    }
                    if (parser != null && res == 0) {
                        // Passes the server-assigned user id from the config and switchMode false,
                        // so the success path takes the probe branch when a probe is testing.
                        processGetChannelInfoSuccess(mRtcLoginParam.getRoomName(), parser.getConfig().userId, parser,
                                false, this);
                    } else {
                        onLastmileProbeFailed();
                    }
                } catch (Exception e) {
                    Trace.e(TAG, "probeChannel failed: " + e.getMessage());
                    onLastmileProbeFailed();
                }
            }
        };
        postOnRoomThread(probeChannelTask);
    }

    /**
     * Acts only on the change to banned: a first disable stops audio, while a repeated disable
     * does nothing. Lifting the ban only clears the flag and does not restart audio.
     */
    private void processAudioRight(long uid, boolean disable) {
        if (disable && !mIsAudioBanned) {
            Trace.i(TAG, "processAudioRight stop audioDevice");
            // Only the main channel also stops mixing and effects and clears the auto-start flag
            // for main audio.
            if (isMainChannel()) {
                mConfigParam.isAutoStartMainAudio = false;
                // 停止播放伴奏
                mRtcChannelManager.stopAudioMixingIfNeeded();
                // 停止特效播放
                mRtcChannelManager.stopAllEffectsIfNeeded();
            }
            // Both audio indices 0 and 1 are checked separately, and each is stopped only if it is
            // running.
            if (isAudioStarted(0)) {
                enableLocalAudioInternal(false, 0, "processAudioRight");
            }
            if (isAudioStarted(1)) {
                enableLocalAudioInternal(false, 1, "processAudioRight");
            }
            mIsAudioBanned = true;
        } else if (!disable) {
            mIsAudioBanned = false;
        }
    }

    /**
     * Resets status to 1, reports the failed login with the given code and signalling time, then
     * tells the app on the UI thread.
     */
    private void processGetChannelInfoFailedWhenJoin(String channelName, int code, int expId, String connectInfo) {
        NetworkMonitorAutoDetect.ConnectionType type = NetworkMonitor.getInstance().getCurrentConnectionType();
        mStatus = 1;

        LoginEvent.commit(mMediaServer, !mRtcLoginParam.isP2pMode(), mConfigParam.isServerRecordAudio,
                mConfigParam.isServerRecordVideo, mConfigParam.isServerRecordSpeaker, mConfigParam.serverRecordMode,
                code, mSignalTimeElapsed, mSignalTimeElapsed, type, mRtcChannelManager.channelShareConfig().channelProfile,
                mCameraType, serverType, 0, false, mRtcLoginParam.isEnable1V1Mode(), connectInfo, expId,
                mConfigParam.userCustomExtraInfo, mRtcChannelManager.getMainChannelId(), mRtcChannelManager.getJoinedChannelId(),
                mPluginManager);
        postOnUI(() -> notifyJoinChannelFailed(code, channelName));
    }

    private void processGetChannelInfoSuccess(String channelName, long uid, RtcServerConfigParser parser,
            boolean switchMode, CancelableTask cancelableTask) {
        // Bails out early if the channel has been left or reset (status 4 or 1) or the engine is
        // gone, and reports it as a probe failure.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w(TAG, "get channel info success , but stats is :" + mStatus);
            onLastmileProbeFailed();
            return;
        }
        boolean switchAudioParamOn = true;
        // A cancelled request must not apply its config.
        if (cancelableTask != null && cancelableTask.isCanceled()) {
            Trace.w(TAG, "get channel info success , but task cancel");
            onLastmileProbeFailed();
            return;
        }

        rtcConfig = parser.getConfig();
        // Joins and probes always push the full server parameters; a switch does so only when the
        // server's switchChannelOn allows it, and otherwise only updates the token.
        if (switchMode) {
            // when switching, follow switchChannelOn; otherwise always on
            switchAudioParamOn = parser.getConfig().switchChannelOn;
        }

        tryServerIndex = 0;
        tryCount = 0;

        // calculate ntp offset
        long t4 = System.currentTimeMillis();
        long t1 = rtcConfig.t1;
        long t2 = rtcConfig.t2;
        long t3 = rtcConfig.t3;
        // NTP-style estimate using t1 (client send), t2/t3 (server receive/send) and t4 (client
        // receive). With t1=1000, t2=1600, t3=1610 and t4=1030, the round trip minus server time
        // is (30-10)=20, so the server time is 1610+10=1620. The manager gets t4-1620=-590, while
        // the login param gets the opposite sign, +590.
        long ntpServerTime = t3 + ((t4 - t1) - (t3 - t2)) / 2;
        mRtcChannelManager.initNtpTimeOffset(t4 - ntpServerTime);
        mPluginManager.setServerStartTime(ntpServerTime);

        mRtcLoginParam.setServerTimeOffset(ntpServerTime - t4);

        // A uid of 0 means the caller left the choice to the server, so the config's user id is
        // used.
        if (uid == 0) {
            uid = rtcConfig.userId;
        }

        rtcConfig.encrypt_type = 0;
        if (mNetworkProxy != null) {
            RtcConfig.NetworkProxy networkProxy = new RtcConfig.NetworkProxy();
            networkProxy.scheme = mNetworkProxy.scheme;
            networkProxy.userName = mNetworkProxy.userName;
            networkProxy.userPassword = mNetworkProxy.userPassword;
            networkProxy.host = mNetworkProxy.host;
            networkProxy.port = mNetworkProxy.port;
            rtcConfig.networkProxy = networkProxy;
        }
        // Update codec, 3a configuration
        if (mRtcEngine != null) {
            mRtcEngine.updateAudioApiEngineConfig(mRtcChannelManager.getAudioSDKAPIEngineConfig());
            mRtcEngine.updateAudioProfile(mRtcChannelManager.getAudioProfileParam(), null);
        }

        // refresh the audio record flag now that the server config is known
        updateAudioRecordFlag();

        RTCCompatParam compatParam = null;
        if (StringUtils.isNotEmpty(rtcConfig.compat)) {
            try {
                // If qos.conf is missing, getJSONObject throws, the catch logs it, and
                // qosConfigTurnOnASL keeps its previous value.
                JSONObject compatJson = new JSONObject(rtcConfig.compat);
                JSONObject qosJson = compatJson.getJSONObject("qos.conf");
                // With auto-subscribe off, turn_on_asl is forced false and written back into
                // rtcConfig.compat, so the engine's compat conversion below sees it too.
                if (!mConfigParam.isAutoSubscribeAudio) {
                    qosJson.put("turn_on_asl", false);
                    rtcConfig.compat = compatJson.toString();
                }
                qosConfigTurnOnASL = qosJson.optBoolean("turn_on_asl", true);
            } catch (Exception e) {
                Trace.e(TAG, "parse rtcConfig.compat failed");
            }
            compatParam = mRtcEngine.convertCompatParam(rtcConfig.compat, isMainChannel());
            // A compat block with no QoS section means QUIC is on. An empty compat string leaves
            // useQuickConfig as it was, which is true after a probe reset.
            if (compatParam == null || compatParam.getQosCompat() == null) {
                useQuickConfig = true;
            } else {
                useQuickConfig = compatParam.getQosCompat().isTurnOnQuic();
            }
        }
        Trace.i(TAG, "turnOnQuic : " + useQuickConfig);
        if (compatParam != null) {
            mCompatAPMParams = compatParam.getAudioCompat();
        }

        // A forced server from the global compat table is used only when none was configured
        // directly.
        if (mConfigParam.forceMediaServer == null) { // not force config set server ip
            if (Compat.contains(CompatibleKey.KEY_NET_SERVER_TURN)) {
                mConfigParam.forceMediaServer = Compat.adaptString(CompatibleKey.KEY_NET_SERVER_TURN, null);
            }
        }
        // The forced server replaces the first TURN list's contents, which requires rtcConfig.turn
        // to have at least one entry. QUIC and IPv6 lists are emptied so that no other address is
        // tried.
        if (mConfigParam.forceMediaServer != null) {
            // clear old token server addr
            rtcConfig.turn.get(0).clear();
            rtcConfig.turn.get(0).add(mConfigParam.forceMediaServer);
            if (rtcConfig.signalQuickList != null) {
                rtcConfig.signalQuickList.clear();
            }
            if (rtcConfig.signalQuickIPV6List != null) {
                rtcConfig.signalQuickIPV6List.clear();
            }
            if (rtcConfig.turnIpv6 != null) {
                rtcConfig.turnIpv6.clear();
            }
            Trace.w(TAG, "force set media server for test , server " + mConfigParam.forceMediaServer);
        }
        // The forced QUIC server becomes the only IPv4 QUIC entry, IPv6 QUIC is emptied, and QUIC
        // use is turned on regardless of compat.
        if (mConfigParam.forceQuicServer != null) {
            if (rtcConfig.signalQuickList == null) {
                rtcConfig.signalQuickList = new ArrayList<>();
            }
            rtcConfig.signalQuickList.clear();
            if (rtcConfig.signalQuickIPV6List != null) {
                rtcConfig.signalQuickIPV6List.clear();
            }
            rtcConfig.signalQuickList.add(mConfigParam.forceQuicServer);
            Trace.w(TAG, "force set quick server for test , server " + mConfigParam.forceQuicServer);
            useQuickConfig = true;
        }

        if (mRtcEngine == null) {
            onLastmileProbeFailed();
            mStatus = 1;
            return;
        }

        // The native channel is created before any call that passes getChannelId(), so those
        // settings target this channel.
        serverIpMarkCode = markServerIP(rtcConfig);
        createNativeChannel(rtcConfig.channel);
        processPingAddressList(rtcConfig);
        if (switchAudioParamOn) {
            updateServerParam(true);
            // Relay addresses lacking the scheme get it, e.g. "host:3478" becomes
            // "turn:host:3478". The password combines uid and channel id, such as "42/9001".
            if (rtcConfig.relayAddrs != null && rtcConfig.relayToken != null) {
                RTCIceServerParam server = new RTCIceServerParam();
                server.setUsername(rtcConfig.relayToken);
                server.setPassword(uid + "/" + rtcConfig.channel);
                List<String> myUrls = new ArrayList<>();
                for (String url : rtcConfig.relayAddrs) {
                    if (!url.startsWith("turn:")) {
                        url = "turn:" + url;
                    }
                    myUrls.add(url);
                }
                Trace.w(TAG, "relay server " + myUrls);
                server.setUrls(myUrls);
                mRtcEngine.updateRelayServerURL(server, getChannelId());
            }

            // Proxy type 1 adds the cloud-proxy relay list, whose password pairs the uid with the
            // proxy's token timestamp instead of the channel.
            if (mConfigParam.proxyType == 1) { // cloud proxy
                if (mCloudProxyParser != null && mCloudProxyParser.relayList != null) {
                    RTCIceServerParam server = new RTCIceServerParam();
                    server.setUsername(mCloudProxyParser.relayToken);
                    server.setPassword(uid + "/" + mCloudProxyParser.relayTokenTimeStamp);

                    List<String> myUrls = new ArrayList<>();
                    for (String url : mCloudProxyParser.relayList) {
                        if (!url.startsWith("turn:")) {
                            url = "turn:" + url;
                        }
                        myUrls.add(url);
                    }
                    Trace.w(TAG, "relay proxy server " + myUrls);
                    server.setUrls(myUrls);
                    mRtcEngine.updateRelayServerURL(server, getChannelId());
                }
            }

            // A private media proxy server is added as one more TURN relay with fixed credentials.
            if (mServerAddress != null && !TextUtils.isEmpty(mServerAddress.mediaProxyServer)) {
                RTCIceServerParam server = new RTCIceServerParam();
                server.setUsername("RELAY_CREDENTIAL");
                server.setPassword("RELAY_CREDENTIAL");

                List<String> myUrls = new ArrayList<>();
                myUrls.add("turn:" + mServerAddress.mediaProxyServer);
                Trace.w(TAG, "relay private server " + myUrls);
                server.setUrls(myUrls);
                mRtcEngine.updateRelayServerURL(server, getChannelId());
            }
        } else {
            mRtcEngine.updateServerToken(rtcConfig.token, getChannelId());
        }

        // Server-side recording flags are copied from the channel config; this side is always
        // marked as not the caller, with no layout.
        mRecordParam = new RTCRecordParam();
        mRecordParam.setHost(mConfigParam.isServerRecordSpeaker);
        mRecordParam.setRecordType(mConfigParam.serverRecordMode);
        mRecordParam.setSupportAudioRecord(mConfigParam.isServerRecordAudio);
        mRecordParam.setSupportVideoRecord(mConfigParam.isServerRecordVideo);
        mRecordParam.setCaller(false);
        mRecordParam.setLayout(null);
        mRtcEngine.setRecordParam(mRecordParam, getChannelId());

        mRtcEngine.setStatsInterval(2000, getChannelId());

        // 设置业务端层加密
        Boolean needEncrypt = rtcConfig.srtp;
        // A null srtp leaves the engine's encryption setting untouched.
        if (needEncrypt != null) {
            mRtcEngine.setEncrypt(needEncrypt, getChannelId());
        }
        // 设置 频道模式 和 推流模式
        mRtcEngine.setChannelProfile(mRtcChannelManager.channelShareConfig().channelProfile);
        mRtcEngine.setLiveStreamEnable(mRtcChannelManager.channelShareConfig().isLiveMode, getChannelId());

        mRtcEngine.setVideoPubMode(mConfigParam.videoPubMode, getChannelId());

        Trace.i(TAG, "processGetChannelInfoSuccess , cname " + channelName + ", status: " + mStatus);
        // Status is checked again because it is volatile and may change while the engine is being
        // configured above.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w(TAG, "get channel info success to join or switch, but stats is :" + mStatus);
            onLastmileProbeFailed();
            return;
        }

        TAG = "RtcChannelImpl" + "_" + channelName;

        // Unlike the first cancellation check, this one returns without reporting a probe failure.
        if (cancelableTask != null && cancelableTask.isCanceled()) {
            Trace.w(TAG, "get channel info success to join or switch , but task cancel");
            return;
        }

        mASLEnable = mConfigParam.isAutoSubscribeAudio && qosConfigTurnOnASL;
        if (isMainChannel()) {
            GlobalRef.localUid = uid;
            GlobalRef.channelId = parser.getConfig().channel;
        }

        mRtcLoginParam.setUserID(uid);
        mRtcLoginParam.setUserName(String.valueOf(uid));
        mRtcLoginParam.setRoomID(parser.getConfig().channel);
        mRtcLoginParam.setRoomName(parser.getConfig().channelName);
        mRtcLoginParam.setDeviceID(DeviceUtils.getDeviceId(GlobalRef.applicationContext));
        // The MD5 input is the decimal room id, the user id and the current millis joined as text,
        // e.g. "9001"+"42"+"1700000000000".
        mRtcLoginParam.setSessionId(
                MD5.md5(String.valueOf(mRtcLoginParam.getRoomID()) + mRtcLoginParam.getUserID()
                        + System.currentTimeMillis()));

        int result;
        // A switch records its target name; otherwise an active last-mile test starts a probe with
        // the same login params (a default config stands in if none is set); otherwise a normal
        // join runs.
        if (switchMode) {
            mSwitchChannelName = channelName;
            result = mRtcEngine.switchChannel(rtcConfig.channel, channelName, mRtcLoginParam.getSessionId(),
                    switchAudioParamOn, getChannelId());
        } else if (isLastmileProbeTesting()) {
            if (mLastmileProbeConfig == null) {
                Trace.w(TAG, "get probe channel info success, but config is null");
                mLastmileProbeConfig = new LastmileProbeConfig();
            }
            result = mRtcEngine.startProbe(mRtcLoginParam);
        } else {
            result = joinRoomInternal();
        }

        // The local user record is updated whether or not the call succeeded.
        mUserSelf.userId = uid;
        mUserSelf.channelId = mRtcLoginParam.getRoomID();
        mUserSelf.channelName = mRtcLoginParam.getRoomName();

        if (result != 0) {
            onLastmileProbeFailed();
            mSwitchChannelName = null;
            Trace.e(TAG, "joinRoom failed : " + result);
            // The channel id is copied into a final local so the UI lambda captures it and not the
            // mutable rtcConfig.
            final long channel = rtcConfig.channel;
            postOnUI(() -> notifyJoinOrSwitchFailed(switchMode, result, channel));
        } else {
            // re-register this channel in the joined map
            mRtcChannelManager.removeJoinedMap(this);
            mRtcChannelManager.addJoinedMap(this);

            if (mMainChannelObserver != null) {
                mMainChannelObserver.resetEngineConfig();
            }
        }
    }
}
