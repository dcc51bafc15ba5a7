/*
 * Starts a remark's video when playback resumes, progresses or seeks onto it. Each hook calls
 * checkPopup. checkPopup needs a video remark with auto-play on, a position at least 100 ms from
 * the last trigger, an id other than the last one, and no continue-play state. playVideo then
 * records lastPointId and lastPosition and passes the remark to ItemViewUtil.playPointVideo.
 */
package com.drarotix.qun.activity.room.note.autoplay

import android.app.Activity
import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.utils.BaseActivityUtils
import kotlin.math.abs

class VideoDelegate(private val view: View) : IAutoPlay {

    /**
     * Id from the last video started, or 0 after reset or onRemarkRemoved clears it.
     */
    private var lastPointId = 0L
    /**
     * Starts at -10000, far from real positions. For example, after a trigger at 5000, a call at
     * 5050 differs by 50 and is ignored, while a call at 5100 passes the position check.
     */
    private var lastPosition: Long = -10000L

    /**
     * Synchronized on the delegate so that overlapping callbacks see consistent values of
     * lastPointId and lastPosition.
     */
    @Synchronized
    private fun checkPopup(remark: Remark, positionMs: Long): Boolean {
        if (!remark.isVideo()) {
            log(" checkPopup NOT video id=${remark.id} ")
            return false
        }
        if (!remark.isAutoPlay()) {
            log(" checkPopup NOT auto id=${remark.id} ")
            return false
        }
        // Ignore positions within 100 ms of the last triggered one
        if (abs(positionMs - lastPosition) < 100) {
            return false
        }
        if (remark.id == lastPointId) {
            log(" checkPopup return id=${remark.id} lastPointId=$lastPointId")
            return false
        }
        if (LiveStatusSupplier.getContinuePlay()) {
            return false
        }
        log(" checkPopup playMedia id=${remark.id} position=$positionMs")
        playVideo(remark, positionMs)
        // Returning true stops AutoHelper from passing the event on to the audio delegate.
        return true
    }

    private fun isDisablePopup(): Boolean {
        return false
    }

    private fun playVideo(remark: Remark, positionMs: Long) {
        if (remark.isVideo()) {
            setLastPointId(remark)
            lastPosition = positionMs
            log("  playMedia id=${remark.id} position=$positionMs")
            // The id and position are stored before the activity lookup, so a missing activity
            // still blocks replay of this remark.
            val activity: Activity? = BaseActivityUtils.unwrapActivity(view.context)
            if (activity != null) {
                ItemViewUtil.playPointVideo(activity as BaseActivity, remark)
            }
        }
    }

    private fun setLastPointId(point: IDoublePoint?) {
        lastPointId = point?.pointId ?: 0
    }

    override fun onBeforeResume(remark: Remark): Boolean {
        if (isDisablePopup()) {
            log(" onBeforeResume isDisablePopup id=${remark.id}")
            return false
        }
        log(" onBeforeResume lastPointId=$lastPointId id=${remark.id}")
        return checkPopup(remark, remark.get())
    }

    override fun onRemarkRemoved(remark: Remark) {
        if (lastPointId == remark.id) {
            reset()
        }
    }

    override fun onBeforeProgress(remark: Remark, positionMs: Long): Boolean {
        if (isDisablePopup()) return false
        return checkPopup(remark, positionMs)
    }

    override fun onBeforeSeek(remark: Remark, positionMs: Long): Boolean {
        log(" onBeforeSeek positionMs=$positionMs lastPointId=$lastPointId id=${remark.id}")
        return checkPopup(remark, positionMs)
    }

    override fun reset() {
        lastPosition = -10000L
        lastPointId = 0
    }

    companion object {
        private fun log(s: String) {
            AutoHelper.log(" ..VideoDelegate: $s")
        }
    }
}
