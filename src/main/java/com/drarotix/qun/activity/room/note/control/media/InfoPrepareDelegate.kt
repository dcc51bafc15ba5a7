/*
 * Decides, for each playback event of an IMediaController, whether a Remark near the playhead
 * should show a popup or pause playback with a prompt. Progress, resume and seek callbacks locate
 * a non-deleted Remark within 100 ms through nearestRemark and give autoHelper the first chance to
 * show a popup. Otherwise they pause once at a pause Remark that userHelper does not report as
 * used, and show it through pausePromptPresenter. pausedByPoint keeps progress checks from
 * re-triggering after a point-caused pause, and two TooFastUtil instances gate checks after seeks
 * and rapid user clicks.
 */
package com.drarotix.qun.activity.room.note.control.media

import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.PausePointPromptPresenterImpl
import com.drarotix.qun.activity.room.note.autoplay.AutoHelper
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.point.data.INoteList
import com.drarotix.qun.activity.room.point.data.PointId
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import kotlin.math.abs

class InfoPrepareDelegate(private val dataSource: INoteList
                          , private val pausePromptPresenter:PausePointPromptPresenterImpl
                          , private val autoHelper: AutoHelper, private val userHelper: UsedHelper)
    : IMediaControlHelper {

    /**
     * Set by pauseAtPoint; cleared by a user resume or by a progress callback while not playing.
     */
    private var pausedByPoint = false
    /**
     * tooFastSeek gates checkPoint after seeks, resumes and popups; tooFastClick gates repeated
     * user resume and seek actions.
     */
    private val tooFastSeek = TooFastUtil(50)
    private val tooFastClick = TooFastUtil(400)

    /**
     * When a Remark lies within 100 ms of position, autoHelper is told it was removed and both
     * helpers' state is cleared; otherwise nothing happens.
     */
    override fun resetAtPosition(position: Long) {
        val px = nearestRemark(position)
        if (px != null) {
            log("resetIfPoint do ms=$position ")
            autoHelper.dispatchRemarkRemoved(px)
            reset()
        }
    }


    /**
     * Points are checked only while playing and not already paused by a point.
     */
    override fun onPlaybackProgress(controller: IMediaController, position: Long): Boolean {
        return when {
            controller.isPlaying -> {
                when {
                    pausedByPoint -> false
                    else-> checkPoint(controller, position)
                }
            }
            else-> {
                pausedByPoint = false
                false
            }
        }
    }
    override fun onBeforeResume(controller: IMediaController): Boolean {
        if (controller.isUserAction()) {
            // A refused click returns before hidePrompt, so the current prompt stays visible.
            if (tooFastClick.isTooFast()) {
                log(" onBeforeResume return false tooFast4Click ")
                return false
            }
            pausedByPoint = false
            tooFastSeek.delayNext(50)
        }
        // Runs on every accepted resume, so leaving a point always clears its prompt first.
        hidePrompt()

        val value = controller.currentPosition
        log(" onBeforeResume current=$value ")
        val focusRemark = nearestRemark(value)
        val activePausePoint = if (null != focusRemark && focusRemark.isPause()) focusRemark else null
        // autoHelper takes precedence over pausing; a shown popup makes the resume return true.
        if (null != focusRemark && (autoHelper.dispatchBeforeResume(focusRemark))) {
            log(" onBeforeResume popup exam id=${focusRemark.id}")
            onPopupShown(focusRemark)
            return true
        }
        // An unused pause point at the resume position pauses again through runPoint and returns
        // true; every other case returns false.
        return if (null != activePausePoint) {
            if (!isUsed(activePausePoint)) runPoint(
                controller,
                activePausePoint,
                true,
            ) else false
        } else false
    }

    override fun onBeforeSeek(controller: IMediaController, fix:Long):Boolean{
        log("onBeforeSeek $fix ")
        if (controller.isUserAction()) {
            // Every user seek delays tooFastSeek, even one refused as a too-fast click, which
            // returns true.
            tooFastSeek.delayNext()
            if (tooFastClick.isTooFast()) {
                log("onBeforeSeek return true tooFast4Click ")
                return true
            }
        }
        // A target from NoteTargetSupplier is preferred; the 100 ms search around fix is the
        // fallback.
        var px: Remark? = NoteTargetSupplier.getTarget()
        if (px == null) px = nearestRemark(fix)
        val focusRemark = if (null != px && px.isPause()) px else null
        var bResult = false
        if (null != px) {
            when {
                // A popup here still yields false.
                autoHelper.dispatchBeforeSeek(px, fix) -> {
                    log(" onBeforeSeek popup exam id=${px.id}")
                    onPopupShown(px)
                    bResult = false
                }
                null != focusRemark -> {
                    // seekEx ends in jumpToPoint with isSeekEnd false, which returns false, so
                    // bResult stays false.
                    if (!isUsed(focusRemark)) bResult = seekEx(controller, focusRemark)
                }
            }
        }
        return bResult
    }

    /**
     * 查找与 fix 相差 100ms 以内、最近的未删除 Remark
     * @param fix
     */
    private fun nearestRemark(fix:Long):Remark? {
        // Scans every collected point; only non-deleted Remarks strictly under 100 ms count, and
        // ties keep the earlier point. Points at 950 and 1040 with fix 1000 give deltas 50 and 40,
        // so 1040 wins; an empty list returns null.
        var activePausePoint:IDoublePoint? = null
        val limitS = 100L
        var min = limitS
        for (i in collectPoints()) {
            val delta = abs(i.get() - fix)
            if (i is Remark && delta < min && !i.isDeleted) {
                min = delta
                activePausePoint = i
            }
            i.get()
        }
        return activePausePoint as Remark?
    }
    private fun collectPoints(): ArrayList<IDoublePoint> {
        val list = ArrayList<IDoublePoint>()
        // A new list is built per call, so the search sees the current notes.
        list.addAll(dataSource.getNotes(5).filterIsInstance<IDoublePoint>())
        return list
    }

    private fun checkPoint(controller:IMediaController, millis: Long):Boolean {
        if (millis < 0) return false
        val remark = nearestRemark(millis)
        when (remark) {
            // Leaving every Remark's window resets tooFastSeek so the next point is checked at
            // once.
            null -> tooFastSeek.reset()
            else -> {
                // The reset is skipped here, so the throttle keeps running while the playhead
                // stays in the window.
                if (tooFastSeek.isTooFast()) return false
                val already = remark.isPause()
                    val activePausePoint: Remark? = when {
                        already -> remark
                        else -> null
                    }

                return when {
                    autoHelper.dispatchBeforeProgress(remark, millis) -> {
                        log(" checkCurrent popup exam id=${remark.id}")
                        onPopupShown(remark)
                        true
                    }
                    // Several ticks may post runPoint before the first runs; runPoint rechecks the
                    // used mark, so only one pause happens.
                    null != activePausePoint && !isUsed(activePausePoint) -> {
                        // Pausing is posted to the prompt bar's queue. If there is no bar,
                        // nothing runs but true is still returned.
                        pausePromptPresenter.getPrimaryBar()?.let {
                            it.post {
                                log("checkCurrent ms=$millis id=${activePausePoint.id}")
                                runPoint(controller, activePausePoint, false)
                            }
                        }
                        true
                    }
                    else -> {
                        // A Remark that triggers nothing also resets the throttle.
                        tooFastSeek.reset()
                        false
                    }
                }
            }
        }
        return false
    }
    /**
     * 未使用的暂停点：标记已用、暂停播放并显示提示
     * @param pauseMillis
     * @param isResume
     */
    private fun runPoint(controller:IMediaController, pauseMillis: Remark, isResume: Boolean):Boolean {
        log("runPoint id=${pauseMillis.id} ms=${pauseMillis.positionMs} isUsed=${isUsed(pauseMillis)} isResume=$isResume")

        // Rechecked because a posted call runs later; marking used before pausing stops later
        // ticks from pausing again.
        return if (pauseMillis.isPause() && !isUsed(pauseMillis)) {
            log("runPoint pause ms=${pauseMillis.positionMs} ")
            markUsed(pauseMillis)
            pauseAtPoint(controller)
            pausePromptPresenter.showRemark(pauseMillis)
            true
        } else
            false
    }
    fun seekEx(controller:IMediaController, pauseMillis: Remark):Boolean {
        log("seekEx id=${pauseMillis.id} ms=${pauseMillis.positionMs} ")
        return jumpToPoint(controller, pauseMillis, false)
    }
    override fun reset() {
        log("reset")
        userHelper.reset()
        autoHelper.resetAll()
    }
    /**
     * On the popup and pause branches the result equals isSeekEnd, otherwise false; only a seek
     * end pauses after a popup.
     */
    private fun jumpToPoint(controller:IMediaController, point: Remark, isSeekEnd: Boolean):Boolean {
        log("jumpPoint id=${point.id} ms=${point.positionMs} isUsed=${isUsed(point)} isSeekEnd=$isSeekEnd")

        return if (if (isSeekEnd) autoHelper.dispatchBeforeProgress(point, point.positionMs) else autoHelper.dispatchBeforeSeek(point, point.positionMs)) {
            onPopupShown(point)
            if (isSeekEnd) controller.pause()
            isSeekEnd
        } else when {
            point.isPause() && !isUsed(point) -> {
                log("jumpPoint pause ms=${point.positionMs} ")
                markUsed(point)
                pauseAtPoint(controller)
                pausePromptPresenter.showRemark(point)
                isSeekEnd
            }
            else -> {
                hidePrompt()
                false
            }
        }
    }
    /**
     * Sets the flag before pausing so progress callbacks skip this point while still reported as
     * playing.
     */
    private fun pauseAtPoint(controller:IMediaController) {
        pausedByPoint = true
        controller.pause()
    }

    private fun hidePrompt() {
        pausePromptPresenter.reset()
    }

    /**
     * The used mark lives in userHelper, so reset clears it for every point.
     */
    private fun isUsed(point: PointId):Boolean { return userHelper.isPauseBlocked(point) }
    private fun markUsed(point: Remark) { userHelper.markDisplayed(point) }
    /**
     * A pause Remark shown as a popup counts as used, so it will not also pause; the seek throttle
     * is delayed either way.
     */
    private fun onPopupShown(point: Remark) {
        if (point.isPause()) markUsed(point)
        tooFastSeek.delayNext()
    }


    companion object {
        /**
         * Every message gets a " prepare: " prefix before going to ControlExManager.log.
         */
        private fun log(msg:String) { ControlExManager.log(" prepare: $msg") }
    }
}
