/*
 * Implements one RTC channel: most public calls log the request, check the channel status, role or
 * engine, hand the work to inner helpers or the ILavaRtcEngine, then report an API event with the
 * result code through the PluginManager. Shared state is the volatile status, the local
 * RtcUserInfo, the remote users kept by uid, and the config and login params that later calls
 * read. Media relay updates run as a cancelable task on the room thread, and their callbacks are
 * posted back through the UI handler. Snapshot results arrive asynchronously through engine
 * callbacks.
 */
package com.netease.lava.nertc.impl.channel;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = RtcChannelImpl.class.getSimpleName();

    private final PluginManager mPluginManager;

    /**
     * Channel state read without locking by several threads; switchChannel,
     * updateChannelMediaRelay and others require it to equal 3, and it starts at 1.
     */
    private volatile int mStatus = 1;
    /**
     * Holds the room name, room id and crypto settings; updateConfigParam rewrites the crypto
     * fields, and relay callbacks read the room name from here.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    /**
     * Tracks which camera is active so switchCameraPosition can skip a switch that would change
     * nothing.
     */
    private boolean mFrontCamera = true;
    /**
     * Destination list handed to the engine; the relay task clears and refills it on each run, so
     * it holds only the destinations of the latest update.
     */
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    private final RtcChannelManager mRtcChannelManager;
    private RtcConfigParam mConfigParam;
    private final Handler mUIHandler;
    private NERtcChannelCallback mChannelCallback;
    /**
     * The most recently posted relay task; a new update cancels it so an older, slower run cannot
     * overwrite a newer destination set.
     */
    private CancelableTask updateMediaRelayTask;
    private ILavaRtcEngine mRtcEngine;



    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; a missing entry makes subscribeRemoteVideoStream return 30105 and
     * leave all subscription state untouched.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Re-subscribes only when the requested state or profile differs from the stored one. For
     * example, a user already subscribed at profile 4 who asks for the low stream gets profile 1
     * and a new engine subscribe. If the video has not started, only the stored flags change and
     * no engine call or function event happens. The function event is committed before subProfile
     * is updated, so it carries the previous profile. The uid is normalized by checkUid before the
     * lookup.
     */
    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        Trace.i(TAG, "subscribeRemoteVideoStream uid: " + uid + " streamType: " + streamType + " subscribe: " + subscribe);
        uid = NERtcImpl.checkUid(uid);
        int code = 0;
        if (!isValidStatus()) {
            code = 30005;
            Trace.e(TAG, "subscribeRemoteVideoStream ERR_INVALID_OPERATION");
        } else {
            RtcUserInfo userInfo = mUserSparseArray.get(uid);
            if (userInfo == null) {
                code = 30105;
            }
            RtcUserInfo.VideoInfo videoInfo = userInfo == null ? null : getVideoInfo(userInfo, "video-default");
            // Low maps to profile 1; every other stream type, including null, maps to 4.
            int videoType = streamType == NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow ? 1 : 4;
            if (videoInfo != null && (videoInfo.isVideoSubscribed != subscribe || videoType != videoInfo.subProfile)) {
                if (videoInfo.isVideoStarted) {
                    if (subscribe) {
                        code = subscribeVideoInner(userInfo, videoInfo.sourceId, videoType, true, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                    } else {
                        code = unsubscribeVideoInner(userInfo, videoInfo.sourceId, true, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                    }
                    FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB,
                            subscribe,
                            String.valueOf(videoInfo.subProfile),
                            uid,
                            mPluginManager);
                }
                videoInfo.subProfile = videoType;
                videoInfo.isVideoSubscribed = subscribe;
                // Records a manual unsubscribe separately from the subscribed flag, so a
                // deliberate unsubscribe stays distinguishable.
                videoInfo.isVideoManualUnSub = !subscribe;
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // streamType is reported only when subscribing; a null type is reported as 0.
        if (subscribe) {
            params.put("streamType", streamType == null ? 0 : streamType.ordinal());
        }
        params.put("subscribe", subscribe);
        mPluginManager.reportApiEvent("subscribeRemoteVideoStream", code, params);
        return code;
    }

    /**
     * Applies subscribe or unsubscribe to every non-null audio entry of one user. The return value
     * is the code of the last entry handled, so earlier failures are not reflected, and a user
     * with no audio entries yields -1.
     */
    int subscribeSingleUserAllAudio(RtcUserInfo userInfo, boolean subscribe, boolean autoSub, boolean unSubscribe) {
        int ret = -1;
        for (int i = 0; i < userInfo.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = userInfo.audioMap.valueAt(i);
            if (audioInfo != null) {
                if (subscribe) {
                    ret = subscribeAudioInner(userInfo.userId, audioInfo, autoSub);
                } else {
                    ret = unsubscribeAudioInner(userInfo.userId, audioInfo, unSubscribe);
                }
            }
        }
        return ret;
    }

    /**
     * The engine result is reported raw to the plugin manager but returned to the caller converted
     * by engineCodeToRtcCode.
     */
    public int switchCamera() {
        Trace.i(TAG, "switchCamera");
        int ret = switchCameraInner();
        mPluginManager.reportApiEvent("switchCamera", ret);
        return engineCodeToRtcCode(ret);
    }

    public int switchCameraPosition(int position) {
        Trace.i(TAG, "switchCameraPosition：" + position);
        int ret = 0;
        // Position 1 is treated as the front camera and 0 as the back camera. With position 1
        // while mFrontCamera is true, needSwitch is false and the method returns the converted 0
        // without touching the camera. Any other position value always switches.
        boolean needSwitch = !((position == 1 && mFrontCamera) || (position == 0 && !mFrontCamera));
        if (needSwitch) {
            ret = switchCameraInner();
        }
        mPluginManager.reportApiEvent("switchCameraPosition", ret);
        return engineCodeToRtcCode(ret);
    }

    /**
     * The checks run in order and the first failure sets the code. For example, an empty name
     * returns 30003 even when the status is not 3. The switch is started only when every check
     * passes, yet the report is always sent.
     */
    public int switchChannel(String token, String channelName) {
        Trace.i(TAG, "switchChannel , name : " + channelName);
        int errCode = 0;
        if (TextUtils.isEmpty(channelName)) {
            errCode = 30003;
        } else if (isLastmileProbeTesting()) {
            Trace.w(TAG, "switchChannel: switchChannel when last-mile probe testing!");
            errCode = 30005;
        } else if (mStatus != 3) {
            errCode = 30109;
        } else if (!isAudience()) {
            errCode = 403;
        } else if (mRtcChannelManager.isChannelCreated(channelName)) {
            // 跨频道连麦不能加入本身已经加入的频道。
            errCode = 30100;
        } else if (mConfigParam.isUserEnable1V1Mode) {
            // 跨频道连麦不能开启 1v1 模式
            errCode = 30004;
        }
        if (errCode == 0) {
            switchChannelImpl(token, channelName, GlobalRef.localUid);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cname", channelName);
        mPluginManager.reportApiEvent("switchChannel", errCode, params);
        return errCode;
    }

    /**
     * Snapshots are allowed when the preview of that stream type is running, or when the matching
     * video source has started. The local capture passes uid 0 and channel id 0 to the engine. The
     * result reaches the caller later through takeLocalSnapshot2, so a return of 0 only means the
     * request was issued.
     */
    @Override
    public int takeLocalSnapshot(NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        Trace.i(TAG, "takeLocalSnapshot streamType: " + streamType + " callback: " + callback);
        if (mRtcEngine == null) {
            Trace.e(TAG, "takeLocalSnapshot failed rtcEngine is null");
            return 30005;
        }
        // Main selects the default camera source and any other type selects the screen-share
        // source.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        boolean started = false;
        if ((streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain && mUserSelf.isVideoPreview)) {
            started = true;
        }
        if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub && mUserSelf.isSubVideoPreview) {
            started = true;
        }
        if (!started && !videoInfo.isVideoStarted) {
            Trace.e(TAG, "takeLocalSnapshot video not started!");
            return 30005;
        }
        mRtcEngine.takeSnapshot(0L, videoInfo.sourceId,
                (buffer, width, height, rotation) -> takeLocalSnapshot2(callback, buffer, width, height, rotation), 0L);
        return 0;
    }

    /**
     * The remote source is found by uid and by the video type parsed from the source id. It must
     * exist and have started, otherwise the call returns 30005 before reaching the engine. Unlike
     * the local case, the real uid and this channel's id are passed, so the engine targets the
     * right remote stream.
     */
    @Override
    public int takeRemoteSnapshot(long uid, NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        Trace.i(TAG, "takeRemoteSnapshot uid: " + uid + " streamType: " + streamType + " callback: " + callback);
        if (mRtcEngine == null) {
            Trace.e(TAG, "takeRemoteSnapshot failed rtcEngine is null");
            return 30005;
        }
        RtcUserInfo.VideoInfo info = findVideoInfo(uid, parseVideoTypeFromSourceId(streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default"));
        if (info == null || !info.isVideoStarted) {
            Trace.e(TAG, "takeRemoteSnapshot video not started!");
            return 30005;
        }
        mRtcEngine.takeSnapshot(uid, info.sourceId,
                (buffer, width, height, rotation) -> takeRemoteSnapshot2(callback, buffer, width, height, rotation),
                getChannelId());
        return 0;
    }

    /**
     * Re-applies a mute only when the stored local audio info says muted; otherwise it returns 0
     * without an engine call. The same argument selects the audio info and is passed to muteAudio.
     */
    public int tryMuteAudioInternal(int channelId) {
        int code = 0;
        if (mRtcEngine == null) {
            return 30005;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, channelId);
        if (audioInfo.isAudioMuted) {
            code = mRtcEngine.muteAudio(getChannelId(), channelId);
            Trace.i(TAG, "muteAudio , ret : " + code);
        }
        return code;
    }


    /**
     * Validates synchronously and returns the code at once, while the HTTP lookups run later on
     * the room thread. The reported cnames are the keys of the destination map, joined with
     * trailing spaces, and are reported even when validation fails.
     */
    @Override
    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        Trace.i(TAG, "updateChannelMediaRelay");
        int errCode = 0;
        Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> newRelay = config.getDstMediaInfo();
        if (newRelay.isEmpty()) {
            Trace.e(TAG, "updateChannelMediaRelay error: getDstMediaInfo is empty");
            errCode = 30003;
        } else if (mStatus != 3) {
            Trace.e(TAG, "updateChannelMediaRelay error: statue illegal!");
            errCode = 30005;
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "updateChannelMediaRelay error: engine is null");
            errCode = 30005;
        } else if (isAudience()) {
            Trace.e(TAG, "updateChannelMediaRelay error: role is audience");
            errCode = 30005;
        } else {
            // Cancelling the pending task makes its next isCanceled check return, so only the
            // newest destination set reaches the engine.
            if (updateMediaRelayTask != null) {
                updateMediaRelayTask.cancel();
            }
            this.updateMediaRelayTask = new CancelableTask("updateChannelMediaRelay") {
                // Notifies state 1 and event 1 for this channel's own room; the main callback
                // takes priority and the channel callback is used only when there is none.
                private void notifyMainRelayState(int code) {
                    NERtcCallbackEx callbackEx = getMainCallbackEx();
                    if (callbackEx != null) {
                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayStatesChange"
                                + " state: " + 1
                                + " channelName: " + mRtcLoginParam.getRoomName());
                        callbackEx.onMediaRelayStatesChange(1, mRtcLoginParam.getRoomName());

                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayReceiveEvent"
                                + " event: " + 1
                                + " code: " + code
                                + " channelName: " + mRtcLoginParam.getRoomName());
                        callbackEx.onMediaRelayReceiveEvent(1, code, mRtcLoginParam.getRoomName());
                    } else if (mChannelCallback != null) {
                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayStatesChange"
                                + " state: " + 1
                                + " channelName: " + mRtcLoginParam.getRoomName());
                        mChannelCallback.onMediaRelayStatesChange(1, mRtcLoginParam.getRoomName());

                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayReceiveEvent"
                                + " event: " + 1
                                + " code: " + code
                                + " channelName: " + mRtcLoginParam.getRoomName());
                        mChannelCallback.onMediaRelayReceiveEvent(1, code, mRtcLoginParam.getRoomName());
                    }
                }

                // Reports a failed destination as state 3 and event 100 with its error code, using
                // the same callback priority as notifyMainRelayState.
                private void notifyRelayChannelResult(NERtcMediaRelayParam.ChannelMediaRelayInfo singleDst, int code) {
                    NERtcCallbackEx callbackEx = getMainCallbackEx();
                    if (callbackEx != null) {
                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayStatesChange"
                                + " state: " + 3
                                + " channelName: " + singleDst.getChannelName());
                        callbackEx.onMediaRelayStatesChange(3, singleDst.getChannelName());

                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayReceiveEvent"
                                + " event: " + 100
                                + " code: " + code
                                + " channelName: " + singleDst.getChannelName());
                        callbackEx.onMediaRelayReceiveEvent(100, code, singleDst.getChannelName());
                    } else if (mChannelCallback != null) {
                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayStatesChange"
                                + " state: " + 3
                                + " channelName: " + singleDst.getChannelName());
                        mChannelCallback.onMediaRelayStatesChange(3, singleDst.getChannelName());

                        Trace.i(TAG, "updateChannelMediaRelay call onMediaRelayReceiveEvent"
                                + " event: " + 100
                                + " code: " + code
                                + " channelName: " + singleDst.getChannelName());
                        mChannelCallback.onMediaRelayReceiveEvent(100, code, singleDst.getChannelName());

                    }
                }

                // For each destination it fetches channel info synchronously: a null entry or
                // empty name gives 414, no response gives 408, a non-200 status gives 500, and
                // otherwise the parsed config decides the code. Successes are added to the relay
                // list and failures are reported one by one. The engine is then updated with the
                // whole list in one call.
                @Override
                public void action() {
                    // The relay list is rebuilt on each update, so it replaces the previous set
                    // instead of adding to it. It is cleared on the room thread that refills it.
                    mMediaRelayInfo.clear();
                    postOnUI(() -> {
                        // Posted before any request, so listeners see the start state even if
                        // every destination later fails.
                        notifyMainRelayState(0);
                    });
                    for (String id : newRelay.keySet()) {
                        HttpStackResponse response = null;
                        int code = 0;
                        RTCMediaRelayParam param = null;
                        RtcServerConfigParser parser = null;
                        NERtcMediaRelayParam.ChannelMediaRelayInfo singleDst = newRelay.get(id);
                        if (singleDst == null) {
                            Trace.w(TAG, "updateChannelMediaRelay singleDst is null");
                            code = 414;
                        } else if (TextUtils.isEmpty(singleDst.getChannelName())) {
                            Trace.w(TAG, "updateChannelMediaRelay singleDst channelName is null");
                            code = 414;
                        } else {
                            response = getChannelInfo(singleDst.getChannelToken(), singleDst.getChannelName(),
                                    GlobalRef.tryGetLocalUid(singleDst.getChannelUid()), false);
                            Trace.i(TAG, "updateChannelMediaRelay get response: " + response);
                            if (response == null) {
                                Trace.e(TAG, "updateChannelMediaRelay request error response is null ");
                                code = 408;
                            } else if (response.code != HttpURLConnection.HTTP_OK) {
                                Trace.e(TAG, "updateChannelMediaRelay request error http failed -> " + response.code);
                                code = 500;
                            } else {
                                parser = parserChannelInfo(response);
                                code = parseConfigCode(parser);
                            }
                        }
                        // Checked after each blocking request so a cancelled run stops before
                        // touching the shared list further.
                        if (isCanceled()) {
                            Trace.w(TAG, "updateChannelMediaRelay, cancel task");
                            return;
                        }
                        if (parser != null && code == 0) {
                            param = new RTCMediaRelayParam();
                            param.setRoomID(parser.getConfig().channel);
                            param.setRoomName(singleDst.getChannelName());
                            param.setToken(parser.getConfig().token);
                            param.setUserID(GlobalRef.tryGetLocalUid(singleDst.getChannelUid()));
                            mMediaRelayInfo.add(param);
                        } else {
                            // Copied into an effectively final local so the posted lambda can
                            // capture it.
                            int finalCode = code;
                            postOnUI(() -> {
                                notifyRelayChannelResult(singleDst, finalCode);
                            });
                        }
                    }
                    // A final check prevents a cancelled run from pushing a partial list to the
                    // engine.
                    if (isCanceled()) {
                        Trace.w(TAG, "update media relay get channel info success , but task cancel");
                        return;
                    }
                    int ret = mRtcEngine.updateMediaRelay(mMediaRelayInfo, getChannelId());
                    if (ret != 0) {
                        Trace.e(TAG, "updateMediaRelay failed: " + ret);
                    }
                }
            };
            // Posting moves the blocking HTTP work off the caller's thread.
            postOnRoomThread(updateMediaRelayTask);
        }
        HashMap<String, Object> params = new HashMap<>();
        StringBuilder cnames = new StringBuilder();
        for (String id : newRelay.keySet()) {
            cnames.append(id).append(" ");
        }
        params.put("cnames", cnames.toString());
        mPluginManager.reportApiEvent("updateChannelMediaRelay", errCode, params);
        return errCode;
    }

    /**
     * The mirror comparison must read the old config before it is replaced. A revert happens only
     * when the mirror flag changes and this channel is the main video channel. The three
     * auto-start and auto-publish flags are carried over from the current config, so a new param
     * cannot override them. The crypto settings are copied into the login param.
     */
    public void updateConfigParam(RtcConfigParam param) {
        RtcChannelImpl videoMainChannel = mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        boolean needUpdate4SingleChannel = param.isLocalFrontPreviewMirror != mConfigParam.isLocalFrontPreviewMirror
                && videoMainChannel == this;
        boolean isAutoStartMainAudio = mConfigParam.isAutoStartMainAudio;
        boolean isAutoPublishAudio = mConfigParam.isAutoPublishAudio;
        boolean isAutoStartVideo = mConfigParam.isAutoStartVideo;

        mConfigParam = new RtcConfigParam(param);
        // 频道内就近维护 userEnable 开关控制
        mConfigParam.isAutoStartMainAudio = isAutoStartMainAudio;
        mConfigParam.isAutoPublishAudio = isAutoPublishAudio;
        mConfigParam.isAutoStartVideo = isAutoStartVideo;
        mRtcLoginParam.setEnableCrypto(mConfigParam.enableCrypto);
        mRtcLoginParam.setCryptoType(mConfigParam.cryptoType);
        mRtcLoginParam.setCryptoKey(mConfigParam.cryptoKey);

        if (needUpdate4SingleChannel) {
            revertLocalVideoMirror(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }
    }

    /**
     * The status, p2p and role checks only choose an error code; LiveTaskHelper is always invoked
     * with that code, together with the room server URL, token and room id.
     */
    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback callback) {
        Trace.i(TAG, "updateLiveStreamTask taskInfo: " + taskInfo + " callback: " + callback);
        int code = 0;
        if (!isValidStatus()) {
            Trace.e(TAG, "updateLiveStreamTask  ERR_INVALID_OPERATION");
            code = 30005;
        } else if (mRtcLoginParam.isP2pMode()) {
            Trace.e(TAG, "updateLiveStreamTask  p2p mode");
            code = 30005;
        } else if (isAudience()) {
            Trace.e(TAG, "updateLiveStreamTask  role error , current is audience ");
            code = 403;
        }
        return LiveTaskHelper.updateLiveStreamTask(getRoomServerUrl(), code, getRoomServerToken(), mRtcLoginParam.getRoomID(),
                taskInfo, callback, mPluginManager);
    }

    /**
     * Posts with the given delay in milliseconds; when no UI handler exists the runnable is
     * dropped and never runs.
     */
    private void postOnUI(Runnable runnable, int delay) {
        Handler handler = mUIHandler;
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Unlike switchCamera, the inner result is returned and reported unchanged, and the stream
     * type is reported in its changeVideoSource form.
     */
    public int startVideoPreview(NERtcVideoStreamType type) {
        Trace.i(TAG, "startVideoPreview(streamType) : " + type.name());
        int ret = startVideoPreviewInner(type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("startVideoPreview", ret, params);
        return ret;
    }

    public int stopVideoPreview(NERtcVideoStreamType type) {
        Trace.i(TAG, "stopViewPreview(streamType) : " + type.name());
        int ret = stopVideoPreviewInner(type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamType", changeVideoSource(type));
        mPluginManager.reportApiEvent("stopVideoPreview", ret, params);
        return ret;
    }

    /**
     * Delegates to enableLocalVideoInner, reports both the flag and the mapped stream type, and
     * returns the inner code as is.
     */
    @Override
    public int enableLocalVideo(NERtcVideoStreamType videoChannelType, boolean enable) {
        Trace.i(TAG, "enableLocalLocalVideo : " + enable + ", streamType : " + videoChannelType.name());
        int ret = enableLocalVideoInner(enable, videoChannelType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        params.put("streamType", changeVideoSource(videoChannelType));
        mPluginManager.reportApiEvent("enableLocalVideo", ret, params);
        return ret;
    }

}
