/*
 * Decides when an unanswered exam Remark should pop up during playback, and shows it. Resume, seek
 * and position-change callbacks all go through checkPopup. checkPopup compares against two shared
 * fields: the position where the last exam was shown and the id of the last shown point. reset,
 * onRemarkRemoved and onRemarkShown change that state. Resume and position-change popups are
 * suppressed while isPopupDisabled holds.
 */
package com.drarotix.qun.activity.room.note.control.media

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import java.lang.ref.WeakReference

class ExamHelper(activity: BaseActivity) {

    companion object {
        private fun log(msg: String) {
            ControlExManager.log(" .examHelper: " + msg)
        }
    }

    /**
     * Held weakly so the helper does not keep the activity alive; when it is gone, isPopupDisabled
     * returns false and showExam stops early.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Starts far below zero so that a first check at any non-negative position is at least 100
     * away.
     */
    private var position: Long = -10000
    private var lastPointId: Long = 0

    fun onBeforeResume(m: Remark): Boolean {
        return if (isPopupDisabled()) {
            log(" onBeforeResume isDisablePopup id=" + m.id)
            false
        } else {
            log(" onBeforeResume lastPointId=" + lastPointId + " id=" + m.id)
            checkPopup(m, m.get())
        }
    }

    /**
     * Unlike resume and position changes, seeking is not gated by isPopupDisabled.
     */
    fun onBeforeSeek(m: Remark, mp: Long): Boolean {
        log(" onBeforeSeek positionMs=" + mp + " lastPointId=" + lastPointId + " id=" + m.id)
        return checkPopup(m, mp)
    }

    fun onPositionChanged(m: Remark, mp: Long): Boolean {
        return if (isPopupDisabled()) false else checkPopup(m, mp)
    }

    fun reset() {
        position = -10000
        lastPointId = 0
    }

    /**
     * 删除题
     */
    fun onRemarkRemoved(m: Remark) {
        // Clears both fields only if the removed remark is the last one recorded.
        if (lastPointId == m.id) reset()
    }

    /**
     * 自动弹题
     */
    fun onRemarkShown(m: Remark) {
        if (m.isExam()) {
            lastPointId = m.id
        }
    }

    /**
     * Synchronized so that reading position and lastPointId and writing them in showExam happen as
     * one step per call.
     */
    @Synchronized
    private fun checkPopup(m: Remark, mp: Long): Boolean {
        return if (!m.isExam()) {
            log(" checkPopup NOT exam id=" + m.id + " ")
            false
        } else if (m.question.isAnswer == 1) {
            log(" checkPopup isExamAnswered id=" + m.id + " ")
            false
        } else {
            // Example: the last exam was shown at 5000. A check at 5080 gives 80 and is dropped,
            // while 5100 gives 100 and goes on to the id check.
            val dataLong = Math.abs(mp - position)
            if (dataLong < 100) {
                return false
            }
            if (m.id == lastPointId) {
                log(" checkPopup return id=" + m.id + " lastPointId=" + lastPointId)
                return false
            }
            log(" checkPopup showExam id=" + m.id + " position=" + mp)
            showExam(m, mp)
            true
        }
    }


    private fun isPopupDisabled(): Boolean {
        activityRef.get()?.let { activity ->
            val model = getLiveModel(activity)
            if (model != null) {
                return model.isMaster
            }
        }
        return false
    }

    private fun setLastPointId(point: IDoublePoint?) {
        lastPointId = point?.pointId ?: 0
    }

    private fun showExam(m: Remark, position: Long) {
        val exam = m.question ?: return
        // State is recorded before the activity lookup, so the same remark is not retried even
        // when the activity is gone.
        setLastPointId(m)
        this.position = position
        log("  showExam id=" + m.id + " position=" + position)
        val activity = activityRef.get() ?: return
        // Activities that implement the chat listener handle the exam themselves. Others get a
        // LiveQuestionUtil built from the activity's live model.
        if (activity is OnChatFragmentInteractionListener) {
            activity.onExamReceived(exam)
        } else {
            log("  showExam new id=" + m.id + " position=" + position)
            val util = LiveQuestionUtil(activity, getLiveModel(activity))
            util.onProgress(2)
            util.showExam(exam, false)
        }
    }
}
