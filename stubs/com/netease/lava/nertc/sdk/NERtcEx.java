// Stand-in for the NetEase NERTC SDK's extended engine (com.netease.lava, not served by any
// registry). Beside the channel state of NERtc it plays the audio-mixing file locally with
// MediaPlayer and answers live-stream-task and snapshot requests through their callbacks on the
// main thread. Without a media server no stream leaves the device and no snapshot is taken.
package com.netease.lava.nertc.sdk;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;

import java.io.IOException;

public class NERtcEx extends NERtc {
    /** The result that a snapshot gets when no video frame is there to take. */
    public static final int ERR_NO_VIDEO_FRAME = 30001;
    /** Audio mixing finished playing (onAudioMixingStateChanged). */
    public static final int AUDIO_MIXING_STATE_FINISHED = 0;

    private static final NERtcEx INSTANCE = new NERtcEx();

    private NERtcStatsObserver statsObserver;
    private NERtcVideoCallback videoCallback;
    private boolean externalVideoSource;
    private boolean screenCapturing;
    private boolean previewing;
    private int currentCamera = 1;
    private MediaPlayer mixingPlayer;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    @Override
    public void release() {
        stopAudioMixing();
        screenCapturing = false;
        previewing = false;
        super.release();
    }

    public void setStatsObserver(NERtcStatsObserver observer) {
        statsObserver = observer;
    }

    public int setChannelProfile(int profile) {
        return inChannel ? ERR_INVALID_STATE : OK;
    }

    public int startVideoPreview() {
        if (inChannel || previewing) {
            return ERR_INVALID_STATE;
        }
        previewing = true;
        return OK;
    }

    public int stopVideoPreview() {
        previewing = false;
        return OK;
    }

    public int muteLocalAudioStream(boolean mute) {
        return OK;
    }

    public int setRecordDeviceMute(boolean mute) {
        return OK;
    }

    public int setPlayoutDeviceMute(boolean mute) {
        return OK;
    }

    public int enableEarback(boolean enabled, int volume) {
        return OK;
    }

    public int setEarbackVolume(int volume) {
        return OK;
    }

    public int enableAudioVolumeIndication(boolean enabled, int interval) {
        return OK;
    }

    public int getCurrentCamera() {
        return currentCamera;
    }

    public int switchCamera() {
        currentCamera = currentCamera == 0 ? 1 : 0;
        return OK;
    }

    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        return inChannel ? OK : ERR_INVALID_STATE;
    }

    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return inChannel ? OK : ERR_INVALID_STATE;
    }

    public int sendSEIMsg(String message, NERtcVideoStreamType streamType) {
        return inChannel ? OK : ERR_INVALID_STATE;
    }

    public int setExternalVideoSource(boolean enabled) {
        externalVideoSource = enabled;
        return OK;
    }

    public boolean pushExternalVideoFrame(NERtcVideoFrame frame) {
        return externalVideoSource && frame != null;
    }

    public int setVideoCallback(NERtcVideoCallback callback, boolean textureWithI420) {
        videoCallback = callback;
        return OK;
    }

    public int enableVirtualBackground(boolean enabled, NERtcVirtualBackgroundSource source) {
        return OK;
    }

    public int startScreenCapture(NERtcScreenConfig config, Intent projectionData, MediaProjection.Callback projectionCallback) {
        if (projectionData == null || screenCapturing) {
            return ERR_INVALID_STATE;
        }
        screenCapturing = true;
        return OK;
    }

    public void stopScreenCapture() {
        screenCapturing = false;
    }

    public int takeLocalSnapshot(NERtcVideoStreamType streamType, final NERtcTakeSnapshotCallback callback) {
        mainHandler.post(() -> callback.onTakeSnapshotResult(ERR_NO_VIDEO_FRAME, null));
        return OK;
    }

    public int takeRemoteSnapshot(long uid, NERtcVideoStreamType streamType, final NERtcTakeSnapshotCallback callback) {
        if (!inChannel) {
            return ERR_INVALID_STATE;
        }
        mainHandler.post(() -> callback.onTakeSnapshotResult(ERR_NO_VIDEO_FRAME, null));
        return OK;
    }

    public int addLiveStreamTask(final NERtcLiveStreamTaskInfo taskInfo, final AddLiveTaskCallback callback) {
        if (!inChannel) {
            return ERR_INVALID_STATE;
        }
        mainHandler.post(() -> callback.onAddLiveStreamTask(taskInfo.taskId, OK));
        return OK;
    }

    public int updateLiveStreamTask(final NERtcLiveStreamTaskInfo taskInfo, final UpdateLiveTaskCallback callback) {
        if (!inChannel) {
            return ERR_INVALID_STATE;
        }
        mainHandler.post(() -> callback.onUpdateLiveStreamTask(taskInfo.taskId, OK));
        return OK;
    }

    public int removeLiveStreamTask(final String taskId, final DeleteLiveTaskCallback callback) {
        if (!inChannel) {
            return ERR_INVALID_STATE;
        }
        mainHandler.post(() -> callback.onDeleteLiveStreamTask(taskId, OK));
        return OK;
    }

    public void uploadSdkInfo() {
    }

    public int startAudioDump() {
        return OK;
    }

    public int stopAudioDump() {
        return OK;
    }

    /** Plays the option's file locally, looping loopCount times, at its playback volume. */
    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        stopAudioMixing();
        if (option == null || option.path == null) {
            return ERR_INVALID_STATE;
        }
        final MediaPlayer player = new MediaPlayer();
        final int[] loopsLeft = {Math.max(1, option.loopCount)};
        try {
            player.setDataSource(option.path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            return ERR_INVALID_STATE;
        }
        player.setOnCompletionListener(mp -> {
            if (--loopsLeft[0] > 0) {
                mp.seekTo(0);
                mp.start();
            } else {
                NERtcCallback target = callback;
                if (target instanceof NERtcCallbackEx) {
                    ((NERtcCallbackEx) target).onAudioMixingStateChanged(AUDIO_MIXING_STATE_FINISHED);
                }
            }
        });
        mixingPlayer = player;
        setAudioMixingPlaybackVolume(option.playbackEnabled ? option.playbackVolume : 0);
        player.start();
        return OK;
    }

    public int stopAudioMixing() {
        if (mixingPlayer != null) {
            mixingPlayer.release();
            mixingPlayer = null;
        }
        return OK;
    }

    public int pauseAudioMixing() {
        if (mixingPlayer == null) {
            return ERR_INVALID_STATE;
        }
        mixingPlayer.pause();
        return OK;
    }

    public int resumeAudioMixing() {
        if (mixingPlayer == null) {
            return ERR_INVALID_STATE;
        }
        mixingPlayer.start();
        return OK;
    }

    public int setAudioMixingPosition(long positionMs) {
        if (mixingPlayer == null) {
            return ERR_INVALID_STATE;
        }
        mixingPlayer.seekTo((int) positionMs);
        return OK;
    }

    /** Volume 0..100 of the local playback. */
    public int setAudioMixingPlaybackVolume(int volume) {
        if (mixingPlayer == null) {
            return ERR_INVALID_STATE;
        }
        float v = Math.max(0, Math.min(100, volume)) / 100f;
        mixingPlayer.setVolume(v, v);
        return OK;
    }

    /** Volume 0..100 of what is sent to the channel; nothing is sent here. */
    public int setAudioMixingSendVolume(int volume) {
        return mixingPlayer == null ? ERR_INVALID_STATE : OK;
    }

    public long getAudioMixingCurrentPosition() {
        return mixingPlayer == null ? 0 : mixingPlayer.getCurrentPosition();
    }

    public long getAudioMixingDuration() {
        return mixingPlayer == null ? 0 : mixingPlayer.getDuration();
    }
}
