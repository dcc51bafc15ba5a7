/*
 * Holds the chosen virtual-background setting for the NERTC engine as a singleton and applies or
 * removes it. Callers first store a setting with setBlurDegree or setSourcePath, each of which
 * clears the other, then call open to hand it to NERtcEx.enableVirtualBackground. Calling close
 * clears the setting and disables the effect. Both open and close return early when tooFast
 * reports a too-quick repeat. The engine's result code from open is posted to resultLiveData, and
 * a non-zero code from either call raises a toast in debuggable builds.
 */
package com.drarotix.qun.activity.room.interact.event

import androidx.lifecycle.MutableLiveData
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ToastUtil

object NeVirtualManager {
    private val tooFast = TooFastUtil()

    /**
     * Last result code from enableVirtualBackground in open, starting at 0; it is set with
     * postValue, so observers receive it on the main thread.
     */
    val resultLiveData = MutableLiveData(0)

    /**
     * Blur level, where 0 means no blur; open only applies values 1 to 3.
     */
    private var blurDegree: Int = 0
    private var sourcePath: String? = null

    private fun log(message: String) {
        NeChannelManager.logDebug(" Virtual:  $message")
    }

    fun reset() {
        sourcePath = null
        blurDegree = 0
    }

    fun close() {
        if (tooFast.isTooFast) {
            log(" close tooFast ")
            return
        }
        // The stored setting is cleared before the engine call, so isDefaultBackground is true
        // afterwards even if disabling fails.
        reset()
        val r = NERtcEx.getInstance().enableVirtualBackground(false, null)
        log(" close r=$r")
        if (r != 0) {
            if (PathUtil.isDebuggableApp()) {
                ToastUtil.showToastWithDuration(" Virtual close r=$r ", 1)
            }
        }
    }

    fun hasBlurDegree(): Boolean {
        return blurDegree > 0
    }

    fun isDefaultBackground(): Boolean {
        return !hasBlurDegree() && sourcePath == null
    }

    /**
     * A null path never matches, even when no source is stored.
     */
    fun isSameSource(path: String?): Boolean {
        return sourcePath == path && sourcePath != null
    }

    fun open() {
        if (tooFast.isTooFast) {
            log(" open tooFast ")
            return
        }
        val bgSource = NERtcVirtualBackgroundSource()
        // A non-empty path takes precedence over the blur level. With neither usable, open returns
        // without calling the engine; for example blurDegree 4 and no path does nothing.
        sourcePath.let {
            if (!it.isNullOrEmpty()) {
                // image background
                bgSource.backgroundSourceType = 2
                bgSource.source = sourcePath
            } else if (blurDegree >= 1 && blurDegree < 4) {
                // blurred background
                bgSource.backgroundSourceType = 3
                bgSource.blur_degree = blurDegree
            } else {
                return
            }
        }
        val r = NERtcEx.getInstance().enableVirtualBackground(true, bgSource)
        log(" open r=$r $bgSource ")
        resultLiveData.postValue(r)
        if (r != 0) {
            if (PathUtil.isDebuggableApp()) {
                ToastUtil.showToastWithDuration(" Virtual open r=$r $bgSource", 1)
            }
        }
    }

    /**
     * Clears any image path first, so only the blur setting remains; it takes effect on the next
     * open.
     */
    fun setBlurDegree(blurDegree: Int) {
        reset()
        this.blurDegree = blurDegree
    }

    fun setSourcePath(path: String) {
        reset()
        this.sourcePath = path
    }
}
