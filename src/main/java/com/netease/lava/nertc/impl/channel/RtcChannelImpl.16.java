/*
 * Implements one RTC channel as a set of API calls. Each call checks its input and the channel
 * state, passes the work to the lava engine or to a cached render, and maps the engine result to
 * an API code. Each call then reports its name, code and attributes through the plugin manager.
 * The methods share the channel status, the per-user map, mUserSelf and the login parameters.
 * Local canvas setup asks the channel manager which channel owns the main or screen-share stream,
 * and only that channel binds the render. Media relay resolves every destination over HTTP on the
 * room thread, posts per-destination failures to the UI thread, and then starts the engine relay
 * with the destinations that resolved.
 */
package com.netease.lava.nertc.impl.channel;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.VideoViewActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = "RtcChannelImpl";
    /**
     * Starts at 1. setRemoteSubscribeFallbackOption only accepts a change while it is 1, and
     * startChannelMediaRelay only proceeds when it is 3. It is volatile because the relay task and
     * callers on other threads both read it.
     */
    private volatile int mStatus = 1;
    private NERtcStatsObserver mStatsObserver;
    private NERtcChannelCallback mChannelCallback; // handle rtc room/media callback
    private final PluginManager mPluginManager;
    private ILavaRtcEngine mRtcEngine;
    /**
     * Holds options collected before use, such as the subscribe fallback option, and the room name
     * that the relay callbacks report for this channel.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private boolean mFrontCamera = true;
    private RtcConfigParam mConfigParam;

    /**
     * The most recent relay task. Each new startChannelMediaRelay cancels it before it schedules a
     * replacement, so at most one resolution runs to completion.
     */
    private CancelableTask startMediaRelayTask; // channel media task
    /**
     * Destinations that resolved, built by the relay task. The task clears the list at the start
     * of every run, so it never carries entries over from an earlier start.
     */
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid after NERtcImpl.checkUid. setRemoteHighPriorityAudioStream looks
     * users up here.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    private final RtcChannelManager mRtcChannelManager;
    
    @Override
    public int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Trace.i(TAG,"setRemoteCanvasWatermarkConfigs uid: " + uid + " streamType: " + streamType + " config: " + config);

        // Both watermark count checks run, and either one failing gives 30003. A null engine gives
        // 30005 and skips the checks entirely.
        int code = 0;
        if (mRtcEngine == null) {
            code = 30005;
            Trace.e(TAG,"setRemoteCanvasWatermarkConfigs failed rtcEngine is null");
        } else if(config != null){
            if(config.textWatermarks != null &&  config.textWatermarks.length > 10) {
                code = 30003;
                Trace.e(TAG,"setRemoteCanvasWatermarkConfigs failed textWatermarks len > 10");
            }
            if(config.imageWatermarks != null && config.imageWatermarks.length > 4){
                code = 30003;
                Trace.e(TAG,"setRemoteCanvasWatermarkConfigs failed imageWatermarks len > 4");
            }
        }

        if (code == 0) {
            // The main stream maps to the "video-default" source id and every other stream type
            // maps to "screen-share-default". That id is parsed to the video type used to find
            // this user's video info.
            RtcUserInfo.VideoInfo info = findVideoInfo(uid, parseVideoTypeFromSourceId(streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default"));
            // Only an NERtcVideoView render can take a watermark. A missing video info, or any
            // other render class, turns a passing validation into 30004.
            if(info != null && info.videoRender instanceof  NERtcVideoView) {
                ((NERtcVideoView) info.videoRender).setWatermarkConfig(config);
            }else {
                Trace.e(TAG,"setRemoteCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
                code = 30004;
            }
        }

        // The event is reported on every path, including failures, with the stream type and the
        // config's text form or "null".
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("stream_type", streamType);
        attributes.put("config", config == null ? "null" : config.toString());
        mPluginManager.reportApiEvent("setRemoteCanvasWatermarkConfigs", code, attributes);
        return code;
    }

    @Override
    public int setRemoteHighPriorityAudioStream(boolean enabled, long uid) {
        Trace.i(TAG, "setRemoteHighPriorityAudioStream uid : " + uid + " enable : " + enabled);
        // This precondition returns 30004 at once, before the uid is normalised and without
        // reporting an API event.
        if (!mConfigParam.isAutoSubscribeAudio) {
            Trace.e(TAG, "setRemoteHighPriorityAudioStream uid : " + uid + " failed : USER NOT AUTO SUBSCRIBE AUDIO");
            return 30004;
        }
        long uidL = NERtcImpl.checkUid(uid);
        int code = 0;
        if (!isValidStatus()) {
            code = 30005;
            Trace.e(TAG, "setRemoteHighPriorityAudioStream ERR_INVALID_OPERATION");
        }else {
            RtcUserInfo rtcUserInfo = mUserSparseArray.get(uidL);
            if(rtcUserInfo != null) {
                // Only the first audio track (index 0) decides whether the engine can apply
                // priority now.
                RtcUserInfo.AudioInfo audioInfo = getAudioInfo(rtcUserInfo, 0);
                if(enabled) {
                    // The engine is called only if the user's audio has started and is either
                    // subscribed or has aslEnable set. Otherwise the request is just recorded on
                    // the user and code stays 0.
                    if(audioInfo.isAudioStarted && (audioInfo.isAudioSubscribed || audioInfo.aslEnable)){
                        code = mRtcEngine.setRemoteHighPriorityAudioStream(uidL, getChannelId(), true);
                    }
                    rtcUserInfo.remoteHighPriorityUserId = uidL;
                }else if(rtcUserInfo.remoteHighPriorityUserId != 0) {
                    mRtcEngine.setRemoteHighPriorityAudioStream(uidL, getChannelId(), false);
                    rtcUserInfo.remoteHighPriorityUserId = 0;
                }
            }else {
                Trace.w(TAG, "setRemoteHighPriorityAudioStream  user not joined");
            }
            // Runs whether or not the remote user was found. For example, enabling uid 5 before
            // that user joins returns 0, logs a warning and leaves
            // mUserSelf.remoteHighPriorityUserId at 5.
            mUserSelf.remoteHighPriorityUserId = enabled ? uidL : 0;
        }

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("enabled", enabled);
        attributes.put("uid", uidL);
        mPluginManager.reportApiEvent("setRemoteHighPriorityAudioStream", code, attributes);
        return code;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        int code = 0;
        // Only options 1 and 2 are accepted. This is checked before the status, so a bad option
        // returns 30003 in any state and writes no log.
        if(option != 1 && option != 2){
            code = 30003;
        }else if(mStatus != 1) {
            code = 30005;
            Trace.w(TAG, "setRemoteSubscribeFallbackOption error, option: " + option);
        } else {
            Trace.i(TAG, "setRemoteSubscribeFallbackOption , option: " + option);
            // The option is only stored in the login parameters here and is not sent to the engine
            // by this method.
            mRtcLoginParam.setSubscribeFallbackOption(option);
        }

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("option", option);
        mPluginManager.reportApiEvent("setRemoteSubscribeFallbackOption", code, attributes);
        return code;
    }

    @Override
    public void setStatsObserver(NERtcStatsObserver statsObserver) {
        Trace.i(TAG, "setStatsObserver: " + statsObserver);
        mStatsObserver = statsObserver;
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender render) {
        Trace.i(TAG, "setupLocalSubStreamVideoCanvas: " + render);
        int code = 0;
        // If another channel already owns screen share, this channel only caches the render and
        // returns 30005. The render is not bound to the engine.
        RtcChannelImpl screenChannel = mRtcChannelManager.getScreenChannel();
        if(screenChannel != null && screenChannel != this) {
            cacheLocalRender("screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            code = 30005;
        }else if (mRtcEngine != null) {
            int engineCode = setupLocalRenderInner("screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            if (engineCode == 0 && render != null) {
                // With no screen channel registered, the sub stream mirrors like the local
                // preview: only when the config allows it and the front camera is in use. Once
                // this channel is the screen channel, mirroring is off.
                if(screenChannel == null) {
                    render.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
                }else {
                    render.setMirror(false);
                }
            }
            // The mirror is applied only when the engine accepted a non-null render. A null render
            // clears the canvas without touching mirroring.
            code = engineCodeToRtcCode(engineCode);
        }else {
            code = 30005;
        }
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("setup", render != null);
        attributes.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupLocalSubStreamVideoCanvas", code, attributes);
        return code;
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender render) {
        Trace.i(TAG, "setupLocalVideoCanvas: " + render);
        int code = 0;
        RtcChannelImpl videoChannel = mRtcChannelManager.getVideoChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        if (videoChannel != null && videoChannel != this) {
            // 如果当前频道不是视频频道，那么仅缓存视频渲染模块，在需要的时候设置
            cacheLocalRender("video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            code = 30005;
        }else  if (mRtcEngine != null) {
            int engineCode = setupLocalRenderInner("video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            if(engineCode == 0 && render != null) {
                // The main local render mirrors only when isLocalFrontPreviewMirror is set and
                // mFrontCamera is true. Switching to the back camera therefore turns mirroring
                // off.
                render.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
            }
            code =  engineCodeToRtcCode(engineCode);
        }else {
            code = 30005;
        }
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("setup", render != null);
        attributes.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupLocalVideoCanvas", code, attributes);
        return code;
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        Trace.i(TAG, "setupRemoteSubStreamVideoCanvas uid: " + uid + " render: " + render);
        int code = 0;
        if (mRtcEngine != null) {
            // Unlike setupRemoteVideoCanvas, the uid is passed through as given, without
            // NERtcImpl.checkUid.
            code = setupRemoteRenderInner(uid, "screen-share-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        }else {
            code = 30005;
        }
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("uid", uid);
        attributes.put("setup", render != null);
        attributes.put("render", NERtcImpl.hashCodeStr(render));
        // engineCodeToRtcCode is applied to both outcomes here, including the locally chosen
        // 30005.
        int rtcCode = engineCodeToRtcCode(code);
        mPluginManager.reportApiEvent("setupRemoteSubStreamVideoCanvas", rtcCode, attributes);
        return rtcCode;
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        Trace.i(TAG, "setupRemoteVideoCanvas uid: " + uid + " render: " + render);
        long uidL = NERtcImpl.checkUid(uid);
        int code = 0;
        if (mRtcEngine != null) {
            code = engineCodeToRtcCode(setupRemoteRenderInner(uidL, "video-default", render, NERtcVideoStreamType.kNERtcVideoStreamTypeMain));
        }else {
            code = 30005;
        }
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("uid", uidL);
        attributes.put("setup", render != null);
        attributes.put("render", NERtcImpl.hashCodeStr(render));
        mPluginManager.reportApiEvent("setupRemoteVideoCanvas", code, attributes);
        return code;
    }

    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        Trace.i(TAG, "startAudioRecording , path : " + filePath + " , sampleRate : " + sampleRate
                + ", quality:" + quality);
        int code;
        // An empty path is rejected with 30003 before the status check, so it wins over 30005.
        if (StringUtils.isEmpty(filePath)) {
            code = 30003;
        } else if(!isValidStatus()) {
            code = 30005;
        } else {
            // This overload always records the mixed recording-and-playback position, passed as
            // its enum ordinal, with a cycle time of 0.
            int engineRet = mRtcEngine.startAudioRecording(filePath, sampleRate, quality,
                    NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK.ordinal(), 0);
            code = engineCodeToRtcCode(engineRet);
        }
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("filePath", filePath);
        attributes.put("sampleRate", sampleRate);
        attributes.put("quality", quality);
        attributes.put("position", 0);
        attributes.put("cycleTime", 0);
        mPluginManager.reportApiEvent("startAudioRecording", code, attributes);
        return code;
    }

    public int startAudioRecordingWithConifig(NERtcAudioRecordingConfiguration config) {
        // config is dereferenced before any check, so callers must pass a non-null configuration
        // with a non-null position and cycle time.
        Trace.i(TAG, "startAudioRecordingWithConfig , path : " + config.recordFilePath + ", sampleRate : " + config.recordSampleRate
                + ", quality:" + config.recordQuality + ", position:" + config.recordPosition + ", cycleTime:" + config.recordCycleTime);
        int code;
        if (StringUtils.isEmpty(config.recordFilePath)) {
            code = 30003;
        } else if(!isValidStatus()) {
            code = 30005;
        } else {
            int engineRet = mRtcEngine.startAudioRecording(config.recordFilePath, config.recordSampleRate,
                    config.recordQuality, config.recordPosition.ordinal(), config.recordCycleTime.getValue());
            code = engineCodeToRtcCode(engineRet);
        }
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("filePath", config.recordFilePath);
        attributes.put("sampleRate", config.recordSampleRate);
        attributes.put("quality", config.recordQuality);
        attributes.put("position", config.recordPosition);
        attributes.put("cycleTime", config.recordCycleTime);
        mPluginManager.reportApiEvent("startAudioRecording", code, attributes);
        return code;
    }

    @Override
    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        Trace.i(TAG, "startChannelMediaRelay");
        // 30005 is the default result, so the status, engine and audience failures below keep it
        // without setting a code. Only an empty destination map changes it, to 30003.
        int code = 30005;
        // The configuration and its destination map must be non-null. The map's keys are also used
        // for the reported "cnames" attribute.
        final Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> mDstConfig = channelMediaRelayConfiguration.getDstMediaInfo();
        if (mDstConfig.isEmpty()) {
            code = 30003;
            Trace.e(TAG, "startChannelMediaRelay error: getDstMediaInfo is empty");
        } else if(mStatus != 3) {
            Trace.e(TAG, "startChannelMediaRelay error: statue illegal! not join room");
        } else if (mRtcEngine == null) {
            Trace.e(TAG, "startChannelMediaRelay error: engine is null");
        } else if(isAudience()) {
            Trace.e(TAG, "startChannelMediaRelay error: role is audience");
        } else {
            code = 0;
            // Cancelling the previous task makes it stop at its next isCanceled check. It does not
            // undo destinations that task already added.
            if (startMediaRelayTask != null) {
                startMediaRelayTask.cancel();
            }

            startMediaRelayTask = new CancelableTask("startChannelMediaRelay") {

                // Prefers the main engine's extended callback and falls back to this channel's
                // callback. It reports state 1, then event 1 with the given code, both named by
                // this channel's room.
                private void notifyMainRelayState(int code){
                    NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
                    if(mainCallbackEx != null){
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayStatesChange state: 1 channelName: " + mRtcLoginParam.getRoomName());
                        mainCallbackEx.onMediaRelayStatesChange(1,mRtcLoginParam.getRoomName());
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayReceiveEvent event: 1 code: " + code + " channelName: " + mRtcLoginParam.getRoomName());
                        mainCallbackEx.onMediaRelayReceiveEvent(1, code,mRtcLoginParam.getRoomName());
                    } else if(mChannelCallback != null) {
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayStatesChange state: 1 channelName: " + mRtcLoginParam.getRoomName());
                        mChannelCallback.onMediaRelayStatesChange(1,mRtcLoginParam.getRoomName());
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayReceiveEvent event: 1 code: " + code + " channelName: " + mRtcLoginParam.getRoomName());
                        mChannelCallback.onMediaRelayReceiveEvent(1, code,mRtcLoginParam.getRoomName());
                    }
                }

                // Reports one destination's failure as state 3, then event 100 with that
                // destination's code, named by the destination channel.
                private void notifyRelayChannelResult(NERtcMediaRelayParam.ChannelMediaRelayInfo relayInfo, int code){
                        NERtcCallbackEx mainCallbackEx = getMainCallbackEx();
                    if(mainCallbackEx != null){
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayStatesChange state: 3 channelName: " + relayInfo.getChannelName());
                        mainCallbackEx.onMediaRelayStatesChange(3,relayInfo.getChannelName());
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayReceiveEvent event: 100 code: " + code + " channelName: " + relayInfo.getChannelName());
                        mainCallbackEx.onMediaRelayReceiveEvent(100, code,relayInfo.getChannelName());
                    } else if(mChannelCallback != null) {
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayStatesChange state: 3 channelName: " + relayInfo.getChannelName());
                        mChannelCallback.onMediaRelayStatesChange(3,relayInfo.getChannelName());
                        Trace.i(TAG, "startChannelMediaRelay call onMediaRelayReceiveEvent event: 100 code: " + code + " channelName: " + relayInfo.getChannelName());
                        mChannelCallback.onMediaRelayReceiveEvent(100, code,relayInfo.getChannelName());
                    }
                }

                @Override
                public void action() {
                    // Runs on the room thread, so the blocking channel-info requests below never
                    // run on the caller's thread.
                    mMediaRelayInfo.clear();

                    // The start notification is posted with code 0 before any destination is
                    // resolved.
                    postOnUI(()-> notifyMainRelayState(0));

                    // Each destination gets a code. A null entry or empty channel name gives 414,
                    // a null HTTP response gives 408, and a non-200 status gives 500. Otherwise
                    // the code comes from parseConfigCode on the parsed server config.
                    for (String key : mDstConfig.keySet()) {
                        NERtcMediaRelayParam.ChannelMediaRelayInfo singleDst = mDstConfig.get(key);
                        int singleChannelCode;
                        RtcServerConfigParser config = null;
                        if (singleDst == null) {
                            Trace.w(TAG, "startChannelMediaRelay singleDst is null");
                            singleChannelCode = 414;
                        } else if (TextUtils.isEmpty(singleDst.getChannelName())) {
                            Trace.w(TAG, "startChannelMediaRelay singleDst channelName is null");
                            singleChannelCode = 414;
                        } else {

                            // getChannelInfo returns the response directly, so each destination is
                            // resolved in turn and the loop's time grows with the number of
                            // destinations.
                            HttpStackResponse response = getChannelInfo(singleDst.getChannelToken(),
                                    singleDst.getChannelName(), GlobalRef.tryGetLocalUid(singleDst.getChannelUid()),false);

                            Trace.i(TAG, "startChannelMediaRelay get response: " + response);
                            if (response == null) {
                                Trace.e(TAG, "startChannelMediaRelay request error response is null ");
                                singleChannelCode = 408;
                            } else if (response.code != 200) {
                                Trace.e(TAG, "startChannelMediaRelay request error http failed -> " + response.code);
                                singleChannelCode = 500;
                            } else {
                                config = parserChannelInfo(response);
                                singleChannelCode = parseConfigCode(config);
                            }
                        }

                        // 是否取消？
                        if (isCanceled()) {
                            // Checked after each destination's request. A newer start then aborts
                            // this run without starting the engine, and leaves mMediaRelayInfo
                            // partly filled until that newer task clears it.
                            Trace.w(TAG, "startChannelMediaRelay, cancel task");
                            return;
                        }

                       // 设置成功
                       if(config != null && singleChannelCode == 0) {
                           // A resolved destination becomes a relay entry that uses the
                           // server-assigned channel id and token, together with the caller's
                           // channel name and local uid.
                           RTCMediaRelayParam mr = new RTCMediaRelayParam();
                           mr.setRoomID(config.getConfig().channel);
                           mr.setRoomName(singleDst.getChannelName());
                           mr.setToken(config.getConfig().token);
                           mr.setUserID(GlobalRef.tryGetLocalUid(singleDst.getChannelUid()));
                           mMediaRelayInfo.add(mr);
                       } else{
                           postOnUI(()-> notifyRelayChannelResult(singleDst, singleChannelCode));
                       }

                    }

                    // A second check covers a cancel that arrives after the last request, so a
                    // stale task never starts the engine relay.
                    if (isCanceled()) {
                        Trace.w(TAG, "start media relay get channel info success , but task cancel");
                        return;
                    }

                    // Called even when every destination failed, in which case the list is empty.
                    // Per-destination failures were already posted one by one.
                    int rtcRet = mRtcEngine.startMediaRelay(mMediaRelayInfo, getChannelId());
                    // An engine failure is only logged. The caller has already received 0, because
                    // the task runs after this method returns.
                    if (rtcRet != 0) {
                        Trace.e(TAG, "mRtcEngine.startMediaRelay failed :" + rtcRet);
                    }
                }
            };
            postOnRoomThread(startMediaRelayTask);
        }
        // The event is reported when the call returns, before the task resolves anything, so its
        // code shows only the synchronous checks.
        HashMap<String, Object> attributes = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = mDstConfig.keySet().iterator();
        while (iterator.hasNext()) {
            // Every key is followed by a space. For example, keys "a" and "b" give "a b ",
            // trailing space included.
            stringBuilder.append(iterator.next()).append(" ");
        }
        attributes.put("cnames", stringBuilder.toString());
        mPluginManager.reportApiEvent("startChannelMediaRelay", code, attributes);
        return code;
    }

}
