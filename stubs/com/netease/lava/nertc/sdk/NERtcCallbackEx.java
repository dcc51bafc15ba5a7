// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): the further
// channel events, each with an empty default.
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

public interface NERtcCallbackEx extends NERtcCallback {
    default void onUserSubStreamVideoStart(long uid, int maxProfile) {
    }

    default void onUserSubStreamVideoStop(long uid) {
    }

    default void onUserVideoStart(long uid, NERtcVideoStreamType type, int maxProfile) {
    }

    default void onUserVideoStop(long uid, NERtcVideoStreamType type) {
    }

    default void onUserAudioMute(long uid, boolean muted) {
    }

    default void onUserVideoMute(long uid, boolean muted) {
    }

    default void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted) {
    }

    default void onUserSubStreamAudioStart(long uid) {
    }

    default void onUserSubStreamAudioStop(long uid) {
    }

    default void onUserSubStreamAudioMute(long uid, boolean muted) {
    }

    default void onFirstAudioDataReceived(long uid) {
    }

    default void onFirstVideoDataReceived(long uid) {
    }

    default void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid) {
    }

    default void onFirstAudioFrameDecoded(long uid) {
    }

    default void onFirstVideoFrameDecoded(long uid, int width, int height) {
    }

    default void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height) {
    }

    default void onFirstVideoFrameRender(long uid, NERtcVideoStreamType type, int width, int height, long elapsed) {
    }

    default void onUserVideoProfileUpdate(long uid, int maxProfile) {
    }

    default void onAudioDeviceChanged(int selected) {
    }

    default void onAudioDeviceStateChange(int deviceType, int deviceState) {
    }

    default void onVideoDeviceStageChange(int deviceState) {
    }

    default void onConnectionTypeChanged(int newConnectionType) {
    }

    default void onConnectionStateChanged(int state, int reason) {
    }

    default void onReconnectingStart() {
    }

    default void onReJoinChannel(int result, long channelId) {
    }

    default void onAudioMixingStateChanged(int reason) {
    }

    default void onAudioMixingTimestampUpdate(long timestampMs) {
    }

    default void onAudioEffectFinished(int effectId) {
    }

    default void onAudioEffectTimestampUpdate(long effectId, long timestampMs) {
    }

    default void onLocalAudioVolumeIndication(int volume) {
    }

    default void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {
    }

    default void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume) {
    }

    default void onLiveStreamState(String taskId, String pushUrl, int liveState) {
    }

    default void onCameraFocusChanged(Rect rect) {
    }

    default void onCameraExposureChanged(Rect rect) {
    }

    default void onRecvSEIMsg(long uid, String seiMsg) {
    }

    default void onAudioRecording(int code, String filePath) {
    }

    default void onError(int code) {
    }

    default void onWarning(int code) {
    }

    default void onApiCallExecuted(String apiName, int result, String message) {
    }

    default void onMediaRelayStatesChange(int state, String channelName) {
    }

    default void onMediaRelayReceiveEvent(int event, int code, String channelName) {
    }

    default void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType) {
    }

    default void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {
    }

    default void onLastmileQuality(int quality) {
    }

    default void onLastmileProbeResult(LastmileProbeResult result) {
    }

    default void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer) {
    }

    default void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
    }

    default void onUserDataStart(long uid) {
    }

    default void onUserDataStop(long uid) {
    }

    default void onUserDataReceiveMessage(long uid, ByteBuffer bufferData, long bufferSize) {
    }

    default void onUserDataStateChanged(long uid) {
    }

    default void onUserDataBufferedAmountChanged(long uid, long previousAmount) {
    }

    default void onLabFeatureCallback(String key, Object param) {
    }

    default void onLocalVideoWatermarkState(NERtcVideoStreamType videoStreamType, int state) {
    }

    default void onLocalAudioFirstPacketSent(NERtcAudioStreamType audioStreamType) {
    }

    default void onLocalVideoRenderSizeChanged(NERtcVideoStreamType videoType, int width, int height) {
    }

    default void onRemoteVideoSizeChanged(long userId, NERtcVideoStreamType videoType, int width, int height) {
    }

    default void onPermissionKeyWillExpire() {
    }

    default void onUpdatePermissionKey(String key, int error, int timeout) {
    }

    default void onAsrCaptionStateChanged(int asrState, int code, String message) {
    }

    default void onAsrCaptionResult(NERtcAsrCaptionResult[] result, int resultCount) {
    }
}
