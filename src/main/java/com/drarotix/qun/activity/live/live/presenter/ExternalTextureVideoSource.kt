/*
 * Feeds the NERtc engine external I420 frames built from whatever bitmap an IPushVideoSource
 * currently returns. start creates a HandlerThread whose task reposts itself every intervalMs, and
 * while the resumed flag is set, each run pushes one frame. The bitmap is reconverted only when
 * the source hands back a different instance; otherwise the stored yuvData, width and height are
 * reused. stop clears the flag and quits the looper, and because the repost happens only while
 * handler still points at that thread's own handler, the loop ends there.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.vcloud.video.effect.VideoEffect
import com.netease.vcloud.video.effect.VideoEffectFactory
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class ExternalTextureVideoSource(private val source: IPushVideoSource) {
        private var lastBitmap: Bitmap? = null
        private var handler: Handler? = null
        private var yuvData: ByteArray? = null
        private var rotation = 0
        private var width = 320
        private var height = 180
        private val resumed = AtomicBoolean(false)
        private var fps = 20
        // 帧间隔（毫秒）
    private var intervalMs = 1000 / fps
    private fun pushFrame() {
            //从图片生成数据
        if (source.getBitmap() != lastBitmap) {
            log("last bitmap changed PushVideo")
            lastBitmap = source.getBitmap()
            lastBitmap?.let {
                updateFromBitmap(it)
            }
        }
        // Each frame is stamped with the current time and uses the size from the last successful
        // conversion.
        val frame = NERtcVideoFrame()
        frame.width = width
        frame.height = height
        frame.rotation = rotation
        frame.format = NERtcVideoFrame.Format.I420
        frame.timeStamp = System.currentTimeMillis()
        frame.data = yuvData
        // The pixels travel in data as I420 bytes, so no GL texture or transform matrix is given.
        frame.textureId = 0
        frame.transformMatrix = null
        NERtcEx.getInstance().pushExternalVideoFrame(frame)
    }

        private fun pause() {
            // compareAndSet logs only on an actual transition, so repeated pause calls are silent.
            if (resumed.compareAndSet(true, false)) {
                log("paused")
            }
        }

        /**
         * Shares the monitor used around the repost in start, so clearing handler cannot
         * interleave with the handler === h check. Once this returns, no further post is made.
         */
        @Synchronized
        private fun quitHandler() {
            handler?.let {
                // Quitting the looper also drops the already queued delayed run.
                it.looper.quit()
                handler = null
            }
        }

        private fun resume() {
            if (resumed.compareAndSet(false, true)) {
                log("resumed")
            }
        }

        private fun updateFromBitmap(bitmap: Bitmap) {
            // I420 subsamples chroma 2x2, so both sides must be positive and even; for example, a
            // 641x360 bitmap is rejected and the previous frame data is kept.
            if (bitmap.height <= 0 || bitmap.width <= 0 || 0 != bitmap.height % 2 || 0 != bitmap.width % 2) {
                log("Illegal yuv file!")
                return
            }
            // A null result (recycled bitmap) leaves the previous size and data untouched.
            val value = bitmapToI420(bitmap, bitmap.width, bitmap.height)
            if (value != null) {
                width = bitmap.width
                height = bitmap.height
                val data = bitmapToI420(
                    bitmap,
                    width,
                    height
                )
                yuvData = data
                log("updateIcon width=" + bitmap.width + " height=" + bitmap.height + " ")
            } else {
                log("updateIcon getYUVByBitmap FAILED!")
            }
        }

        fun start() {
            // Calling start again while a handler exists does nothing; after stop, a fresh thread
            // is created.
            if (null == handler) {
                val thread = HandlerThread("yuv-file-reader")
                thread.start()
                val h = Handler(thread.looper)
                handler = h
                h.post(object : Runnable {
                    override fun run() {
                        // Checked on every tick, so pausing stops pushing frames without ending
                        // the loop.
                        if (resumed.get()) {
                            pushFrame()
                        }
                        // Locks this source so it serializes with the synchronized quitHandler.
                        synchronized(this@ExternalTextureVideoSource) {
                            // 递归，直到外部调用quitHandler
                            if (handler === h) {
                                h.postDelayed(this, intervalMs.toLong())
                            }
                        }
                    }
                })
                // resume runs after the first post, so that first run may find the flag still
                // false and only reschedule.
                resume()
            }
        }

        fun stop() {
            pause()
            quitHandler()
        }

        companion object {
            private fun bitmapToI420(bitmap: Bitmap, width: Int, height: Int): ByteArray? {
                val vCloudEffect =
                    VideoEffectFactory.getVCloudEffect()
                vCloudEffect.init(Xnw.getInstance(), true, false)
                val yuvData =
                    ByteArray(width * height * 3 / 2)
                if (bitmap.isRecycled) {
                    return null
                }
                // The copied bytes are labelled RGBA below, which matches a bitmap stored at four
                // bytes per pixel.
                val buffer: ByteBuffer = ByteBuffer.allocate(bitmap.byteCount)
                bitmap.copyPixelsToBuffer(buffer)
                val bytes = buffer.array()
                vCloudEffect.toI420(
                    bytes,
                    VideoEffect.DataFormat.RGBA,
                    width,
                    height,
                    yuvData
                )
                return yuvData
            }

            /**
             * Each message goes to both Logcat and SdLogUtils under the same tag.
             */
            fun log(text: String) {
                Log.d("InteractIcon", text)
                SdLogUtils.d(
                    "InteractIcon",
                    "\r\n $text"
                )
            }
        }
    }
