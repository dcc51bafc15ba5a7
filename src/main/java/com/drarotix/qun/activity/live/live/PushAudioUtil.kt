/*
 * Wraps lsMediaCapture to push an audio-only RTMP stream to mPushURL and drives it from one
 * start/stop button. The constructor builds the capture object and the streaming parameters.
 * toggleLive starts or stops the stream. The library reports progress back through handleMessage,
 * which updates isLive and makes the button clickable again. release (reached through onDestroy)
 * stops any live stream and uninitialises the capture, and showToast moves every toast onto the
 * main thread.
 */
package com.drarotix.qun.activity.live.live

import android.app.Activity
import android.os.Looper
import android.util.Log
import android.view.View
import com.netease.LSMediaCapture.lsLogUtil
import com.netease.LSMediaCapture.lsMediaCapture
import com.netease.LSMediaCapture.lsMessageHandler
import com.drarotix.qun.utils.ToastUtil

class PushAudioUtil(private val mContext: Activity, private val mPushURL: String, private val startPauseResumeBtn: View, private val listener: Listener) : lsMessageHandler {

    /**
     * onStarted fires once startLive returns true; onError is always called with an empty string
     * when startLive returns false.
     */
    interface Listener {
        fun onStarted()
        fun onError(msg:String)
    }
    /**
     * Holds the time of the last message-5 toast, so that toast is throttled to one per 10 s.
     */
    private var lastErrorTime: Long = 0
    private val logTag = "LiveAudio"

    /**
     * Set true by a successful startLive and by message 24; set false by message 25 and by
     * release.
     */
    private var isLive = false
    /**
     * Result of initLiveStream; release picks its uninit branch from this value.
     */
    private var initSuccess = false
    private var isEncodePaused: Boolean = false
    private var lastClickTime = 0L
    /**
     * Non-null while a start is pending, so a second start request only toasts instead of starting
     * another thread.
     */
    private var streamThread: Thread? = null

    private var mediaCapture: lsMediaCapture? = null
    private var liveStreamingPara: lsMediaCapture.LiveStreamingPara? = null

    init {
        initCapture()
    }

    /**
     * Uses the parameters built in initCapture; the return value equals the init result, so true
     * means init worked and startLiveStreaming was called.
     */
    private fun startLive(): Boolean {
        initSuccess = mediaCapture!!.initLiveStream(liveStreamingPara, mPushURL)
        if (mediaCapture != null && initSuccess) {
            mediaCapture!!.startLiveStreaming()
            isLive = true
            return true
        }
        return initSuccess
    }


    private fun stopLive() {
        mediaCapture?.stopLiveStreaming()
    }

    fun resumeEncode() {
        if (mediaCapture != null && isLive) {
            mediaCapture!!.resumeAudioEncode()
        }
    }

    /**
     * Clicks within 1000 ms of the last accepted click are dropped: clicks at 0, 600 and 1200 ms
     * accept the first and third. The button is made unclickable here and only messages 24 or 25
     * make it clickable again.
     */
    fun toggleLive() {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 1000) {
            return
        }
        lastClickTime = time

        startPauseResumeBtn.isClickable = false

        if (!isLive) {
            if (streamThread != null) {
                showToast("正在开启直播，请稍后。。。")
                return

            } else {
                showToast("初始化中。。。")
            }
            // The worker only posts startLive to the UI thread, so init and start run on the main
            // thread; streamThread is cleared right after the post, not after startLive finishes.
            streamThread = object : Thread() {
                override fun run() {
                    mContext.runOnUiThread {
                        if (startLive()) {
                            listener.onStarted()
                        } else {
                            showToast("直播开启失败，请仔细检查推流地址")
                            listener.onError("")
                        }
                    }
                    streamThread = null
                }
            }

            (streamThread as Thread).start()

        } else {
            // isLive stays true here until the library sends message 25.
            showToast("停止直播中，请稍等。。。")
            stopLive()
        }
    }

    fun onDestroy() {
        release()
    }

    /**
     * Only codes 24 and 25 change isLive and the button; the other listed codes only toast or log,
     * and unlisted codes are ignored.
     */
    override fun handleMessage(what: Int, obj: Any?) {
        when (what) {
            8 -> showToast("MSG_RTMP_URL_ERROR，推流已停止")

            9 -> showToast("MSG_URL_NOT_AUTH  直播地址不合法")
            36 -> showToast("MSG_BAD_NETWORK_DETECT")

            17 -> {
                showToast("MSG_QOS_TO_STOP_LIVESTREAMING")
                Log.i(logTag, "test: in handleMessage, MSG_QOS_TO_STOP_LIVESTREAMING")
            }
            41 -> showToast("MSG_URL_FORMAT_NOT_RIGHT")

            // 这些事件不处理
            10, 11, 31, 32, 35 -> {
            }

            15 -> Log.i(logTag, "test: in handleMessage, MSG_NEW_AUDIORECORD_INSTANCE_ERROR")


            3 -> showToast("开始直播出错!!")
            0, 1, 2 -> showToast("初始化直播出错")
            // The stop-error toast appears only while isLive is true.
            4 -> if (isLive) {
                showToast("MSG_STOP_LIVESTREAMING_ERROR  停止直播出错")
            }

            // 音频处理出错
            5 -> if (isLive && System.currentTimeMillis() - lastErrorTime >= 10 * 1000) {
                // With lastErrorTime 0 the first error always shows; a repeat 4 s later is dropped
                // and one 11 s later shows.
                showToast("音频处理出错")
                lastErrorTime = System.currentTimeMillis()
            }

            //正常开启
            24 -> {
                Log.i(logTag, "test: MSG_START_LIVESTREAMING_FINISHED")
                showToast("直播开始")
                isLive = true
                startPauseResumeBtn.isClickable = true
            }

            else ->
                when (what) {
                    26 -> Log.i(logTag, "test: in handleMessage: MSG_STOP_VIDEO_CAPTURE_FINISHED")
                    28 -> Log.i(logTag, "test: in handleMessage: MSG_STOP_AUDIO_CAPTURE_FINISHED")
                    25 -> {
                        Log.i(logTag, "test: MSG_STOP_LIVESTREAMING_FINISHED")
                        showToast("停止直播已完成")
                        isLive = false
                        startPauseResumeBtn.isClickable = true
                    }
                    13 -> Log.i(logTag, "test: in handleMessage, MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR")
                    14 -> Log.i(logTag, "test: in handleMessage, MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR")
                    16 -> Log.i(logTag, "test: in handleMessage, MSG_AUDIO_START_RECORDING_ERROR")
                    12 -> showToast("无法开启；录音，可能没有相关的权限")
                }
        }
    }

    fun release() {
        Log.i(logTag, "activity onDestroy")
        // While live, stop first and then uninit with false; a capture that never started, or
        // whose stream has already stopped, is uninit with true. mediaCapture is nulled unless the
        // init failed.
        if (mediaCapture != null && isLive) {
            stopLive()
            mediaCapture!!.uninitLsMediaCapture(false)
            mediaCapture = null
        } else if (!initSuccess) {
            mediaCapture!!.uninitLsMediaCapture(true)
        } else if (mediaCapture != null) {
            mediaCapture!!.uninitLsMediaCapture(true)
            mediaCapture = null
        }
        // isLive ends false whichever uninit branch ran.
        if (isLive)
            isLive = false
    }


    /**
     * Skipped unless live and isEncodePaused is false; resumeEncode above only checks that the
     * stream is live.
     */
    fun backgroundEncode() {
        if (mediaCapture != null && !isEncodePaused && isLive) {
            mediaCapture!!.backgroundAudioEncode()
        }
    }


    /**
     * 初始化mediaCapture
     */
    fun initCapture() {
        // Runs from init. It resets the flags and registers this object as the message handler, so
        // handleMessage receives the library's events. It also builds the audio-only RTMP
        // parameters with QoS on, which startLive passes to initLiveStream.
        isLive = false
        isEncodePaused = false
        val para = lsMediaCapture.LsMediaCapturePara()
        para.setContext(mContext.applicationContext)
        para.setMessageHandler(this)
        para.setLogLevel(lsLogUtil.LogLevel.INFO)       // 设置log等级
        para.setUploadLog(false)
        mediaCapture = lsMediaCapture(para)

        liveStreamingPara = lsMediaCapture.LiveStreamingPara()
        liveStreamingPara!!.setStreamType(lsMediaCapture.StreamType.AUDIO)
        liveStreamingPara!!.setFormatType(lsMediaCapture.FormatType.RTMP)
        liveStreamingPara!!.setQosOn(true)

    }


    /**
     * Callers can be on any thread; off the main looper the toast is posted through runOnUiThread,
     * otherwise it is shown at once.
     */
    private fun showToast(s: String) {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            mContext.runOnUiThread {
                ToastUtil.show(s, 0)
            }
        } else {
            ToastUtil.show(s, 0)
        }
    }

}
