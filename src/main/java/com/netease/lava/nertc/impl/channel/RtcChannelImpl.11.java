/*
 * Keeps one channel's local and remote media state in step with the engine: it stops local
 * preview, flips the camera, subscribes and unsubscribes remote audio and video, re-subscribes
 * video, and switches channels. Per-user state lives in RtcUserInfo records, mUserSelf for the
 * local user and mUserSparseArray for remote users keyed by uid. Each helper reads those flags to
 * decide whether an engine call is needed, then updates them. Camera ownership, external capturers
 * and the main audio channel are shared across channels and are read and written through
 * mRtcChannelManager. Engine results are mostly mapped through engineCodeToRtcCode before being
 * returned.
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
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.SwitchChannelEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.VideoViewActionListener;

public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver,
        VideoViewActionListener {
    private String TAG = "RtcChannelImpl";
    private final PluginManager mPluginManager;
    private final RtcChannelManager mRtcChannelManager;
    /**
     * When true, subscribeRemoteAudioStreamInternal only edits the engine's ASL blacklist instead
     * of subscribing directly, and tryEnableAslStream refuses with 30004 while it is false.
     */
    private volatile boolean mASLEnable;
    /**
     * Set when a channel switch is requested; mSignalTimeElapsed then holds the milliseconds from
     * that moment until the channel-info request returns.
     */
    private long mCallJoinTimeMs;
    private long mSignalTimeElapsed;
    /**
     * The pending switch task; it checks isCanceled() after its request so that a cancelled switch
     * neither changes state nor reports an event.
     */
    private CancelableTask switchChannelTask;

    /**
     * Status code shared across threads, so it is volatile; it starts at 1, and switchChannelImpl
     * sets it to 6 for the duration of a switch and restores the previous value on some failures.
     */
    private volatile int mStatus = 1;

    private NERtcCallback mMainCallback;
    private RtcCameraParam mCameraParam;
    private RtcConfigParam mConfigParam;
    /**
     * Login options reused across joins and switches; tryEnableAslStream writes the ASL flag here,
     * so the choice is kept even when the engine call is skipped.
     */
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    // 为 null 时使用配置中的自动订阅音频设置
    private Boolean mAutoSubscribeAllAudio = null;
    // 默认前置相机
    private boolean mFrontCamera = true;

    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private NERtcChannelCallback mChannelCallback;
    /**
     * Remote users by uid; a lookup of an unknown uid returns null, which the helpers treat as
     * user not found (30105) or as nothing to do.
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    private ILavaRtcEngine mRtcEngine;
    /**
     * Returns 30005 (logged as ERR_INVALID_OPERATION) and changes nothing when there is no engine
     * or mStatus is 3; otherwise it releases shared capture resources for the stream, stops the
     * engine preview only if the matching flag is set, and clears that flag.
     */
    private int stopVideoPreviewInner(NERtcVideoStreamType streamType) {
        int result ;
        if ((mRtcEngine == null) || mStatus == 3) {
            Trace.w(TAG, "stopVideoPreview ERR_INVALID_OPERATION");
            result = 30005;
        } else {
            // An external capturer for this stream is released and its channel slot cleared before
            // the camera ownership check.
            if (mRtcChannelManager.isExternalVideoEnabled(streamType)) {
                mRtcChannelManager.releaseExternalCapturerIfNeeded(streamType);
                mRtcChannelManager.setVideoChannel(streamType, null);
            }
            // The camera is released only when this channel owns it on the same stream type; the
            // run channel then goes back to Main for the next owner.
            if (mRtcChannelManager.getCameraChannel() == this && mRtcChannelManager.checkCameraRunChannel() == streamType) {
                mRtcChannelManager.setVideoChannel(streamType, null);
                mRtcChannelManager.setCameraChannel(null);
                mRtcChannelManager.setCameraRunChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            }
            int code = 0;
            // Engine preview index 0 is the main stream and 1 is the sub stream; if the matching
            // flag is not set, code stays 0, so stopping a stopped preview reports success.
            if (mUserSelf.isVideoPreview && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                code = mRtcEngine.stopPreview(0);
            } else if (mUserSelf.isSubVideoPreview && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                code = mRtcEngine.stopPreview(1);
            }
            // The preview flags are cleared regardless of the engine code returned above.
            if (mUserSelf.isVideoPreview && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                mUserSelf.isVideoPreview = false;
            }
            if (mUserSelf.isSubVideoPreview && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                mUserSelf.isSubVideoPreview = false;
            }
            result = engineCodeToRtcCode(code);
        }
        return result;
    }
    /**
     * Returns 30005 without an engine or info, and returns 0 with no action when the stream has
     * not started or info.aslEnable is set. Otherwise it subscribes when auto-subscribe
     * (mAutoSubscribeAllAudio if set, else the config value), force or an earlier subscription
     * asks for it. Example: auto off, force false and not yet subscribed means no engine call and
     * a result mapped from 0.
     */
    private int subscribeAudioInner(long uid, RtcUserInfo.AudioInfo info, boolean force) {
        if (mRtcEngine == null || info == null) {
            return 30005;
        }
        if (!info.isAudioStarted) {
            return 0;
        }
        if (info.aslEnable) {
            return 0;
        }
        boolean needSubscribe;
        if (mAutoSubscribeAllAudio != null) {
            needSubscribe = mAutoSubscribeAllAudio || force || info.isAudioSubscribed;
        } else {
            needSubscribe = mConfigParam.isAutoSubscribeAudio || force || info.isAudioSubscribed;
        }
        int code = 0;
        if (needSubscribe) {
            code = mRtcEngine.subscribeAudio(uid, getChannelId(), info.audioType);
            info.isAudioSubscribed = true;
        }
        return engineCodeToRtcCode(code);
    }
    private int subscribeRemoteAudioStreamInternal(long uid, int audioType, boolean isSubscribe) {
        if (!isValidStatus()) {
            Trace.e(TAG, "subscribeRemoteAudioStreamInternal invalid status :" + mStatus);
            return 30005;
        }
        // The uid is passed through NERtcImpl.checkUid before the lookup, so the map is searched
        // with the checked value.
        uid = NERtcImpl.checkUid(uid);
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            Trace.e(TAG, "subscribeRemoteAudioStreamInternal, but user not found, uid: " + uid + " subscribe: " + isSubscribe + ", type: " + audioType);
            return 30105;
        } else {
            int ret = 0;
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(userInfo, audioType);
            // With ASL on, a request only updates the blacklist (unsubscribe adds to it), and the
            // engine's result is returned without mapping.
            if (mASLEnable) {
                audioInfo.inAslBlackList = !isSubscribe;
                return mRtcEngine.updateAslBlackLst(getChannelId(), uid, audioType, isSubscribe);
            } else {
                // Manual audio subscription is rejected with 30004 while the config
                // auto-subscribes audio; only the config value is checked here, not
                // mAutoSubscribeAllAudio.
                if (mConfigParam.isAutoSubscribeAudio) {
                    Trace.e(TAG, "subscribeRemoteAudioStreamInternal but auto sub ");
                    return 30004;
                }

                // Nothing happens unless the wanted state differs. For a stream that has not
                // started, only the flag is recorded, so later calls to subscribeAudioInner see
                // the wanted state.
                if (audioInfo.isAudioSubscribed != isSubscribe) {
                    if (audioInfo.isAudioStarted) {
                        FunctionEvent.commit(FunctionEvent.FUNCTION_AUDIO_SUB, isSubscribe, "ret :" + ret, uid, mPluginManager);
                        if (isSubscribe) {
                            ret = subscribeAudioInner(uid, audioInfo, true);
                        } else {
                            ret = unsubscribeAudioInner(uid, audioInfo, true);
                        }
                    }
                    audioInfo.isAudioSubscribed = isSubscribe;
                }
            }
            return engineCodeToRtcCode(ret);
        }
    }

    /**
     * Any sourceId other than "screen-share-default" selects the main video info. It returns 0
     * when the video has not started, or when the user unsubscribed manually and force is false.
     * It subscribes when already subscribed, when the config auto-subscribes video, or when
     * forced.
     */
    private int subscribeVideoInner(RtcUserInfo userInfo, String sourceId, int subProfile, boolean force, NERtcVideoStreamType streamType) {
        if (mRtcEngine == null) {
            Trace.e(TAG, "subscribeVideoInner error, but engine is null");
            return 30005;
        }

        if (userInfo == null) {
            Trace.e(TAG, "subscribeVideoInner error,user info is null");
            return 30105;
        }

        RtcUserInfo.VideoInfo videoInfo;

        if ("screen-share-default".equals(sourceId)) {
            videoInfo = getVideoInfo(userInfo, "screen-share-default");
        } else {
            videoInfo = getVideoInfo(userInfo, "video-default");
        }

        if (!videoInfo.isVideoStarted) {
            Trace.w(TAG, "subscribeVideoInner warning, but user video is not started");
            return 0;
        }

        if (videoInfo.isVideoManualUnSub && !force) {
            Trace.w(TAG, "subscribeVideoInner warring, but user manual un sub");
            return 0;
        }
        // 1， 订阅条件：自动订阅，手动订阅，用户之前订阅过
        if ((videoInfo.isVideoSubscribed || mConfigParam.mAutoSubscribeVideo || force)) {
            long uid = userInfo.userId;
            // An existing subscription is removed first so the new subProfile takes effect.
            // Example: subscribed at profile 0 and called with profile 1 gives an unsubscribe,
            // then a subscribe at 1.
            if (videoInfo.isVideoSubscribed) {
                mRtcEngine.unsubscribeVideo(uid, videoInfo.sourceId, getChannelId());
            }
            videoInfo.isVideoSubscribed = true;
            videoInfo.subProfile = subProfile;
            // The engine receives the stored videoInfo.sourceId, not the sourceId argument.
            int ret = mRtcEngine.subscribeVideo(uid, subProfile, videoInfo.sourceId, getChannelId());
            Trace.i(TAG, "subscribeVideoInner : " + uid + " sdk subscribeVideo profile: " + subProfile + " sourceID: " + sourceId + ", ret: " + ret);
            IVideoRender videoRender = videoInfo.videoRender;
            // Without a render only a warning is logged; the subscription itself stays in place.
            if (videoRender != null) {
                // 初始化 render
                initRender(uid, videoRender, videoInfo.videoType);
                mRtcEngine.setRemoteVideoRender(videoRender, uid, videoInfo.sourceId, getChannelId());
            } else {
                Trace.w(TAG, "subscribeVideoInner， but not render is null , uid :  " + uid);
            }
            return engineCodeToRtcCode(ret);
        } else {
            return 0;
        }
    }
    /**
     * Returns 30005 when no channel holds the camera or another channel holds it. The owner
     * rejects external video mode and status 2 (logged as joining). In status 3 it needs started
     * video and uses the engine's switchCamera; in other statuses it needs a running preview and
     * restarts it facing the other way.
     */
    private int switchCameraInner() {
        RtcChannelImpl cameraChannel = mRtcChannelManager.getCameraChannel();
        int code = 30005;
        if (cameraChannel == null) {
            return code;
        }
        NERtcVideoStreamType type = mRtcChannelManager.checkCameraRunChannel();
        if (cameraChannel == this) {
            if (mRtcEngine != null) {
                if (mRtcChannelManager.isExternalVideoEnabled(type)) {
                    Trace.w(TAG, "switchCamera in externalVideoSource mode so cancel");
                    mPluginManager.reportApiEvent("switchCamera", 30005);
                    return engineCodeToRtcCode(30005);
                }
                if (mStatus == 2) {
                    Trace.w(TAG, "switchCamera on joining so cancel");
                    mPluginManager.reportApiEvent("switchCamera", 30005);
                    return engineCodeToRtcCode(30005);
                }
                // The run channel picks which local video info is used: the main stream maps to
                // "video-default", anything else to "screen-share-default".
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
                if (mStatus == 3) {
                    if (!videoInfo.isVideoStarted) {
                        Trace.w(TAG, "switchCamera video not started so cancel");
                        mPluginManager.reportApiEvent("switchCamera", 30005);
                        return engineCodeToRtcCode(30005);
                    }
                    code = mRtcEngine.switchCamera(type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);
                } else {
                    if (!mUserSelf.isVideoPreview && !mUserSelf.isSubVideoPreview) {
                        Trace.w(TAG, "switchCamera preview not started so cancel");
                        mPluginManager.reportApiEvent("switchCamera", 30005);
                        return engineCodeToRtcCode(30005);
                    }
                    // The preview restarts with !mFrontCamera. Example: front true calls
                    // startPreview(false, type2), and success makes mFrontCamera false.
                    int type2 = type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1;
                    mRtcEngine.stopPreview(type2);
                    code = mRtcEngine.startPreview(!mFrontCamera, type2);
                }
                if (code == 0) {
                    mFrontCamera = !mFrontCamera;
                }

                // The render is rebound to the current stream, and it is mirrored only when the
                // config asks for front-preview mirroring and the camera now faces front.
                IVideoRender videoRender = videoInfo.videoRender;
                if (videoRender != null) {
                    if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                        mRtcEngine.setLocalVideoRender(videoRender);
                    } else {
                        mRtcEngine.setScreenCastRender(videoRender);
                    }
                    videoRender.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
                }
                mCameraParam = null;
            }
        } else {
            // Another channel owns the camera, so code is still 30005 and nothing is changed.
            Trace.i(TAG, "switchCamera, role : " + mRtcLoginParam.getUserRole() + " channelName: " + mUserSelf.channelName + " failed, because " + cameraChannel.getChannelName() + " has enable audio");
        }
        return code;
    }

    /**
     * The previous status is saved for rollback before the status becomes 6, and the login options
     * are reset for the new channel. The work runs as a cancelable task on the room thread.
     */
    private void switchChannelImpl(final String token, final String channelName, final long uid) {
        mCallJoinTimeMs = System.currentTimeMillis();
        int preStatus = mStatus;
        mStatus = 6;
        mRtcLoginParam.setMediaPriority(100);
        mRtcLoginParam.setPreemptiveMode(false);
        mRtcLoginParam.setEnableCrypto(false);
        switchChannelTask = new CancelableTask("switchChannel") {
            @Override
            public void action() {

                // 1. 执行获取远端地址请求
                HttpStackResponse response = getChannelInfo(token, channelName, uid, false);
                mSignalTimeElapsed = System.currentTimeMillis() - mCallJoinTimeMs;
                Trace.i(TAG, "switchChannelImpl response: " + response);
                String error = null;
                int code;
                RtcServerConfigParser mServerConfigParser = null;
                // A null response maps to 408 and a non-200 HTTP status to 500; otherwise the code
                // comes from the parsed config. The error text is available only when parsing
                // happened.
                if (response == null) {
                    Trace.e(TAG, "switchChannelImpl request error response is null ");
                    code = 408;
                } else if (response.code != 200) {
                    Trace.e(TAG, "switchChannelImpl request error http failed -> " + response.code);
                    code = 500;
                } else {
                    mServerConfigParser = parserChannelInfo(response);
                    code = parseConfigCode(mServerConfigParser);
                }
                if (mServerConfigParser != null) {
                    error = mServerConfigParser.getError();
                }

                if (isCanceled()) {
                    Trace.w(TAG, "try switch channel , task cancel ");
                    return;
                }
                long switchChannel = 0;
                // On success, the parsed config and this task go to processGetChannelInfoSuccess,
                // and the config's channel value is recorded for the report.
                if (mServerConfigParser != null && code == 0) {
                    processGetChannelInfoSuccess(channelName, uid, mServerConfigParser, true, this);
                    switchChannel = mServerConfigParser.getConfig().channel;
                } else {
                    // 请求失败时由引擎直接切换频道
                    if (mRtcEngine == null) {
                        // Without an engine the status is restored and the task ends without
                        // reporting an event.
                        mStatus = preStatus;
                        Trace.e(TAG, "switchChannelImpl engine is null");
                        return;
                    }
                    // If the status moved to 4 or 1 while the request ran, the fallback is dropped
                    // without rollback or report.
                    if (mStatus == 4 || mStatus == 1) {
                        Trace.w(TAG, "try switch channel , but stats is :" + mStatus);
                        return;
                    }

                    int ret = mRtcEngine.switchChannel(0L, channelName, mRtcLoginParam.getSessionId(), false, getChannelId());
                    if (ret != 0) {
                        // The status is rolled back only if it is still 6, so a status set
                        // elsewhere during the switch is kept; the failure then goes to onError.
                        if (mStatus == 6) {
                            mStatus = preStatus;
                        }
                        Trace.e(TAG, "switchChannelImpl err -> " + ret);
                        onError(ret, true);
                    }
                }
                // Reached on success and on an attempted engine fallback, failed or not;
                // switchChannel stays 0 unless taken from the server config.
                mPluginManager.reportEvent(new SwitchChannelEvent(switchChannel, code, channelName, error));
            }
        };
        postOnRoomThread(switchChannelTask);
    }

    /**
     * Exactly one receiver gets the error: the main extended callback when present, otherwise the
     * channel callback if set.
     */
    private void notifyError(int code) {
        NERtcCallbackEx callback = getMainCallbackEx();
        if (callback != null) {
            callback.onError(code);
        } else {
            if (mChannelCallback != null) {
                mChannelCallback.onError(code);
            }
        }
    }
    /**
     * An unknown uid only logs a warning. Otherwise it clears the started and ASL state and the
     * per-type flags, whose keys end with the audio type (type 1 gives
     * "Audio_Start_Callback_Flag_1"). Type 0 or 1 is then reported to the main callback if one is
     * set, else to the channel callback; type 1 reaches the main side only through its extended
     * form, and other types are not reported.
     */
    private void handleUserAudioStop(long uid, int audioType) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            Trace.w(TAG, "onUserAudioStop , but not found user: " + uid);
            return;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(userInfo, audioType);
        audioInfo.isAudioStarted = false;
        audioInfo.aslEnable = false;

        // 清除订阅状态
        userInfo.markFlag("User_Audio_Start_Subscribed_Flag_" + audioType, false);
        userInfo.markFlag("Audio_Start_Callback_Flag_" + audioType, false);

        NERtcCallbackEx callbackEx = getMainCallbackEx();
        if (mMainCallback != null) {
            if (audioType == 0) {
                mMainCallback.onUserAudioStop(uid);
            } else if (audioType == 1) {
                if (callbackEx != null) {
                    callbackEx.onUserSubStreamAudioStop(uid);
                }
            }
        } else {
            if (mChannelCallback != null) {
                if (audioType == 0) {
                    mChannelCallback.onUserAudioStop(uid);
                } else if (audioType == 1) {
                    mChannelCallback.onUserSubStreamAudioStop(uid);
                }
            }
        }
    }

    /**
     * The flag is stored in the login options before the status check, so with an invalid status
     * it returns 0 and only the stored value changes. A valid status returns the engine's code
     * unmapped.
     */
    private int tryEnableAslStream(boolean enable) {
        if (!mASLEnable) {
            Trace.w(TAG, "tryEnableAslStream , but asl not enable ");
            return 30004;
        }
        mRtcLoginParam.setAslStreamEnable(enable);
        if (!isValidStatus()) {
            Trace.w(TAG, "tryEnableAslStream , but status is   " + mStatus + " enable: " + enable);
            return 0;
        } else {
            return mRtcEngine.enableAslStream(enable, getChannelId());
        }
    }
    /**
     * Re-applies a local video mute: the engine is called only when the stream's info is marked
     * muted (index 0 for main, 1 otherwise), and its result is only logged.
     */
    private void tryMuteVideoInternal(NERtcVideoStreamType type) {
        if (mRtcEngine == null) {
            return;
        }

        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        if (videoInfo.isVideoMuted) {
            int ret = mRtcEngine.muteVideo(getChannelId(), type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? 0 : 1);
            Trace.i(TAG, "muteVideo , ret : " + ret);
        }
    }

    /**
     * For both the main and the screen-share stream, a subscribed stream is unsubscribed and
     * subscribed again with its stored profile, and its render is re-initialised and reattached.
     * Unsubscribed streams, unknown users and a missing engine are left alone, and no flags
     * change.
     */
    private void tryReSubscribeVideo(long uid) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo != null && mRtcEngine != null) {
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, "video-default");
            if (videoInfo.isVideoSubscribed) {
                mRtcEngine.unsubscribeVideo(uid, videoInfo.sourceId, getChannelId());
                mRtcEngine.subscribeVideo(uid, videoInfo.subProfile, videoInfo.sourceId, getChannelId());
                IVideoRender videoRender = videoInfo.videoRender;
                if (videoRender != null) {
                    initRender(uid, videoRender, videoInfo.videoType);
                    mRtcEngine.setRemoteVideoRender(videoRender, uid, videoInfo.sourceId, getChannelId());
                }
            }
            videoInfo = getVideoInfo(userInfo, "screen-share-default");
            if (videoInfo.isVideoSubscribed) {
                mRtcEngine.unsubscribeVideo(uid, videoInfo.sourceId, getChannelId());
                mRtcEngine.subscribeVideo(uid, videoInfo.subProfile, videoInfo.sourceId, getChannelId());
                IVideoRender videoRender = videoInfo.videoRender;
                if (videoRender != null) {
                    initRender(uid, videoRender, videoInfo.videoType);
                    mRtcEngine.setRemoteVideoRender(videoRender, uid, videoInfo.sourceId, getChannelId());
                }
            }
        }
    }

    /**
     * The engine is called only when the stream is subscribed. With update true, the flag is
     * cleared only on success; with update false it is never touched. Example: not subscribed with
     * update true gives code 0 and the flag stays false.
     */
    private int unsubscribeAudioInner(long uid, RtcUserInfo.AudioInfo audioInfo, boolean update) {
        if (mRtcEngine == null || audioInfo == null) {
            return 30005;
        }
        int code = 0;
        if (audioInfo.isAudioSubscribed) {
            code = mRtcEngine.unsubscribeAudio(uid, getChannelId(), audioInfo.audioType);
        }
        if (update && code == 0) {
            audioInfo.isAudioSubscribed = false;
        }
        return engineCodeToRtcCode(code);
    }
    /**
     * The engine is called only when the stream is subscribed, but the call passes the sourceId
     * argument.
     */
    private int unsubscribeVideoInner(RtcUserInfo userInfo, String sourceId, boolean update, NERtcVideoStreamType type) {
        if (mRtcEngine == null) {
            return 30005;
        }

        if (userInfo == null) {
            return 30105;
        }

        RtcUserInfo.VideoInfo videoInfo;

        if ("screen-share-default".equals(sourceId)) {
            videoInfo = getVideoInfo(userInfo, "screen-share-default");
        } else {
            videoInfo = getVideoInfo(userInfo, "video-default");
        }
        int code = 0;
        if (videoInfo.isVideoSubscribed) {
            code = mRtcEngine.unsubscribeVideo(userInfo.userId, sourceId, getChannelId());
        }
        IVideoRender videoRender = videoInfo.videoRender;
        // The image of a NERtcVideoView render is cleared whether or not an engine call was made,
        // and with update true the flag is cleared whatever the engine returned.
        if (videoRender instanceof NERtcVideoView) {
            ((NERtcVideoView) videoRender).mVideoView.clearImage();
        }
        if (update) {
            videoInfo.isVideoSubscribed = false;
        }
        return engineCodeToRtcCode(code);
    }

    /**
     * Acts only when no channel holds main audio (index 0) or this channel does. The record flag
     * is true only when the user role is 0 and the config auto-starts main audio.
     */
    private void updateAudioRecordFlag() {
        if (mRtcEngine == null) {
            return;
        }
        RtcChannelImpl audioChannel = mRtcChannelManager.getAudioChannel(0);
        if (audioChannel == null || audioChannel == this) {
            mRtcEngine.updateNeedAudioRecordFlag(mRtcLoginParam.getUserRole() == 0 && mConfigParam.isAutoStartMainAudio);
        }
    }

}
