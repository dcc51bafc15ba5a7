/*
 * Turns the channel's latest statistics snapshot into the public stats callbacks, and stops local
 * audio, camera video and screen-share streams. statsToObserver reads mStatisticCur, mUserSelf and
 * mUserSparseArray, then pushes overall, local send, remote receive and network quality results to
 * mStatsObserver in that order. The caller-facing stop methods check mRtcEngine, clear the started
 * flags in the local user's AudioInfo or VideoInfo, and then call the matching Internal method.
 * That method talks to the engine and records a FunctionEvent. stopAllMedia and
 * stopVideoForReconnect call the Internal methods directly, so they leave the started flags as
 * they are.
 */
package com.netease.lava.nertc.impl.channel;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.stats.RTCEngineVideoSendSimulcastStats;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticAudioDeviceStats;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.statistic.StatisticChannelStats;
import com.netease.lava.nertc.reporter.statistic.StatisticRx;
import com.netease.lava.nertc.reporter.statistic.StatisticSystemInfo;
import com.netease.lava.nertc.reporter.statistic.StatisticTx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import java.util.List;

/**
 * 1. 具体API实现.
 * 2. Observer回调接收处理.
 */
public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver,
        ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {
    /**
     * Log tag passed to every Trace call in this class.
     */
    private String TAG = "RtcChannelImpl";
    /**
     * Engine that performs stopScreenCast, stopVideo and getCamera; when it is null, the
     * caller-facing stop methods return 30005 and the Internal ones return -1.
     */
    private ILavaRtcEngine mRtcEngine;
    /**
     * When null, statsToObserver returns before building any stats, so no callback fires.
     */
    private NERtcStatsObserver mStatsObserver;
    /**
     * Snapshot read by statsToObserver; its channel stats and system info must both be present or
     * nothing is reported.
     */
    private StatisticBean mStatisticCur;
    private final PluginManager mPluginManager;
    /**
     * Combined with the config's front-preview mirror flag when stopLocalScreen restores the local
     * render's mirroring.
     */
    private boolean mFrontCamera = true;
    /**
     * Holds cross-channel state consulted here: the screen channel, the camera channel and its run
     * stream type, and external video capturers.
     */
    private final RtcChannelManager mRtcChannelManager;
    private RtcConfigParam mConfigParam;

    /**
     * Local user; its audio and video info entries hold the started and muted flags the stop
     * methods read, and its up/down status becomes the first network quality entry.
     */
    public final RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * 频道中的用户列表
     */
    private final LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Any exception thrown while converting is caught and logged as a warning, so a partly built
     * report never reaches the caller; callbacks already fired stay delivered.
     */
    private void statsToObserver() {
        try {
            // Either missing piece suppresses every callback, including network quality.
            if (mStatsObserver == null || mStatisticCur == null) {
                return;
            }
            StatisticChannelStats channelStats = mStatisticCur.getChannelStats();
            StatisticSystemInfo systemInfo = mStatisticCur.getSystemInfo();
            // Both sources are needed because NERtcStats mixes system load with channel traffic
            // figures.
            if (channelStats == null || systemInfo == null) {
                return;
            }

            NERtcStats stats = new NERtcStats();
            stats.cpuTotalUsage = systemInfo.cpuTotalUsage;
            stats.memoryAppUsageRatio = systemInfo.appMemoryLoad;
            stats.memoryTotalUsageRatio = systemInfo.memoryLoad;
            stats.memoryAppUsageInKBytes = systemInfo.appMemoryUsage;
            stats.cpuAppUsage = systemInfo.cpuAppUsage;

            stats.totalDuration = channelStats.totalDuration;
            stats.txBytes = channelStats.txBytes;
            stats.txAudioBytes = channelStats.txAudioBytes;
            stats.txVideoBytes = channelStats.txVideoBytes;
            stats.rxBytes = channelStats.rxBytes;
            stats.rxAudioBytes = channelStats.rxAudioBytes;
            stats.rxVideoBytes = channelStats.rxVideoBytes;
            stats.txAudioKBitRate = channelStats.txAudioKBitRate;
            stats.rxAudioKBitRate = channelStats.rxAudioKBitRate;
            stats.txVideoKBitRate = channelStats.txVideoKBitRate;
            stats.rxVideoKBitRate = channelStats.rxVideoKBitRate;
            stats.upRtt = channelStats.upRtt;
            stats.downRtt = channelStats.downRtt;
            stats.rxAudioPacketLossRate = channelStats.rxAudioPacketLossRate;
            stats.rxVideoPacketLossRate = channelStats.rxVideoPacketLossRate;
            stats.rxAudioPacketLossSum = channelStats.rxAudioPacketLossSum;
            stats.rxVideoPacketLossSum = channelStats.rxVideoPacketLossSum;
            stats.rxAudioJitter = channelStats.rxAudioJitter;
            stats.rxVideoJitter = channelStats.rxVideoJitter;
            stats.txVideoPacketLossRate = channelStats.txVideoPacketLossRate;
            stats.txVideoPacketLossSum = channelStats.txVideoPacketLossSum;
            stats.txVideoJitter = channelStats.txVideoJitter;
            stats.txAudioPacketLossRate = channelStats.txAudioPacketLossRate;
            stats.txAudioPacketLossSum = channelStats.txAudioPacketLossSum;
            stats.txAudioJitter = channelStats.txAudioJitter;

            StatisticTx statisticTx = mStatisticCur.getStatisticTx();
            // Created even when statisticTx is null, so onLocalAudioStats and onLocalVideoStats
            // still fire, just with empty layer lists.
            NERtcAudioSendStats audioSendStats = new NERtcAudioSendStats();
            NERtcVideoSendStats videoSendStats = new NERtcVideoSendStats();
            if (statisticTx != null) {
                SparseArray<StatisticTx.AudioTxStats> audioTxStatsMap = statisticTx.audioTxStatsMap;
                // May be null; then a main stream layer keeps the default numChannels and
                // sentSampleRate of NERtcAudioLayerSendStats.
                StatisticAudioDeviceStats deviceStats = mStatisticCur.getRecordAudioDeviceStats();
                for (int i = 0; i < audioTxStatsMap.size(); ++i) {
                    StatisticTx.AudioTxStats audioTxStats = audioTxStatsMap.valueAt(i);
                    NERtcAudioLayerSendStats audioLayerSendStats = new NERtcAudioLayerSendStats();
                    // Type 0 maps to the main stream; any other value is reported as the sub
                    // stream.
                    audioLayerSendStats.streamType = audioTxStats.type == 0 ? NERtcAudioStreamType.kNERtcAudioStreamTypeMain :
                            NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                    audioLayerSendStats.rtt = audioTxStats.rtt;
                    // A muted local stream reports 0 for both mix and capture volume, whatever the
                    // engine measured.
                    boolean isAudioMuted = getAudioInfo(mUserSelf, audioTxStats.type).isAudioMuted;
                    audioLayerSendStats.volume = isAudioMuted ? 0 : audioTxStats.mixVolume;
                    audioLayerSendStats.capVolume = isAudioMuted ? 0 : audioTxStats.capVolume;
                    // Bytes per second to kilobits per second with integer division, e.g. 4100 B/s
                    // * 8 / 1000 = 32 kbps.
                    audioLayerSendStats.kbps = audioTxStats.bytesSentPerSec * 8 / 1000;
                    audioLayerSendStats.lossRate = audioTxStats.packetsLostRate;
                    if (audioLayerSendStats.streamType == NERtcAudioStreamType.kNERtcAudioStreamTypeSub) {
                        // The sub stream always reports 2 channels at 48000 Hz, without consulting
                        // the recording device.
                        audioLayerSendStats.numChannels = 2; // 写死
                        audioLayerSendStats.sentSampleRate = 48000; // 写死 48K
                    } else if (deviceStats != null) {
                        audioLayerSendStats.numChannels = deviceStats.channels;
                        // The device sample rate is treated as kilohertz, e.g. 48 becomes 48000.
                        audioLayerSendStats.sentSampleRate = deviceStats.sampleRate * 1000;
                    }
                    audioSendStats.audioLayers.add(audioLayerSendStats);
                }

                SparseArray<StatisticTx.VideoTxStats> txStatsSparseArray = statisticTx.videoTxStatsMap;
                for (int i = 0; i < txStatsSparseArray.size(); ++i) {
                    // Looking up by keyAt(i) yields the same entry as valueAt(i).
                    StatisticTx.VideoTxStats videoTxStats = txStatsSparseArray.get(txStatsSparseArray.keyAt(i));
                    NERtcVideoLayerSendStats videoLayerSendStats = new NERtcVideoLayerSendStats();
                    videoLayerSendStats.layerType = videoTxStats.videoType;
                    videoLayerSendStats.capWidth = videoTxStats.capWidth;
                    videoLayerSendStats.capHeight = videoTxStats.capHeight;
                    videoLayerSendStats.width = videoTxStats.width;
                    videoLayerSendStats.height = videoTxStats.height;
                    videoLayerSendStats.sendBitrate = videoTxStats.bytesSentPerSec * 8 / 1000;

                    // -1 marks "no layer of this level seen yet" for the main (fms) and top (fts)
                    // simulcast frame rates.
                    int fts = -1;
                    int fms = -1;
                    int targetBitrate = 0;
                    int actualBitrate = 0;
                    List<RTCEngineVideoSendSimulcastStats> simulcastStatsList =
                            videoTxStats.simulcastStats;
                    if (null != simulcastStatsList) {
                        // Bitrates are summed over every simulcast layer; only level 0 sets fms
                        // and only level 2 sets fts, and a repeated level keeps its last value.
                        for (RTCEngineVideoSendSimulcastStats sendSimulcastStats :
                                simulcastStatsList) {
                            actualBitrate +=
                                    sendSimulcastStats.getLayerRelKbps();
                            targetBitrate +=
                                    sendSimulcastStats.getLayerTargetEncodeBitrate();
                            if (sendSimulcastStats.getLevel() == 0) {
                                fms = sendSimulcastStats.getLayerSendFPS();
                            } else if (sendSimulcastStats.getLevel() == 2) {
                                fts = sendSimulcastStats.getLayerSendFPS();
                            }
                        }
                    }
                    videoLayerSendStats.targetBitrate = targetBitrate;
                    // Only the actual rate is divided by 1000, e.g. layers of 600000 and 300000
                    // give 900, while targetBitrate is passed on as summed.
                    videoLayerSendStats.encoderBitrate = actualBitrate / 1000;
                    // Falls back to the level 2 rate when no level 0 layer exists; if neither
                    // exists the -1 is clamped to 0, e.g. only level 2 at 15 fps gives 15.
                    fms = fms == -1 ? fts : fms;
                    videoLayerSendStats.encoderOutputFrameRate = Math.max(fms, 0);

                    videoLayerSendStats.captureFrameRate = videoTxStats.captureFrameRate;
                    videoLayerSendStats.sentFrameRate = Math.max(fms, 0);
                    // Render fps comes from the local user's video info for this layer type, and
                    // is 0 when none is found.
                    RtcUserInfo.VideoInfo videoInfo = findVideoInfo(mUserSelf.userId, videoTxStats.videoType);
                    videoLayerSendStats.renderFrameRate = (videoInfo != null) ? videoInfo.renderFps : 0;
                    videoLayerSendStats.encoderName = videoTxStats.codecName;

                    videoLayerSendStats.dropBwStrategyEnabled = videoTxStats.enableDropBwStrategy;
                    videoSendStats.videoLayers.add(videoLayerSendStats);
                }
            }
            // Overall, local audio and local video stats are delivered before any remote stats are
            // built.
            mStatsObserver.onRtcStats(stats);
            mStatsObserver.onLocalAudioStats(audioSendStats);
            mStatsObserver.onLocalVideoStats(videoSendStats);

            LongSparseArray<StatisticRx> statisticRxSparseArray = mStatisticCur.getStatisticRxSparseArray();
            // A null receive array is treated as having no remote users.
            int rxSize = statisticRxSparseArray != null ? statisticRxSparseArray.size() : 0;
            // With no remote entries the arrays stay null and both remote callbacks are skipped
            // below.
            NERtcAudioRecvStats[] audioRecvStats = rxSize > 0 ? new NERtcAudioRecvStats[rxSize] : null;
            NERtcVideoRecvStats[] videoRecvStats = rxSize > 0 ? new NERtcVideoRecvStats[rxSize] : null;
            // The same index fills both arrays, so audioRecvStats[i] and videoRecvStats[i] always
            // describe the same uid.
            for (int i = 0; i < rxSize; ++i) {
                long uid = statisticRxSparseArray.keyAt(i);
                StatisticRx statisticRx = statisticRxSparseArray.valueAt(i);
                {
                    NERtcVideoRecvStats rxStats = new NERtcVideoRecvStats();
                    SparseArray<StatisticRx.VideoRxStats> rxStatsSparseArray = statisticRx.videoRxStatsMap;
                    rxStats.uid = uid;
                    for (int j = 0; j < rxStatsSparseArray.size(); ++j) {
                        StatisticRx.VideoRxStats videoRxStats = rxStatsSparseArray.get(rxStatsSparseArray.keyAt(j));
                        NERtcVideoLayerRecvStats videoLayerStats = new NERtcVideoLayerRecvStats();
                        videoLayerStats.layerType = videoRxStats.videoType;
                        videoLayerStats.fps = videoRxStats.framerate;
                        videoLayerStats.width = videoRxStats.width;
                        videoLayerStats.height = videoRxStats.height;
                        videoLayerStats.receivedBitrate = videoRxStats.bytesRecvPerSec * 8 / 1000;
                        videoLayerStats.packetLossRate = videoRxStats.packetLossRate;
                        // Decoder output rate reuses the received frame rate, so it always equals
                        // fps.
                        videoLayerStats.decoderOutputFrameRate = videoRxStats.framerate;
                        videoLayerStats.rendererOutputFrameRate = videoRxStats.renderFrameRate;
                        videoLayerStats.totalFrozenTime = videoRxStats.totalFrozenTime;
                        videoLayerStats.frozenRate = videoRxStats.frozenRate;
                        videoLayerStats.decoderName = videoRxStats.codecName;
                        rxStats.layers.add(videoLayerStats);
                    }
                    videoRecvStats[i] = rxStats;
                }

                {
                    NERtcAudioRecvStats rxStats = new NERtcAudioRecvStats();
                    SparseArray<StatisticRx.AudioRxStats> rxStatsSparseArray = statisticRx.audioRxStatsMap;
                    rxStats.uid = uid;
                    for (int j = 0; j < rxStatsSparseArray.size(); ++j) {
                        StatisticRx.AudioRxStats audioRxStats = rxStatsSparseArray.valueAt(j);
                        NERtcAudioLayerRecvStats audioLayerStats = new NERtcAudioLayerRecvStats();
                        audioLayerStats.streamType = audioRxStats.type == 0 ? NERtcAudioStreamType.kNERtcAudioStreamTypeMain :
                                NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                        audioLayerStats.volume = audioRxStats.outputLevel;
                        audioLayerStats.kbps = audioRxStats.bytesRecvPerSec * 8 / 1000;
                        audioLayerStats.lossRate = audioRxStats.packetsLostRate;
                        audioLayerStats.totalFrozenTime = audioRxStats.totalFrozenTime;
                        audioLayerStats.frozenRate = audioRxStats.frozenRate;
                        rxStats.layers.add(audioLayerStats);
                    }
                    audioRecvStats[i] = rxStats;
                }
            }

            if (rxSize > 0) {
                mStatsObserver.onRemoteAudioStats(audioRecvStats);
                mStatsObserver.onRemoteVideoStats(videoRecvStats);
            }

            // One extra slot keeps the local user at index 0; remote users follow in
            // mUserSparseArray's ascending key order.
            NERtcNetworkQualityInfo[] qualityInfos = new NERtcNetworkQualityInfo[mUserSparseArray.size() + 1];
            NERtcNetworkQualityInfo localInfo = new NERtcNetworkQualityInfo();

            localInfo.userId = mUserSelf.userId;
            localInfo.upStatus = mUserSelf.upStatus;
            localInfo.downStatus = mUserSelf.downStatus;
            qualityInfos[0] = localInfo;
            int size = mUserSparseArray.size();
            for (int i = 0; i < size; ++i) {
                RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                NERtcNetworkQualityInfo info = new NERtcNetworkQualityInfo();
                info.userId = userInfo.userId;
                info.upStatus = userInfo.upStatus;
                info.downStatus = userInfo.downStatus;
                qualityInfos[i + 1] = info;
            }
            mStatsObserver.onNetworkQuality(qualityInfos);
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            Trace.w(TAG, "statsToObserver failed: " + e.getMessage());
        }
    }

    
    /**
     * Stops camera video, screen share (both the screen cast and the sub video stream) and every
     * started audio stream via the Internal methods; started flags are not cleared here.
     */
    private void stopAllMedia() {
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (videoInfo.isVideoStarted) {
            stopLocalVideoInternal("stopAllMedia", NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }

        videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (videoInfo.isVideoStarted) {
            stopLocalScreenInternal("stopAllMedia");
            stopLocalVideoInternal("stopAllMedia", NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        }

        // Walks every audio type of the local user; null entries and entries not started are
        // skipped.
        for (int i = 0; i < mUserSelf.audioMap.size(); ++i) {
            RtcUserInfo.AudioInfo ai = mUserSelf.audioMap.valueAt(i);
            if (ai != null && ai.isAudioStarted) {
                stopLocalAudioInternal(ai.audioType, "stopAllMedia");
            }
        }
    }

    
    /**
     * Returns 30005 without an engine, 0 when the stream was not started, otherwise the engine
     * result mapped by engineCodeToRtcCode.
     */
    private int stopLocalAudio(int audioType) {
        Trace.i(TAG, "stopLocalAudio , type:" + audioType);
        if (mRtcEngine == null) {
            String err = "stopLocalAudio failed rtcEngine is null";
            Trace.e(TAG, err);
            return 30005;
        }

        int ret = 0;
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
        if (audioInfo.isAudioStarted) {
            // The flag is cleared before the engine call, so it stays false even if stopping
            // fails.
            audioInfo.isAudioStarted = false;
            ret = engineCodeToRtcCode(stopLocalAudioInternal(audioType, "stopLocalAudio"));
        }
        return ret;
    }

    
    private int stopLocalScreen() {
        // Runs before the engine check, so the encoder's screen-cast mode is turned off even when
        // 30005 is returned.
        HardwareVideoEncoder.setScreenCast(false);
        if (mRtcEngine == null) {
            return 30005;
        }

        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        final IVideoRender videoRender = videoInfo.videoRender;
        if (videoRender != null) {
            // Restores normal preview mirroring: mirrored only when the config enables
            // front-preview mirroring and the front camera is in use.
            videoRender.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
        }

        // Stays 30005 when screen video was not started or no screen channel is registered with
        // the manager.
        int ret = 30005;
        if (videoInfo.isVideoStarted
                && mRtcChannelManager.getScreenChannel() != null) {
            // Manager state and both flags are reset before the engine call, so a failed
            // stopScreenCast still leaves them cleared.
            mRtcChannelManager.setScreenChannel(null);
            videoInfo.isScreenStarted = false;
            videoInfo.isVideoStarted = false;
            ret = stopLocalScreenInternal("stopLocalScreen");
        }
        return ret;
    }

    
    /**
     * Returns the raw engine result for this channel, not mapped by engineCodeToRtcCode, and
     * always records a FunctionEvent with the result and reason once an engine exists.
     */
    private int stopLocalScreenInternal(String reason) {
        if (mRtcEngine == null) {
            return -1;
        }

        int ret = mRtcEngine.stopScreenCast(getChannelId());
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "screen ret: " + ret + " , reason: " + reason, mPluginManager);
        return ret;
    }

    private int stopLocalVideo(NERtcVideoStreamType videoType) {
        Trace.i(TAG, "stopLocalVideo");
        if (mRtcEngine == null) {
            String err = "stopLocalVideo failed rtcEngine is null";
            Trace.e(TAG, err);
            return 30005;
        }

        // The sub stream cannot be stopped here while a screen channel is registered;
        // stopLocalScreen clears that channel.
        if (videoType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub && mRtcChannelManager.getScreenChannel() != null) {
            Trace.w(TAG, "stopLocalVideo failed because screen record is running.");
            return 30005;
        }

        // Main maps to the "video-default" entry and sub to the "screen-share-default" entry.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf,
                videoType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");

        boolean stop = false;
        if (videoInfo.isVideoStarted) {
            stop = true;
            videoInfo.isVideoStarted = false;
        }

        int ret = 0;
        // When the stream was not started the engine is not called and 0 is returned.
        if (stop) {
            ret = engineCodeToRtcCode(stopLocalVideoInternal("stopLocalVideo", videoType));
            // camera 已释放时，清除 camera 所在的频道
            if (!mRtcChannelManager.isExternalVideoEnabled(videoType)
                    && ret == 0) {
                // After a successful stop of camera (non-external) video, if the engine no longer
                // holds a camera, the manager's camera channel is cleared and its run type reset
                // to main.
                if (mRtcEngine.getCamera() == null) {
                    mRtcChannelManager.setCameraRunChannel(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                    mRtcChannelManager.setCameraChannel(null);
                }
            }
        }
        return ret;
    }

    
    /**
     * Returns -1 without an engine; otherwise the raw stopVideo result, also recorded in a
     * FunctionEvent.
     */
    private int stopLocalVideoInternal(final String reason, final NERtcVideoStreamType videoType) {
        if (mRtcEngine == null) {
            return -1;
        }

        // 外部视频输入时, 释放外部采集器.
        if (mRtcChannelManager.isExternalVideoEnabled(videoType)) {
            // The external capturer for this stream type is released before the engine stops the
            // stream.
            mRtcChannelManager.releaseExternalCapturerIfNeeded(videoType);
        }

        // The engine takes 0 for the main stream and 1 for the sub stream.
        int ret = mRtcEngine.stopVideo(getChannelId(), videoType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain
                        ? 0
                        : 1);
        // 记录到埋点
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "ret: " + ret + " , reason: " + reason, mPluginManager);
        return ret;
    }

    /**
     * Stops camera video and the screen cast only; unlike stopAllMedia it leaves the sub video
     * stream and all audio running, and clears no flags.
     */
    private void stopVideoForReconnect() {
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (videoInfo.isVideoStarted) {
            stopLocalVideoInternal("stopVideoForReconnect", NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }

        videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (videoInfo.isVideoStarted) {
            stopLocalScreenInternal("stopVideoForReconnect");
        }
    }

}
