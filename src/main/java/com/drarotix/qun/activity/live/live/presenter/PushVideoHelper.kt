/*
 * Switches the NERtc local video between the camera and an external texture source that pushes
 * bitmaps, and stamps a rotation on outgoing frames. setExternalVideoEnabled drives the switch.
 * Turning it on builds the ExternalTextureVideoSource if none exists, flips the engine to external
 * input and registers the rotation callback. Turning it off undoes those steps only if a source
 * was built. Pushed bitmaps come from the IPushVideoSource given to setVideoSource, else the
 * stored bitmap; updateRotation must be called to refresh the angle the callback applies.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.graphics.Bitmap
import android.util.Log
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.room.interact.event.NeMessengerUtils
import com.drarotix.qun.activity.room.interact.event.NeVirtualManager
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.nelog.NeLogReporter
import java.lang.ref.WeakReference

class PushVideoHelper(
    keeper: IKeeper,
    private var bitmap: Bitmap,
    private var source: IPushVideoSource? = null,
) {
    /**
     * Held weakly so the helper does not keep the keeper alive; once it is collected,
     * isFullScreenLive reports false.
     */
    private val keeperRef: WeakReference<IKeeper> = WeakReference(keeper)

    private var externalSource: ExternalTextureVideoSource? = null
    /**
     * Read by videoCallback on every frame but changed only by updateRotation; 0 leaves frames
     * untouched.
     */
    private var rotation = 0

    companion object {
        fun log(text: String) {
            Log.d("PushVideo", text)
            SdLogUtils.d("PushVideo", "\r\n $text")
        }
    }

    private fun startExternalVideo(): Int {
        NeVirtualManager.close()
        ensureVideoSource()
        // Local video is disabled before the source switch and enabled again after it; the result
        // of the second enable is what gets returned and logged.
        NERtcEx.getInstance().enableLocalVideo(false)
        NERtcEx.getInstance().setExternalVideoSource(true)
        NERtcEx.getInstance().setVideoCallback(videoCallback, true)
        val ret = NERtcEx.getInstance().enableLocalVideo(true)
        externalSource?.start()
        return ret
    }

    private val videoCallback =
        NERtcVideoCallback { frame ->
            val r = rotation
            // Returns true only when a non-zero rotation was applied: with rotation 90 and a
            // frame, frame.rotation becomes 90 and true is returned, while rotation 0 returns
            // false.
            val need = (r != 0 && frame != null)
            if (need) frame.rotation = r
            need
        }

    private fun computeRotation(): Int =
        if (isFullScreenLive()) {
            (ActorVideoDataSource.getVideoMode() + 90) % 360
        } else {
            ActorVideoDataSource.getVideoMode()
        }

    private fun ensureVideoSource() {
        if (externalSource == null) {
            externalSource = ExternalTextureVideoSource(
                object : IPushVideoSource {
                    override fun getBitmap(): Bitmap? {
                        // Looked up on each call, so a source set later through setVideoSource
                        // takes effect without rebuilding; a null source or null bitmap falls back
                        // to the stored bitmap.
                        return getVideoSource()?.getBitmap() ?: this@PushVideoHelper.bitmap
                    }
                }
            )
        }
    }

    fun setExternalVideoEnabled(external: Boolean) {
        log("changeExternalVideo external=$external ")
        InteractSteamSupplier.setSteaming(external)
        var r = 0
        if (external) {
            r = startExternalVideo()
        } else {
            // If external video was never started there is no source, so the engine is left as it
            // is and r stays 0 for the log.
            externalSource?.let {
                it.stop()
                NERtcEx.getInstance().enableLocalVideo(false)
                NERtcEx.getInstance().setExternalVideoSource(false)
                NERtcEx.getInstance().setVideoCallback(videoCallback, false)
                r = NERtcEx.getInstance().enableLocalVideo(true)
            }
        }
        NeLogReporter.addLog("video", "", "external=$external ", r)
        // Peers get 1 for external and 0 for camera whatever the engine returned.
        NeMessengerUtils.broadcastVideoModeAsync(if (external) 1 else 0)
    }

    fun getVideoSource(): IPushVideoSource? {
        return source
    }

    fun isFullScreenLive(): Boolean {
        return keeperRef.get()?.getFullScreenLiveData()?.isFullScreen() ?: false
    }

    fun setBitmap(icon: Bitmap) {
        bitmap = icon
    }

    fun release() {
        log("release ")
        externalSource?.stop()
        // Cleared so a later enable builds a fresh source.
        externalSource = null
        NERtcEx.getInstance().setExternalVideoSource(false)
        NERtcEx.getInstance().setVideoCallback(videoCallback, false)
    }

    fun setVideoSource(source: IPushVideoSource?) {
        this.source = source
    }

    fun updateRotation() {
        rotation = computeRotation()
    }
}
