// Stand-in for NetEase's live-push SDK LSMediaCapture (com.netease.LSMediaCapture, not served by any registry). There is
// no streaming server here: the capture keeps its state and reports each step to its message
// handler, on the main thread, as done (preview started, live streaming started and stopped,
// capture stopped); no media leaves the device.
package com.netease.LSMediaCapture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.vcloud.video.render.NeteaseView;

public class lsMediaCapture {
    public static final int MSG_START_PREVIEW_FINISHED = 23;
    public static final int MSG_START_LIVESTREAMING_FINISHED = 24;
    public static final int MSG_STOP_LIVESTREAMING_FINISHED = 25;
    public static final int MSG_STOP_VIDEO_CAPTURE_FINISHED = 26;
    public static final int MSG_STOP_AUDIO_CAPTURE_FINISHED = 28;

    public enum StreamType {
        AUDIO,
        VIDEO,
        AV
    }

    public enum FormatType {
        RTMP,
        MP4,
        RTMP_AND_MP4
    }

    public enum VideoQuality {
        LOW,
        MEDIUM,
        HIGH,
        SUPER
    }

    public static class LsMediaCapturePara {
        Context context;
        lsMessageHandler messageHandler;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setMessageHandler(lsMessageHandler handler) {
            messageHandler = handler;
        }

        public void setLogLevel(lsLogUtil.LogLevel level) {
        }

        public void setUploadLog(boolean upload) {
        }
    }

    public static class LiveStreamingPara {
        StreamType streamType = StreamType.AV;

        public void setStreamType(StreamType type) {
            streamType = type;
        }

        public void setFormatType(FormatType type) {
        }

        public void setRecordPath(String path) {
        }

        public void setQosOn(boolean on) {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final lsMessageHandler handler;
    private LiveStreamingPara streamingPara;
    private boolean previewing;
    private boolean streaming;

    public lsMediaCapture(LsMediaCapturePara para) {
        handler = para.messageHandler;
    }

    /** A capture that only previews the camera. */
    public static lsMediaCapture createPreviewOnly(LsMediaCapturePara para) {
        return new lsMediaCapture(para);
    }

    private void post(int what) {
        if (handler != null) {
            mainHandler.post(() -> handler.handleMessage(what, null));
        }
    }

    public void startVideoPreview(NeteaseView view, boolean frontCamera, boolean mirrorFrontFacing,
                                  VideoQuality quality, boolean scale169) {
        previewing = true;
        post(MSG_START_PREVIEW_FINISHED);
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    /** Prepares streaming to the URL; false when the URL or the parameters are missing. */
    public boolean initLiveStream(LiveStreamingPara para, String url) {
        if (para == null || url == null || url.isEmpty()) {
            return false;
        }
        streamingPara = para;
        return true;
    }

    public void startLiveStreaming() {
        if (streamingPara != null && !streaming) {
            streaming = true;
            post(MSG_START_LIVESTREAMING_FINISHED);
        }
    }

    public void stopLiveStreaming() {
        if (streaming) {
            streaming = false;
            if (streamingPara.streamType != StreamType.AUDIO) {
                post(MSG_STOP_VIDEO_CAPTURE_FINISHED);
            }
            if (streamingPara.streamType != StreamType.VIDEO) {
                post(MSG_STOP_AUDIO_CAPTURE_FINISHED);
            }
            post(MSG_STOP_LIVESTREAMING_FINISHED);
        }
    }

    public void backgroundAudioEncode() {
    }

    public void resumeAudioEncode() {
    }

    public void onConfigurationChanged() {
    }

    public void enableScreenShot() {
    }

    /** Releases the capture; the argument tells whether streaming had already stopped. */
    public void uninitLsMediaCapture(boolean stopped) {
        streaming = false;
        previewing = false;
        streamingPara = null;
    }
}
