/*
 * Holds a slice of one RTC channel: a delayed task that refetches channel info and rejoins when
 * the server addresses change, NV21-to-bitmap snapshotting, and the start paths for local audio,
 * screen share, camera video and preview. The switch task runs on the room thread and reads and
 * writes the same fields the start methods check, chiefly mStatus, the flags kept on mUserSelf,
 * and the channel manager's camera and screen ownership. The public-facing start methods turn
 * engine results into RTC codes with engineCodeToRtcCode, while the ...Internal helpers return raw
 * engine codes (-1, -3, 403). Status 3 gates the address switch, and status 5 is the value the
 * switch task sets when it rejoins; startLocalVideo treats that value as a moment to cache the
 * request instead of starting.
 */
package com.netease.lava.nertc.impl.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink,
        ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver,
        VideoViewActionListener {

    private String TAG = "RtcChannelImpl";
    /**
     * Volatile because the room-thread switch task both reads and writes it. Starts at 1; the
     * switch task only acts while it is 3 and sets it to 5 when it begins a rejoin.
     */
    private volatile int mStatus = 1;
    /**
     * Reset to 0, together with tryCount, when the switch task finds the status already at 5 and
     * adopts the freshly parsed config.
     */
    private int tryServerIndex = 0;
    private int tryCount = 0;
    /**
     * Set to 12 by the switch task just before it rejoins; 12 is also the reason passed with
     * connect state 4 in notifyReconnecting.
     */
    private volatile int rejoinReason;
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();
    private boolean mFrontCamera = true;
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    private NERtcChannelCallback mChannelCallback;
    private RtcConfig rtcConfig;
    private ILavaRtcEngine mRtcEngine;
    private RtcConfigParam mConfigParam;
    private final RtcChannelManager mRtcChannelManager;
    private final PluginManager mPluginManager;
    /**
     * Mark of the last server address set seen by markServerIP. A refetched config triggers a
     * rejoin only when its mark differs from this one.
     */
    private int serverIpMarkCode;
    /**
     * Pending address-switch tasks. Each setup call cancels and clears the whole list before
     * adding at most one new task, so no more than one task from this method is ever pending.
     */
    private final ArrayList<CancelableTask> switchLoginIPTasks = new ArrayList<>();

    /**
     * Every call cancels any pending switch first. A reconnect call (isReConnect true) stops after
     * that cancel, and a call made while mStatus is not 3 schedules nothing. The whole method is
     * skipped when the KEY_SWITCH_IP_ENABLE compat switch is off.
     */
    private void setupSwitchIPConnectTask(boolean isReConnect, String reason) {
        boolean switchIPEnable = Compat.adaptBoolean(CompatibleKey.KEY_SWITCH_IP_ENABLE, true);
        Trace.i(TAG,
                "setupSwitchIPConnectTask , switchIPEnable: " + switchIPEnable);
        if (!switchIPEnable) {
            return;
        }

        // Each task is both flagged as canceled and removed from the room thread queue, so a task
        // that is still queued never runs and one already running sees isCanceled().
        for (CancelableTask task : switchLoginIPTasks) {
            task.cancel();
            removeTaskOnRoomThread(task);
        }
        switchLoginIPTasks.clear();
        if (isReConnect) {
            return;
        }
        if (mStatus != 3) {
            Trace.w(TAG, "trySwitchIPConnect , status " + mStatus);
            return;
        }

        CancelableTask switchIPConnectTask = new CancelableTask(reason) {

            // Posts connect state 4 with reason 12, then tells only one listener: the main
            // extended callback if one exists, otherwise the channel callback with this channel's
            // id and the local user id.
            private void notifyReconnecting() {
                postConnectStateChange(4, 12);

                NERtcCallbackEx mainCallback = getMainCallbackEx();
                if (mainCallback != null) {
                    mainCallback.onReconnectingStart();
                } else if (mChannelCallback != null) {
                    mChannelCallback.onReconnectingStart(getChannelId(),
                            mUserSelf.userId);
                }
            }

            @Override
            public void action() {
                // The status is checked again here because it can change during the delay, for
                // example after a reconnect or a leave.
                if (mStatus != 3) {
                    Trace.w(TAG,
                            "setupSwitchIPConnectTask action start , status "
                                    + mStatus);
                    return;
                }
                // A missing rtcConfig sends a null token to getChannelInfo instead of aborting.
                String token = rtcConfig != null ? rtcConfig.token : null;
                String channelName = mRtcLoginParam.getRoomName();
                if (TextUtils.isEmpty(channelName)) {
                    Trace.w(TAG,
                            "setupSwitchIPConnectTask channelName is invalid");
                    return;
                }
                HttpStackResponse response = getChannelInfo(token, channelName,
                        mRtcLoginParam.getUserID(), true);
                Trace.i(TAG,
                        "setupSwitchIPConnectTask getChannelInfo respone: "
                                + (response != null ? response.result : null));
                // Only HTTP 200 is accepted. A null response or any other code ends the task with
                // no change of state.
                final int SUCCESS = 200;
                if (response == null || response.code != SUCCESS) {
                    Trace.w(TAG,
                            "setupSwitchIPConnectTask response failed: "
                                    + response);
                    return;
                }
                RtcServerConfigParser parser = parserChannelInfo(response);
                // A non-zero parse code means the config cannot be used, so the task stops before
                // it compares addresses.
                int cResult = parseConfigCode(parser);
                if (cResult != 0) {
                    Trace.w(TAG,
                            "setupSwitchIPConnectTask parser failed: "
                                    + response + " , task id:" + getTaskId());
                    return;
                }
                // 根据配置信息,计算ip变化标志
                final RtcConfig config = parser.getConfig();
                final int ipMarkCode = markServerIP(config);
                // 检查 ip 是否有变化
                if (serverIpMarkCode == ipMarkCode) {
                    Trace.i(TAG,
                            "setupSwitchIPConnectTask , ip no change, task id:"
                                    + getTaskId() + " , canceled : "
                                    + isCanceled());
                    return;
                }
                // The mark is stored before the cancel check. A canceled task therefore still
                // records the new addresses, and a later task that fetches the same set will see
                // no change and will not rejoin.
                serverIpMarkCode = ipMarkCode;
                if (isCanceled()) {
                    Trace.i(TAG,
                            "setupSwitchIPConnectTask , ip changed , but canceled , task id: "
                                    + getTaskId());
                    return;
                }
                Trace.i(TAG,
                        "setupSwitchIPConnectTask , ip changed: " + ipMarkCode);
                // 重连
                if (mRtcEngine == null) {
                    Trace.w(TAG,
                            "setupSwitchIPConnectTask action , engine is null , task id: "
                                    + getTaskId());
                    return;
                }
                // If a rejoin is already under way, the new config replaces rtcConfig and the
                // retry index and count restart at 0. The status check just below then ends the
                // task, so no second rejoin begins.
                if (mStatus == 5) {
                    rtcConfig = parser.getConfig();
                    tryServerIndex = 0;
                    tryCount = 0;
                }

                if (mStatus != 3) {
                    Trace.w(TAG,
                            "setupSwitchIPConnectTask action , status "
                                    + mStatus + " , task id: " + getTaskId());
                    return;
                }
                // Pending reconnect runnables are cleared and video is stopped before the status
                // becomes 5, so only the rejoin started here drives the reconnect.
                clearReconnectRunnable();
                stopVideoForReconnect();

                // Listener notification is posted to the UI thread, while the rejoin itself
                // continues on this thread.
                postOnUI(()->{
                    notifyReconnecting();
                });

                rejoinReason = 12;
                mStatus = 5;
                // Force-join is set only for the call to processGetChannelInfoSuccess and reset
                // right after, so later normal joins are not forced. The task itself is passed
                // into that call.
                mRtcLoginParam.setForceJoin(true);
                processGetChannelInfoSuccess(mRtcLoginParam.getRoomName(),
                        mRtcLoginParam.getUserID(), parser, false, this);
                mRtcLoginParam.setForceJoin(false);
            }
        };

        // 是否延迟更新 ip ,  默认延迟 2000 毫秒
        int delay = Compat.adaptInt(CompatibleKey.KEY_SWITCH_IP_JOIN_DELAY,
                2000);
        Trace.i(TAG, "setupSwitchIPConnectTask , switch ip delay: " + delay
                + " , task id:" + switchIPConnectTask.getTaskId());
        // The task is added to the list before it is posted, so a setup call arriving in between
        // can still cancel it.
        switchLoginIPTasks.add(switchIPConnectTask);
        postOnRoomThreadDelay(switchIPConnectTask, delay);
    }

    /**
     * Converts an NV21 frame to a bitmap and reports it through the callback. Success reports code
     * 0 with the bitmap; any exception along the way reports 30001 with a null bitmap.
     */
    private void snapshot(ByteBuffer byteBuffer, int width, int height,
            int degree, NERtcTakeSnapshotCallback callback, boolean isLocal) {
        try {
            NV21ToBitmap.getInstance().init(GlobalRef.applicationContext);
            // Rewinds to 0 and copies capacity() bytes, so the whole backing buffer is read, not
            // just the bytes between the position and the limit.
            byteBuffer.position(0);
            byte[] nv21Buffer = new byte[byteBuffer.capacity()];
            byteBuffer.get(nv21Buffer);
            Bitmap bitmap = NV21ToBitmap.getInstance().nv21ToBitmap(nv21Buffer,
                    width, height);
            // The rotation is applied to the full source frame. Example: a 640x480 frame with
            // degree 90 yields a 480x640 bitmap; with degree 0 the decoded bitmap is returned as
            // is.
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                        matrix, false);
            }
            Trace.i(TAG, (isLocal ? "takeLocalSnapshot" : "takeRemoteSnapshot")
                    + " success bitmap: " + bitmap + " width: " + width
                    + " height: " + height);
            callback.onTakeSnapshotResult(0, bitmap);
        } catch (Exception e) {
            Trace.e(TAG, (isLocal ? "takeLocalSnapshot" : "takeRemoteSnapshot")
                    + " failed: " + e.getMessage());
            callback.onTakeSnapshotResult(30001, null);
        }
    }

    /**
     * Returns 30005 when there is no engine. It returns 0 without touching the engine when audio
     * of this type has already started or the user is an audience member. Otherwise it starts
     * audio and returns the engine result mapped to an RTC code.
     */
    private int startLocalAudio(int audioType) {
        Trace.i(TAG, "startLocalAudio , type: " + audioType);
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLocalAudio failed rtcEngine is null");
            return 30005;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
        if (audioInfo.isAudioStarted) {
            Trace.w(TAG,
                    "startLocalAudio cancel because has already startAudio");
            return 0;
        }
        if (isAudience()) {
            Trace.w(TAG, "startLocalAudio cancel because is audience");
            return 0;
        }
        // Audio is published if it was published before or if auto-publish is configured. Example:
        // with auto-publish off and no earlier publish, audio starts but is not published.
        boolean isListener =
                audioInfo.isLocalAudioPublished || mConfigParam.isAutoPublishAudio;
        int pubResult = startLocalAudioInternal(audioType, isListener,
                "startLocalAudio");
        // The started flag follows the result, while the published flag changes only on success,
        // so a failed start keeps the earlier publish state.
        audioInfo.isAudioStarted = (pubResult == 0);
        if (pubResult == 0) {
            audioInfo.isLocalAudioPublished = isListener;
        }
        // The stored mute state is applied even when the start failed.
        tryMuteAudioInternal(audioType);
        return engineCodeToRtcCode(pubResult);
    }

    /**
     * Returns raw engine codes: -1 when there is no engine, -3 when the config, intent or
     * projection callback is null, 403 for an audience member, and otherwise the startScreenCast
     * result. Screen share always uses the "screen-share-default" video info.
     */
    private int startLocalScreenInternal(NERtcScreenConfig screenConfig,
            Intent screenIntent, MediaProjection.Callback screenCallback,
            String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (screenConfig == null || screenIntent == null
                || screenCallback == null) {
            Trace.e(TAG,
                    "startLocalScreenInternal failed , kErrorInvalidParam ");
            return -3;
        }
        if (isAudience()) {
            Trace.w(TAG,
                    "startLocalScreenInternal cancel because is audience");
            return 403;
        }
        // bind sdk screen render
        RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf,
                "screen-share-default");
        // The render must be bound and handed to the engine before startScreenCast, so frames have
        // a sink from the start.
        initRender(mUserSelf.userId, info.videoRender, info.videoType);
        mRtcEngine.setScreenCastRender(info.videoRender);
        int pubResult = mRtcEngine.startScreenCast(
                getScreenEncoderConfigure(screenConfig), screenIntent,
                screenCallback, getChannelId());
        if (pubResult == 0) {
            // On success this channel becomes the manager's screen channel and the hardware
            // encoder's static screen-cast flag is turned on. The config, intent and callback are
            // kept on the video info, and maxProfile starts equal to the published profile.
            mRtcChannelManager.setScreenChannel(this);
            HardwareVideoEncoder.setScreenCast(true);
            info.isVideoStarted = true;
            info.isScreenStarted = true;
            info.pubProfile = screenConfig.videoProfile;
            info.maxProfile = info.pubProfile;
            info.screenConfig = screenConfig;
            info.screenIntent = screenIntent;
            info.screenCallback = screenCallback;
            if (info.videoRender != null) {
                info.videoRender.setMirror(false);
            }
            Trace.i(TAG, "startLocalScreenInternal success");
        } else {
            Trace.e(TAG, "startLocalScreenInternal failed");
        }
        // The function event is committed on both success and failure and carries the result and
        // the reason.
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true,
                "screen , pubProfile: " + info.pubProfile + " , pubRet: "
                        + pubResult + ", reason: " + reason,
                mPluginManager);
        return pubResult;
    }

    /**
     * Main stream uses the "video-default" info and every other stream type uses
     * "screen-share-default". It returns 30005 when there is no engine or video is already
     * started, and 30027 when another channel holds the camera for non-external capture. An
     * audience member gets 0 and a started flag even though no video is sent.
     */
    private int startLocalVideo(NERtcVideoStreamType streamType) {
        RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf,
                (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ?
                        "video-default" :
                        "screen-share-default");
        int pubRet;
        Trace.i(TAG,
                "startLocalVideo profile: " + info.pubProfile + " frontCamera: "
                        + mFrontCamera);
        if (mRtcEngine == null) {
            Trace.e(TAG, "startLocalVideo failed rtcEngine is null");
            return 30005;
        }
        if (info.isVideoStarted) {
            Trace.w(TAG,
                    "startLocalVideo cancel because has already startVideo or screen record.");
            return 30005;
        }
        if (isAudience()) {
            Trace.w(TAG, "startLocalVideo cancel because is audience");
            info.isVideoStarted = true;
            return 0;
        }

        // Capturing from the camera is refused with 30027 while another channel holds the camera.
        // External video skips this check.
        if (!mRtcChannelManager.isExternalVideoEnabled(streamType) &&
                mRtcChannelManager.getCameraChannel() != null &&
                mRtcChannelManager.getCameraChannel() != this) {
            Trace.w(TAG,
                    "start local video failed , because camera is occupied.");
            return 30027;
        }


        // During a rejoin (status 5) the start is only recorded: the flag is set and 0 is returned
        // without any engine call, and no camera ownership is saved.
        if (mStatus == 5) {
            // 缓存enableVideo操作
            Trace.w(TAG, "startLocalVideo but is fail over so cache it!");
            info.isVideoStarted = true;
            pubRet = 0;
        } else {
            // 停止预览
            if (mUserSelf.isVideoPreview
                    && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                mRtcEngine.stopPreview(0);
                mUserSelf.isVideoPreview = false;
            }
            if (mUserSelf.isSubVideoPreview
                    && streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                mRtcEngine.stopPreview(1);
                mUserSelf.isSubVideoPreview = false;
            }

            pubRet = startLocalVideoInternal("startLocalVideo", streamType);
            boolean isStarted = (pubRet == 0);
            info.isVideoStarted = isStarted;
            if (isStarted) {
                Trace.i(TAG, "startLocalVideo success");
            } else {
                Trace.e(TAG, "startLocalVideo failed");
                // A failed start is also reported through onError with code 50001.
                onError(50001, true);
            }

            // Camera ownership is updated from the raw engine result before the mute state is
            // applied.
            saveCameraChannelState(pubRet, streamType);
            tryMuteVideoInternal(streamType);
        }
        return engineCodeToRtcCode(pubRet);
    }

    /**
     * Returns raw codes: -1 with no engine, 403 for an audience member, and otherwise the
     * startVideo result. The function event records every engine call made here.
     */
    private int startLocalVideoInternal(String reason, NERtcVideoStreamType streamType) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (isAudience()) {
            Trace.w(TAG,
                    "startLocalVideoInternal cancel because is audience");
            return 403;
        }
        RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf,
                (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ?
                        "video-default" :
                        "screen-share-default");

        // bind sdk local render
        initRender(mUserSelf.userId, info.videoRender, info.videoType);
        // The main stream renders through the local video render and the sub stream through the
        // screen-cast render. The index passed to setVideoConfig and startVideo follows the same
        // mapping: 0 for main and 1 for sub.
        if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
            mRtcEngine.setLocalVideoRender(info.videoRender);
        } else {
            mRtcEngine.setScreenCastRender(info.videoRender);
        }

        if (mRtcChannelManager.isExternalVideoEnabled(streamType)) {
            mRtcChannelManager.createExternalCapturerIfNeeded(streamType);
        }
        // The color format is set only when a video config exists, and the KEY_VIDEO_COLOR_FORMAT
        // compat value can override the configured one.
        if (null != info.videoConfig) {
            mRtcEngine.setVideoColorFormat(Compat.adaptInt(CompatibleKey.KEY_VIDEO_COLOR_FORMAT,
                    info.videoConfig.colorFormat));
        }
        mRtcEngine.setVideoConfig(
                getVideoEncodeConfigure(streamType), getChannelId(),
                (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ? 0 : 1);
        // The current mute flag is passed in, so a stream that was muted before starting starts
        // muted.
        int pubRet = mRtcEngine.startVideo(mFrontCamera, getChannelId(),
                info.isVideoMuted,
                (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) ? 1 : 0);
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true,
                "pubProfile: " + info.pubProfile + " , pubRet: "
                        + pubRet + " , reason:" + reason, mPluginManager);
        return pubRet;
    }

    /**
     * Returns 30005 when there is no engine, the user is an audience member, or mStatus is 3. It
     * returns 0 if this stream's preview already runs, and 30027 when any channel, this one
     * included, already holds the camera for non-external capture. Otherwise it returns the mapped
     * startPreview result.
     */
    private int startVideoPreviewInner(NERtcVideoStreamType streamType) {
        int pubRet;
        if (mRtcEngine == null || isAudience() || mStatus == 3) {
            Trace.w(TAG, "startVideoPreview ERR_INVALID_OPERATION");
            pubRet = 30005;
        } else if ((streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain && mUserSelf.isVideoPreview)
                || (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub && mUserSelf.isSubVideoPreview)) {
            Trace.i(TAG, "startVideoPreview , streamType :" + streamType.name() + ", already started!");
            pubRet = 0;
        } else {

            if (!mRtcChannelManager.isExternalVideoEnabled(streamType) &&
                    mRtcChannelManager.getCameraChannel() != null) {
                Trace.w(TAG,
                        "start preview failed , because camera is occupied.");
                return 30027;
            }
            // External capture needs its capturer created before startPreview, because the camera
            // path is not used for it.
            if (mRtcChannelManager.isExternalVideoEnabled(streamType)) {
                mRtcChannelManager.createExternalCapturerIfNeeded(streamType);
            }

            pubRet = mRtcEngine.startPreview(mFrontCamera, (streamType
                    == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ? 0 :
                    1);
            // On success this channel is registered as the stream's video channel. Camera
            // ownership and the camera run stream are recorded only for camera capture, not for
            // external video.
            if (pubRet == 0) {
                if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain) {
                    mUserSelf.isVideoPreview = true;
                } else {
                    mUserSelf.isSubVideoPreview = true;
                }

                mRtcChannelManager.setVideoChannel(streamType, this);
                if (!mRtcChannelManager.isExternalVideoEnabled(streamType)) {
                    mRtcChannelManager.setCameraChannel(this);
                    mRtcChannelManager.setCameraRunChannel(streamType);
                }
            }
            pubRet = engineCodeToRtcCode(pubRet);
        }
        return pubRet;
    }

}
