/*
 * Streams one still image as a video source for the call SDK. The constructor converts the bitmap
 * to a single I420 frame once. `onCapturerStarted` starts a background looper that sends that same
 * buffer about every `frameIntervalMs` while `resumed` is set. `stopCapture` pauses sending and
 * quits the looper. The `readerHandler` field, guarded by the object's monitor, ties the repeating
 * task to the reader that created it.
 */
package com.drarotix.qun.activity.live.live

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import com.netease.nimlib.sdk.avchat.video.AVChatExternalVideoCapturer
import com.netease.vcloud.video.effect.VideoEffect
import com.netease.vcloud.video.effect.VideoEffectFactory
import com.drarotix.qun.Xnw
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class AVImageVideoCapturer(bitmap: Bitmap) : AVChatExternalVideoCapturer() {

    private var readerHandler: Handler? = null

    private var frameCount = 0

    private var rotation = 0

    private var mirror = false

    private var width = 320

    private var height = 320

    private val resumed = AtomicBoolean(false)

    private var fps = 25

    private var frameIntervalMs = 1000 / fps

    private var yuvData: ByteArray? = null

    /**
     * Both sides must be positive and even, because I420 stores the two chroma planes at half
     * width and half height; a 320x321 bitmap is rejected.
     */
    init {
        require(!(bitmap.height <= 0 || bitmap.width <= 0 || bitmap.height % 2 != 0 || bitmap.width % 2 != 0)) { "Illegal yuv file!" }
        this.width=bitmap.width
        this.height=bitmap.height

        yuvData = convertToI420(bitmap, width, height)

    }

    /**
     * Holds the same lock as the repost check in the reader task, so once this clears
     * `readerHandler` the task cannot schedule itself again.
     */
    private fun stopReader() {
        synchronized(this) {
            if (readerHandler != null) {
                readerHandler!!.looper.quit()
                readerHandler = null
            }
        }
    }


    /**
     * Only the first call builds a reader; later calls, including the one from the first captured
     * frame, just run the superclass callback.
     */
    override fun onCapturerStarted(success: Boolean) {
        super.onCapturerStarted(success)
        if (readerHandler == null) {
            val readerThread = HandlerThread("yuv-file-reader")
            readerThread.start()
            val handler = Handler(readerThread.looper)
            readerHandler = handler
            // Runs on the reader thread. It skips sending while paused but keeps rescheduling, so
            // `resume` takes effect on the next tick without a new thread.
            handler.post(object : Runnable {
                override fun run() {
                    if (resumed.get()) {
                        captureFrame()
                    }
                    synchronized(this@AVImageVideoCapturer) { // a stopped or restarted reader has another handler, so stop here
                        if (readerHandler === handler) handler.postDelayed(this, frameIntervalMs.toLong())
                    }
                }
            })
            resume()
        }
    }

    override fun onCapturerStopped() {
        super.onCapturerStopped()

        pause()
        stopReader()
        Log.i("AVImageVideoCapturer", "stopCapture, frame count: $frameCount")

    }

    /**
     * Sends the whole cached buffer with a fresh `elapsedRealtime` timestamp, so every frame has
     * identical pixels and a new time.
     */
    fun captureFrame() {
        if (yuvData != null && yuvData!!.isNotEmpty()) {
            ++frameCount
            if (frameCount == 1) {
              onCapturerStarted(true)
            }
            val result: Int = onByteBufferFrameCaptured(
                yuvData, yuvData!!.size, width, height, rotation,
                fps, 1, SystemClock.elapsedRealtime(), mirror)
            Log.d("AVImageVideoCapturer", "onByteBufferFrameCaptured $result")
        }
    }



    /**
     * The compare-and-set makes repeated pause or resume calls no-ops; only a real state change is
     * logged.
     */
    fun pause() {
        if (resumed.compareAndSet(true, false)) {
            Log.i("AVImageVideoCapturer", "paused")
        }
    }

    fun resume() {
        if (resumed.compareAndSet(false, true)) {
            Log.i("AVImageVideoCapturer", "resumed")
        }
    }

    override fun startCapture(captureWidth: Int, captureHeight: Int,
                              captureFps: Int) {
        onCapturerStarted(true)
    }

    override fun changeCaptureFormat(captureWidth: Int, captureHeight: Int,
                                     captureFps: Int) {   }

    override fun dispose() {
    }

    override fun stopCapture() {
        onCapturerStopped()

    }


    /**
     * Builds a temporary effect instance only for this conversion and releases it afterwards.
     */
    private fun convertToI420(bitmap: Bitmap?, w: Int, h: Int): ByteArray? {
        val videoEffect=VideoEffectFactory.getVCloudEffect()
        videoEffect.init(Xnw.getContext(),true,false)

        // I420 needs w*h luma bytes plus two quarter-size chroma planes; for 320x320 that is
        // 102400 + 2*25600 = 153600 bytes.
        val i420 = ByteArray(w * h * 3 / 2)
        val byteBuffer = ByteBuffer.allocate(bitmap!!.byteCount)
        // The bitmap's raw pixel bytes are handed to `toI420` as RGBA data.
        bitmap.copyPixelsToBuffer(byteBuffer)
        val bytes: ByteArray = byteBuffer.array()

        videoEffect.toI420(bytes,VideoEffect.DataFormat.RGBA,w,h,i420)
        videoEffect.unInit()

        return  i420
    }

    fun setRotation(rotation: Int) {
        this.rotation = rotation
    }

}
