/*
 * Translates engine events for one channel into cached per-user state and application callbacks.
 * Each handler looks up the remote user in mUserSparseArray by uid, folds the session string into
 * either "screen-share-default" (sub stream) or "video-default" (main stream), updates that user's
 * VideoInfo, and then notifies a single listener. Where a handler offers both listeners, the
 * extended main callback from getMainCallbackEx() takes priority and mChannelCallback is used only
 * when it is null. Lastmile probe, media relay, connection-state and disconnect events follow the
 * same route and also report events through mPluginManager or postConnectStateChange. Only
 * callOnDisconnect moves work onto the UI thread; the other handlers run on whatever thread calls
 * them.
 */
package com.netease.lava.nertc.impl.channel;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.MediaRelayStatus;
import com.netease.lava.nertc.reporter.network.LastmileProbeTestResultEvent;
import com.netease.lava.nertc.reporter.network.LastmileQualityEvent;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;

/**
 * 单个channel通道的实现类
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = "RtcChannelImpl";

    /**
     * Channel lifecycle state shared across threads, hence volatile; it starts at 1, and
     * handleLeaveRoom acts only when it is 4 or 6.
     */
    private volatile int mStatus = 1;

    private ILavaRtcEngine mRtcEngine;

    /**
     * Handles channel-level bookkeeping; handleLeaveRoom removes this channel from its joined map
     * before teardown.
     */
    private final RtcChannelManager mRtcChannelManager;
    /**
     * Receives the telemetry events built by the lastmile and media relay handlers.
     */
    private final PluginManager mPluginManager;

    private NERtcChannelCallback mChannelCallback;
    private NERtcCallback mMainCallback;

    /**
     * Supplies the room ID that handleJoinChannel reports, instead of the channel name it
     * receives.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    /**
     * Local user's own info; cacheLocalRender keeps the local main and screen-share renders in its
     * VideoInfo.
     */
    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * key: {@link RtcUserInfo#userId }
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Second observer that the forward* methods pass lastmile results to; it must be set before
     * either of them is called.
     */
    private LastmileProbeStateObserver mLastmileProbeChannelObserver;

    /**
     * Marks a remote stream as muted. A screen-share session reports on the sub stream type only.
     * Every other session is treated as the main stream and fires both the legacy two-argument
     * callback and the typed one.
     */
    private void handleUserVideoMute(long uid, String session, long cid) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.w(TAG, "onUserVideoMute but user not found , userID: " + uid + " sourceID: " + session + " cid: " + cid);
            return;
        }

        // Any session other than the screen-share one is normalised, so an unrecognised session
        // string still updates the main stream's VideoInfo.
        String realSession = session;
        boolean isSub = false;
        if ("screen-share-default".equals(realSession)) {
            isSub = true;
        } else {
            realSession = "video-default";
        }

        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, realSession);
        videoInfo.isVideoMuted = true;

        NERtcCallbackEx cb = getMainCallbackEx();
        if (!isSub) {
            if (cb != null) {
                cb.onUserVideoMute(uid, true);
                cb.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, true);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserVideoMute(uid, true);
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, true);
            }
        } else {
            if (cb != null) {
                cb.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, true);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, true);
            }
        }
    }

    /**
     * Passes the quality to this object's own LastmileProbeStateObserver method first, then
     * reports a telemetry event with the same value.
     */
    private void handleLastmileQuality(int quality) {
        onLastmileQualitySuccess(quality);
        mPluginManager.reportEvent(new LastmileQualityEvent(quality));
    }

    /**
     * Sends onUserVideoProfileUpdate only when the cached maxProfile actually changes; this update
     * goes only to the extended main callback.
     */
    private void handleUserVideoProfileUpdate(long uid, String session, int maxProfile) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.e(TAG, "onUserVideoProfileUpdate error,user not joined");
            return;
        }

        String realSession = session;
        if (!"screen-share-default".equals(realSession)) {
            realSession = "video-default";
        }

        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, realSession);

        // 做一个去重，不然上层可能收到2次相同的回调
        boolean isChanged = videoInfo.maxProfile != maxProfile;
        // The new value is stored even when unchanged, so the next call compares against the
        // latest profile. Example: two calls with profile 2 in a row store 2, fire once, then log
        // and stay silent.
        videoInfo.maxProfile = maxProfile;

        if (isChanged) {
            final NERtcCallbackEx cb = getMainCallbackEx();
            if (cb != null) {
                cb.onUserVideoProfileUpdate(uid, maxProfile);
            }
        } else {
            Trace.i(TAG, "onUserVideoProfileUpdate: " + uid + " has already in cache so do not callback");
        }
    }

    /**
     * Hands the result straight to the separate channel observer without caching it here.
     */
    private void forwardLastmileProbeResult(LastmileProbeResult result) {
        mLastmileProbeChannelObserver.onLastmileProbeResultSuccess(result);
    }

    /**
     * Re-establishes a remote video stream through userVideoStart, then notifies the app only once
     * per stream start. A per-session flag on the user records that the start callback has fired,
     * and handleUserVideoStop clears it. Any exception is caught and logged, so a failure here
     * does not propagate to the caller.
     */
    private void handleUserVideoStart(long uid, String session, int profile) {
        try {

            RtcUserInfo user = mUserSparseArray.get(uid);
            if (user == null) {
                Trace.e(TAG, "onUserVideoStart error,user not joined");
                return;
            }

            // The flag keys use the raw session string, not the normalised one used by the mute
            // handlers, so each distinct session string tracks its own flag.
            boolean needOnUserVideoStart = !user.hasFlag("User_Video_Start_Callback_Flag_" + session);

            // A repeated start for a stream already announced clears its subscribed flag before
            // userVideoStart runs again.
            if (!needOnUserVideoStart) {
                user.markFlag("User_Video_Start_Subscribed_Flag_" + session, false);
            }

            userVideoStart(uid, session, profile, "onUserVideoStart");

            if (needOnUserVideoStart) {
                // The flag is set before the callback is delivered, so a second start event for
                // the same session is logged and skipped.
                user.markFlag("User_Video_Start_Callback_Flag_" + session, true);
                if ("screen-share-default".equals(session)) {
                    NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
                    if (mainCallbackEx != null) {
                        mainCallbackEx.onUserSubStreamVideoStart(uid, profile);
                    } else if (mChannelCallback != null) {
                        mChannelCallback.onUserSubStreamVideoStart(uid, profile);
                    }
                } else if (isMainChannel()) {
                    // For the main channel the start goes to mMainCallback directly; other
                    // channels fall back to mChannelCallback.
                    mMainCallback.onUserVideoStart(uid, profile);
                } else if (mChannelCallback != null) {
                    mChannelCallback.onUserVideoStart(uid, profile);
                }
            } else {
                Trace.i(TAG, "onUserVideoStart: " + uid + " has already in cache so do not callback");
            }
        } catch (Exception e) {
            Trace.e(TAG, "onUserVideoStart failed: " + e.getMessage());
        }
    }

    /**
     * Builds a LastmileProbeResult from the raw engine values, delivers it to this object's own
     * observer method, and then reports a telemetry event.
     */
    private void handleLastmileProbeResult(int state, int rtt, boolean uplinkAvailable, boolean downlinkAvailable,
                                           int uplinkJitter, int uplinkPacketLoss, int uplinkAvaliableBandwidth,
                                           int downLinkJitter, int downLinkPacketLoss, int downLinkAvaliableBandwidth) {

        LastmileProbeResult result = new LastmileProbeResult();
        // The state is narrowed to short; values outside the short range would wrap.
        result.state = (short) state;
        result.rtt = rtt;
        // The availability flags are only logged; the uplink and downlink figures are copied
        // whether or not they are marked available.
        if (!uplinkAvailable) {
            Trace.w(TAG, "uplink report is not available");
        }
        if (!downlinkAvailable) {
            Trace.w(TAG, "downlink report is not available");
        }

        result.uplinkReport.jitter = uplinkJitter;
        result.uplinkReport.packetLossRate = uplinkPacketLoss;
        result.uplinkReport.availableBandwidth = uplinkAvaliableBandwidth;

        result.downlinkReport.jitter = downLinkJitter;
        result.downlinkReport.packetLossRate = downLinkPacketLoss;
        result.downlinkReport.availableBandwidth = downLinkAvaliableBandwidth;
        onLastmileProbeResultSuccess(result);
        // The event takes its arguments by position: packet loss comes before jitter, which is the
        // reverse of the order in the result fields above.
        mPluginManager.reportEvent(new LastmileProbeTestResultEvent(
                rtt,
                uplinkPacketLoss,
                uplinkJitter,
                uplinkAvaliableBandwidth,
                downLinkPacketLoss,
                downLinkJitter,
                downLinkAvaliableBandwidth));

    }

    /**
     * Clears both start flags for the session so that a later handleUserVideoStart announces the
     * stream again. It then resets the VideoInfo and sends the stop to the sub-stream or
     * main-stream listener.
     */
    private void handleUserVideoStop(long uid, String session) {

        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.e(TAG, "onUserVideoStop error,user not joined");
            return;
        }

        String realSession = session;
        boolean isSub = false;
        if ("screen-share-default".equals(realSession)) {
            isSub = true;
        } else {
            realSession = "video-default";
        }

        // The flags are cleared with the raw session, matching the keys written in
        // handleUserVideoStart.
        user.markFlag("User_Video_Start_Callback_Flag_" + session, false);
        user.markFlag("User_Video_Start_Subscribed_Flag_" + session, false);

        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, realSession);
        videoInfo.videoStoped();

        if (isSub) {
            NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
            if (mainCallbackEx != null) {
                mainCallbackEx.onUserSubStreamVideoStop(uid);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserSubStreamVideoStop(uid);
            }
        } else if (isMainChannel()) {
            mMainCallback.onUserVideoStop(uid);
        } else if (mChannelCallback != null) {
            mChannelCallback.onUserVideoStop(uid);
        }
    }

    /**
     * Passes the quality to the separate channel observer as-is.
     */
    private void forwardLastmileQuality(int quality) {
        mLastmileProbeChannelObserver.onLastmileQualitySuccess(quality);
    }

    /**
     * Mirror of handleUserVideoMute with muted set to false; it uses the same session folding and
     * the same choice of listener.
     */
    private void handleUserVideoUnMute(long uid, String session, long cid) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            Trace.w(TAG, "onUserVideoUnMute but user not found , userID: " + uid + " sourceID: " + session + " cid: " + cid);
            return;
        }

        String realSession = session;
        boolean isSub = false;
        if ("screen-share-default".equals(realSession)) {
            isSub = true;
        } else {
            realSession = "video-default";
        }

        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, realSession);
        videoInfo.isVideoMuted = false;

        NERtcCallbackEx cb = getMainCallbackEx();
        if (!isSub) {
            if (cb != null) {
                cb.onUserVideoMute(uid, false);
                cb.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, false);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserVideoMute(uid, false);
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, uid, false);
            }
        } else {
            if (cb != null) {
                cb.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, false);
            } else if (mChannelCallback != null) {
                mChannelCallback.onUserVideoMute(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, uid, false);
            }
        }
    }

    /**
     * Tears the channel down only when mStatus is 4 or 6; in any other state the event is logged
     * and ignored. The manager entry is removed before dealLeaveRoom runs.
     */
    private void handleLeaveRoom(int reason) {

        if (mStatus == 4 || mStatus == 6) {
            Trace.w(TAG, "onLeaveRoom work ui : " + reason + " , status: " + mStatus);
            mRtcChannelManager.removeJoinedMap(this);
            dealLeaveRoom(reason, true, false);
        } else {
            Trace.w(TAG, "onLeaveRoom do no thing  : " + reason + " , status: " + mStatus);
        }
    }

    /**
     * Delivered only to the extended main callback; with no extended callback, the event is
     * dropped.
     */
    private void handleVirtualBackgroundSourceEnabled(boolean state, int err) {
        NERtcCallbackEx ccb = getMainCallbackEx();
        if (ccb != null) {
            ccb.onVirtualBackgroundSourceEnabled(state, err);
        }
    }

    /**
     * Forwards the live stream task state unchanged to whichever listener is available.
     */
    private void handleLiveStreamState(String taskId, String url, int errorCode) {
        NERtcCallbackEx ccb = getMainCallbackEx();
        if (ccb != null) {
            ccb.onLiveStreamState(taskId, url, errorCode);
        } else if (mChannelCallback != null) {
            mChannelCallback.onLiveStreamState(taskId, url, errorCode);
        }
    }

    /**
     * Builds readable labels only when some listener exists, so no string work is done when nobody
     * would receive the event. Example: state 3 with reason 6 is logged as "Connected(3)" with
     * reason "JoinSucceed(6)".
     */
    private void handleConnectionStateChanged(int state, int reason) {

        NERtcCallbackEx ccb = getMainCallbackEx();
        if (ccb != null || mChannelCallback != null) {

            String stateDesc;
            switch (state) {
                case 1:
                    stateDesc = "Disconnected";
                    break;
                case 2:
                    stateDesc = "Connecting";
                    break;
                case 3:
                    stateDesc = "Connected";
                    break;
                case 4:
                    stateDesc = "Reconnecting";
                    break;
                case 5:
                    stateDesc = "Failed";
                    break;
                default:
                    stateDesc = "UnKnown";
            }
            // The raw number is appended to the label, so an unmapped value still shows up in the
            // log, for example "UnKnown(9)".
            stateDesc += "(" + state + ")";

            String reasonDesc;
            switch (reason) {
                case 1:
                    reasonDesc = "LeaveChannel";
                    break;
                case 2:
                    reasonDesc = "ChannelClosed";
                    break;
                case 3:
                    reasonDesc = "ServerKicked";
                    break;
                case 4:
                    reasonDesc = "TimeOut";
                    break;
                case 5:
                    reasonDesc = "JoinChannel";
                    break;
                case 6:
                    reasonDesc = "JoinSucceed";
                    break;
                case 7:
                    reasonDesc = "ReJoinSucceed";
                    break;
                case 8:
                    reasonDesc = "MediaConnectionDisconnected";
                    break;
                case 9:
                    reasonDesc = "SignalDisconnected";
                    break;
                case 10:
                    reasonDesc = "RequestChannelFailed";
                    break;
                case 11:
                    reasonDesc = "JoinChannelFailed";
                    break;
                case 12:
                    reasonDesc = "ReDispatch";
                    break;
                case 13:
                    reasonDesc = "cloudProxy";
                    break;
                default:
                    reasonDesc = "UnKnown";
            }
            reasonDesc += "(" + reason + ")";
            Trace.i(TAG, "call onConnectionStateChanged state: " + stateDesc + " reason: " + reasonDesc);

            // The callback receives the raw state and reason; the labels are used only for the log
            // line.
            if (ccb != null) {
                ccb.onConnectionStateChanged(state, reason);
            } else if (mChannelCallback != null) {
                mChannelCallback.onConnectionStateChanged(state, reason);
            }
        }
    }

    /**
     * The ordinal indexes NERtcVideoStreamType.values() and must lie within the enum's range, or
     * the lookup throws ArrayIndexOutOfBoundsException.
     */
    private void handleLocalPublishFallback(boolean fallbackOrRecover, int streamTypeOrdinal) {

        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onLocalPublishFallbackToAudioOnly(fallbackOrRecover,
                    NERtcVideoStreamType.values()[streamTypeOrdinal]);
        }
    }

    /**
     * Forwards the new audio and video permissions to whichever listener is available.
     */
    private void handleMediaRightChange(boolean audio, boolean video) {

        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onMediaRightChange(audio, video);
        } else if (mChannelCallback != null) {
            mChannelCallback.onMediaRightChange(audio, video);
        }
    }

    /**
     * Status 0 restarts media. Status 1 re-subscribes streams: audio for timeType 0 or 100, video
     * for 1, 2 or 100. A positive owner limits this to that one user, otherwise every cached user
     * is covered. Example: status 1, owner 0 and timeType 100 re-subscribe both audio and video
     * for all users.
     */
    private void handleMediaConnectionStatus(int status, long owner, int timeType) {
        if (status == 0) {
            restartMedia("onMediaConnectionStatusUpdate");
        } else if (status == 1) {
            if (owner > 0) {
                RtcUserInfo user = mUserSparseArray.get(owner);
                // An owner missing from the cache is silently skipped.
                if (user == null) {
                    return;
                }

                // 重连只管订阅的音频视频
                if (timeType == 0 || timeType == 100) {
                    subscribeSingleUserAllAudio(user, true, false, false);
                }
                if (timeType == 1 || timeType == 2 || timeType == 100) {
                    tryReSubscribeVideo(owner);
                }
            } else {
                if (timeType == 0 || timeType == 100) {
                    // 只管订阅的音频
                    for (int index = 0; index < mUserSparseArray.size(); index += 1) {
                        RtcUserInfo user = mUserSparseArray.valueAt(index);
                        if (user == null) {
                            continue;
                        }
                        subscribeSingleUserAllAudio(user, true, false, false);
                    }
                }

                if (timeType == 1 || timeType == 2 || timeType == 100) {
                    // 只管订阅的视频
                    for (int index = 0, size = mUserSparseArray.size(); index < size; index += 1) {
                        long o = mUserSparseArray.keyAt(index);
                        tryReSubscribeVideo(o);
                    }
                }
            }
        }
    }

    /**
     * Reports the join using the room ID from mRtcLoginParam with an elapsed time of 0. It then
     * posts connection state 5 with reason 10.
     */
    private void handleJoinChannel(int result, String channelName) {
        Trace.i(TAG, "call onJoinChannel result: " + result + " channelName: " + channelName
                + " uid: " + mUserSelf.userId + " elapsed: " + 0L);

        if (mMainCallback != null) {
            mMainCallback.onJoinChannel(result, mRtcLoginParam.getRoomID(), 0, mUserSelf.userId);
        } else if (mChannelCallback != null) {
            mChannelCallback.onJoinChannel(result, mRtcLoginParam.getRoomID(), 0, mUserSelf.userId);
        }
        postConnectStateChange(5, 10);
    }

    /**
     * Maps the engine relay state to an event code: 0 gives 4, 1 gives 3, and 2, 3 or 100 give 5.
     * Any other state leaves 0. The mapped code is committed to telemetry, and the app then
     * receives states change 2 plus that event with error 0.
     */
    private void handleMediaRelayState(int state, long sourceChannelID, long detailCode, String channelName) {

        int transform = 0;
        switch (state) {
            case 0:
                transform = 4;
                break;
            case 1:
                transform = 3;
                break;
            case 2:
            case 3:
            case 100:
                transform = 5;
                break;
        }

        MediaRelayStatus.Commit(mUserSelf.userId, GlobalRef.channelId, System.currentTimeMillis(),
                sourceChannelID, detailCode, transform, channelName, "", mPluginManager);

        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onMediaRelayStatesChange(2, channelName);
            mainCallbackEx.onMediaRelayReceiveEvent(transform, 0, channelName);
        } else if (mChannelCallback != null) {
            mChannelCallback.onMediaRelayStatesChange(2, channelName);
            mChannelCallback.onMediaRelayReceiveEvent(transform, 0, channelName);
        }
    }

    /**
     * Acts only on failure: it converts the engine code, reports a failed join, and posts
     * connection state 5 with reason 11. A successful result does nothing here.
     */
    private void handleJoinChannelResult(boolean success, int code, long channelId) {
        if (!success) {
            Trace.i(TAG, "call onJoinChannel result: " + engineCodeToRtcCode(code) + " channelId: " + channelId
                    + " uid: " + mUserSelf.userId + " elapsed: " + 0L);
            if (mMainCallback != null) {
                mMainCallback.onJoinChannel(engineCodeToRtcCode(code), channelId, 0, mUserSelf.userId);
            } else if (mChannelCallback != null) {
                mChannelCallback.onJoinChannel(engineCodeToRtcCode(code), channelId, 0, mUserSelf.userId);
            }
            postConnectStateChange(5, 11);
        }
    }

    /**
     * Reports a relay failure as states change 2 and event 2, with the engine error converted
     * through engineCodeToRtcCode.
     */
    private void handleMediaRelayFailed(String channelName, int error) {

        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onMediaRelayStatesChange(2, channelName);
            mainCallbackEx.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(error), channelName);
        } else if (mChannelCallback != null) {
            mChannelCallback.onMediaRelayStatesChange(2, channelName);
            mChannelCallback.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(error), channelName);
        }
    }

    /**
     * Thin wrapper that releases the render through releaseRenderInternal.
     */
    private void detachRender(IVideoRender render) {
        releaseRenderInternal(render);
    }

    /**
     * Stops audio recording before dealLeaveRoom tears the channel down, and only then notifies
     * the app. The disconnect code picks the reason posted with connection state 1: 30207 gives 2,
     * 30206 gives 3, and any other code gives 4.
     */
    private void handleDisconnect(int code) {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioRecording();
        }
        dealLeaveRoom(code, false, true);

        if (this.mMainCallback != null) {
            Trace.i(TAG, "call onDisconnect reason: " + code);
            this.mMainCallback.onDisconnect(code);
        } else if (this.mChannelCallback != null) {
            Trace.i(TAG, "call onDisconnect reason: " + code);
            this.mChannelCallback.onDisconnect(code);
        }

        if (code == 30207) {
            postConnectStateChange(1, 2);
        } else if (code == 30206) {
            postConnectStateChange(1, 3);
        } else {
            postConnectStateChange(1, 4);
        }
    }

    /**
     * Reports a relay start as states change 0 and event 0, carrying the converted engine error.
     */
    private void handleMediaRelayStarting(String channelName, int error) {

        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
        if (mainCallbackEx != null) {
            mainCallbackEx.onMediaRelayStatesChange(0, channelName);
            mainCallbackEx.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(error), channelName);
        } else if (mChannelCallback != null) {
            mChannelCallback.onMediaRelayStatesChange(0, channelName);
            mChannelCallback.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(error), channelName);
        }

    }

    /**
     * Tears the channel down with the converted code for engine code 0, passing the same flags as
     * handleLeaveRoom.
     */
    private void leaveRoomOnError() {
        dealLeaveRoom(engineCodeToRtcCode(0), true, false);
    }

    /**
     * Replaces the local render for the main stream or the screen-share stream. The previous
     * render is always released first. A null surface clears the watermark on that previous
     * render; otherwise the new surface is checked against other bindings and initialised. In both
     * cases the new value, possibly null, is stored.
     */
    private void cacheLocalRender(String sessionId, IVideoRender surface, NERtcVideoStreamType streamType) {
        RtcUserInfo self = mUserSelf;
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(self, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");

        releaseRender(videoInfo.videoRender);
        if (surface == null) {
            clearRenderWatermark(videoInfo.videoRender);
        } else {
            checkRenderBindOthers(surface, self.userId, videoInfo.sourceId, false);
            initRender(self.userId, surface, videoInfo.videoType);
        }
        videoInfo.videoRender = surface;
    }

    /**
     * Runs handleDisconnect on the UI thread so that teardown and listener calls happen there
     * rather than on the caller's thread.
     */
    private void callOnDisconnect(int code) {
        ThreadUtils.runOnUiThread(() -> {
            handleDisconnect(code);
        });
    }
}
