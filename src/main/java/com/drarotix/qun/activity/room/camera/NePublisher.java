/*
 * Wraps a streaming capture SDK so a room screen can preview the camera, push a live stream and
 * hear about its progress. Construction builds the capture object and its streaming parameters
 * from a PublishParam. startOrStopLive then starts streaming on a background thread or asks the
 * SDK to stop. The SDK reports back through handleMessage, which updates the shared streaming
 * flag, turns codes into Callback events and broadcasts a stop code. release() tears the capture
 * down in one of three ways, chosen by the streaming and liveInitialized flags.
 */
package com.drarotix.qun.activity.room.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.netease.LSMediaCapture.Statistics;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SDK's message handler: initCapture registers this instance, so every SDK event
 * arrives in handleMessage.
 */
public final class NePublisher extends Previewer implements lsMessageHandler {
    private static final String TAG = "Publisher";

    private final PublishParam publishParam;
    private final Context context;
    private final Handler mainHandler;
    private Thread publishThread;
    private lsMediaCapture.LiveStreamingPara liveStreamingPara;
    private final Callback callback;
    /**
     * Time of the last audio-error warning, used to limit those warnings to one per ten seconds;
     * starting at 0 lets the first error through.
     */
    private long lastAudioErrorTime;
    private long lastVideoErrorTime;
    /**
     * Time of the last start/stop request that got past the one-second guard in startOrStopLive.
     */
    private long lastCheckTime;
    /**
     * Set by initAndStartLive and message 24, and cleared by error messages, message 25 and
     * release; it decides which branch release takes and whether error warnings are shown.
     */
    private boolean streaming;
    /**
     * True only once initLiveStream has succeeded; release uses it to tell a capture that never
     * went live from one that did.
     */
    private boolean liveInitialized;
    /**
     * A single Intent reused for every stop broadcast, so each send carries only the most recently
     * stored code.
     */
    private final Intent stopIntent = new Intent("LiveStreamingStopFinished");

    /**
     * initCapture runs here, so mediaCapture exists as soon as the constructor returns;
     * mainHandler is bound to the main looper whatever thread constructs this.
     */
    NePublisher(Context context, PublishParam param, Callback callback) {
        super(context);
        this.context = context;
        this.publishParam = param;
        mainHandler = new Handler(Looper.getMainLooper());
        this.callback = callback;
        initCapture();
    }

    /**
     * Returns true when nothing is missing, which includes any device below API 23. Otherwise it
     * launches one request for every missing permission and returns false, so the caller must try
     * again after the launcher's result arrives.
     */
    public static boolean checkAndRequestPermissions(BaseActivity activity, ActivityResultLauncher launcher) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                launcher.launch(permissions.toArray(new String[0]));
                return false;
            }
        }
        return true;
    }

    /**
     * Every streaming setting comes from publishParam: autoReconnect switches log upload,
     * publishUrl is passed as the record path, and videoEnabled switches QoS. The stream name is
     * only used later, in initLiveStream.
     */
    private void initCapture() {
        streaming = false;
        lsMediaCapture.LsMediaCapturePara mediaCapturePara = new lsMediaCapture.LsMediaCapturePara();
        mediaCapturePara.setContext(context.getApplicationContext());
        mediaCapturePara.setMessageHandler(this);
        mediaCapturePara.setLogLevel(lsLogUtil.LogLevel.INFO);
        mediaCapturePara.setUploadLog(publishParam.autoReconnect);
        mediaCapture = new lsMediaCapture(mediaCapturePara);
        liveStreamingPara = new lsMediaCapture.LiveStreamingPara();
        liveStreamingPara.setStreamType(publishParam.streamType);
        liveStreamingPara.setFormatType(publishParam.formatType);
        liveStreamingPara.setRecordPath(publishParam.publishUrl);
        liveStreamingPara.setQosOn(publishParam.videoEnabled);
    }


    /**
     * putExtra replaces the earlier value under the same key, so a receiver sees 1 or 2 from the
     * latest call.
     */
    private void sendStopBroadcast(int liveStreamingFinish) {
        stopIntent.putExtra("LiveStreamingStopFinished", liveStreamingFinish);
        context.sendBroadcast(stopIntent);
    }

    /**
     * Runs on publishThread. It reads mediaCapture once into a local, so the null check and both
     * calls use the same object even if release clears the field in between.
     */
    private boolean initAndStartLive() {
        lsMediaCapture capture = mediaCapture;
        liveInitialized = capture != null && capture.initLiveStream(liveStreamingPara, publishParam.streamName);
        if (liveInitialized) {
            capture.startLiveStreaming();
            streaming = true;
        }
        return liveInitialized;
    }


    /**
     * Only asks the SDK to stop. The streaming flag is cleared later, by message 25 or by release.
     */
    private void stopStreaming() {
        if (mediaCapture != null) {
            mediaCapture.stopLiveStreaming();
        }
    }

    void release() {
        // If streaming, it stops, uninitializes with false, drops the capture and broadcasts 2. If
        // never initialized, it broadcasts 1 and uninitializes with true. Once stopped, it
        // uninitializes with true and drops the capture.
        if (mediaCapture != null && streaming) {
            stopStreaming();
            mediaCapture.uninitLsMediaCapture(false);
            mediaCapture = null;
            sendStopBroadcast(2);
        } else if (!liveInitialized) {
            sendStopBroadcast(1);
            mediaCapture.uninitLsMediaCapture(true);
        } else if (mediaCapture != null) {
            mediaCapture.uninitLsMediaCapture(true);
            mediaCapture = null;
        }
        // Whatever branch ran above, the flag ends up false after release.
        if (streaming) {
            streaming = false;
        }
    }

    // "what" is the capture SDK's message code
    @Override
    public void handleMessage(int what, Object object) {
        // Each case reacts to one code. The call after the switch forwards every code, handled or
        // not, to onMessage.
        switch (what) {
            case 28:
                Log.i(TAG, "test: in handleMessage: MSG_STOP_AUDIO_CAPTURE_FINISHED");
                break;
            case 26:
                Log.i(TAG, "test: in handleMessage: MSG_STOP_VIDEO_CAPTURE_FINISHED");
                break;

            // Codes 0 to 2 all end the screen with the same fatal message.
            case 0:
            case 1:
            case 2:
                if (callback != null) {
                    callback.onFatalError("初始化直播出错，正在退出当前界面");
                }
                break;

            // Clears streaming and reports status 1, so a later startOrStopLive(true) can try
            // again.
            case 3:
                callback.onWarning("开始直播出错：" + object);
                callback.onStatusChanged(1);
                streaming = false;
                break;

            // Guarded by streaming, so a repeated stop error after the flag is already false gives
            // no further warning.
            case 4:
                if (streaming) {
                    callback.onWarning("MSG_STOP_LIVESTREAMING_ERROR  停止直播出错");
                    callback.onStatusChanged(1);
                    streaming = false;
                }
                break;

            // Example: errors at 0 s, 4 s and 10 s while streaming warn at 0 s and 10 s only,
            // because 4 s is under the 10 000 ms gap.
            case 6:
                if (streaming && (System.currentTimeMillis() - lastVideoErrorTime >= 10 * 1000L)) {
                    callback.onWarning("视频处理出错");
                    lastVideoErrorTime = System.currentTimeMillis();
                }
                break;
            case 7:
                Log.i(TAG, "test: in handleMessage, MSG_START_PREVIEW_ERROR");
                callback.onWarning("无法打开相机，可能没有相关的权限或者自定义分辨率不支持");
                break;

            case 23:
                Log.i(TAG, "test: MSG_START_PREVIEW_FINISHED");
                break;

            case 8:
                Log.i(TAG, "test: in handleMessage, MSG_RTMP_URL_ERROR");
                callback.onFatalError("MSG_RTMP_URL_ERROR，推流已停止,正在退出当前界面");
                break;

            case 24:
                Log.i(TAG, "test: MSG_START_LIVESTREAMING_FINISHED");
                callback.onStarted();
                streaming = true;
                break;

            case 25:
                Log.i(TAG, "test: MSG_STOP_LIVESTREAMING_FINISHED");
                callback.onStatusChanged(0);
                streaming = false;
                sendStopBroadcast(1);
                break;

            case 13:
                Log.i(TAG, "test: in handleMessage, MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR");
                break;
            case 14:
                Log.i(TAG, "test: in handleMessage, MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR");
                break;
            case 15:
                Log.i(TAG, "test: in handleMessage, MSG_NEW_AUDIORECORD_INSTANCE_ERROR");
                break;
            case 16:
                Log.i(TAG, "test: in handleMessage, MSG_AUDIO_START_RECORDING_ERROR");
                break;
            case 12:
                callback.onFatalError("无法开启；录音，可能没有相关的权限");
                Log.i(TAG, "test: in handleMessage, MSG_AUDIO_RECORD_ERROR");
                break;
            case 5:
                if (streaming && (System.currentTimeMillis() - lastAudioErrorTime >= 10 * 1000L)) {
                    callback.onWarning("音频处理出错");
                    lastAudioErrorTime = System.currentTimeMillis();
                }
                break;
            case 17:
                callback.onWarning("MSG_QOS_TO_STOP_LIVESTREAMING");
                Log.i(TAG, "test: in handleMessage, MSG_QOS_TO_STOP_LIVESTREAMING");
                break;
            case 41:
                callback.onFatalError("MSG_URL_FORMAT_NOT_RIGHT");
                break;
            case 42:
                callback.onFatalError("推流url为空");
                break;
            case 9:
                callback.onFatalError("MSG_URL_NOT_AUTH  直播地址不合法");
                break;
            // Copies the statistics into a Bundle under short keys and posts it to mainHandler
            // with code 35. The raw object also goes to onStatistics on the SDK's calling thread.
            case 35:
                Message msg = Message.obtain(mainHandler, 35);
                Statistics statistics = (Statistics) object;
                Bundle bdl = new Bundle();
                bdl.putInt("FR", statistics.videoEncodeFrameRate);
                bdl.putInt("VBR", statistics.videoRealSendBitRate);
                bdl.putInt("ABR", statistics.audioRealSendBitRate);
                bdl.putInt("TBR", statistics.totalRealSendBitRate);
                bdl.putInt("networkLevel", statistics.networkLevel);
                bdl.putString("resolution", statistics.videoEncodeWidth + " x " + statistics.videoEncodeHeight);
                msg.setData(bdl);
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }
                callback.onStatistics(statistics);
                break;
            // The SDK's object for code 37 is cast to a Bitmap and handed over for a snapshot.
            case 37:
                Bitmap bmpImage = (Bitmap) object;
                callback.onSnapshot(bmpImage);
                break;
            case 36:
                callback.onWarning("MSG_BAD_NETWORK_DETECT");
                break;
            case 34:
                callback.onWarning("不支持闪光灯");
                break;
            default:
                break;
        }

        // Runs after every case, so callers receive fatal and warning codes twice: once as text
        // and once raw.
        if (callback != null) {
            callback.onMessage(what, object);
        }
    }

    void onConfigChanged() {
        if (mediaCapture != null) {
            mediaCapture.onConfigurationChanged();
        }
    }

    public void enableScreenShot() {
        if (mediaCapture != null) {
            mediaCapture.enableScreenShot();
        }
    }

    // returns 1 when called again within a second, otherwise 0
    int startOrStopLive(boolean start) {
        long curTime = System.currentTimeMillis();
        // Example: a call at 1000 ms succeeds, one at 1500 ms returns 1 and leaves lastCheckTime
        // at 1000, and one at 2000 ms goes through. The guard covers start and stop alike, so a
        // stop right after a start is also refused.
        if (curTime - lastCheckTime < 1000) {
            return 1;
        } else {
            lastCheckTime = curTime;
        }
        if (start) {
            if (!streaming) {
                // A start that is still running on publishThread makes this call return 0 without
                // starting a second thread.
                if (publishThread != null) {
                    return 0;
                } else {
                    publishThread = new Thread() {
                        private void reportFailure() {
                            if (callback != null) {
                                callback.onFatalError("直播开启失败，请仔细检查推流地址, 正在退出当前界面。。。");
                            }
                        }

                        @Override
                        public void run() {
                            // Setup runs off the main thread, and any failure is reported through
                            // mainHandler, so onFatalError runs on the main thread.
                            if (!initAndStartLive()) {
                                mainHandler.post(() -> reportFailure());
                            }
                            // Clearing the field lets a later start create a new thread once this
                            // one has finished, whether it succeeded or not.
                            publishThread = null;
                        }
                    };
                    publishThread.start();
                }
            }
        } else {
            // The stop path does not check streaming; stopStreaming returns quietly if there is no
            // capture.
            stopStreaming();
        }

        return 0;
    }

    /**
     * onStatusChanged receives 1 after a start or stop error and 0 once stopping has finished.
     * onFatalError messages tell the user the screen is exiting.
     */
    public interface Callback {
        void onStarted();

        void onStatistics(Statistics statistics);

        void onSnapshot(Bitmap bm);

        void onMessage(int msgNo, Object object);

        void onWarning(String message);

        void onFatalError(String message);

        void onStatusChanged(int status);
    }
}
