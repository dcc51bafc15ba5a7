/*
 * Sends player events to the exam, video and audio auto-play delegates, which are built once, in
 * that order, around the same view. The before-hooks stop at the first delegate that returns true,
 * so an exam popup keeps video and audio from seeing that event. Reset and removal reach every
 * delegate.
 */
package com.drarotix.qun.activity.room.note.autoplay

import android.view.View
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.control.media.ControlExManager

class AutoHelper(view: View) {

    private val delegates = ArrayList<IAutoPlay>()

    init {
        delegates.add(ExamDelegate(view))
        delegates.add(VideoDelegate(view))
        delegates.add(AudioDelegate(view))
    }

    fun dispatchBeforeResume(remark: Remark): Boolean {
        for (delegate in delegates) {
            if (delegate.onBeforeResume(remark)) return true
        }
        return false
    }

    fun dispatchBeforeSeek(remark: Remark, positionMs: Long): Boolean {
        for (delegate in delegates) {
            if (delegate.onBeforeSeek(remark, positionMs)) return true
        }
        return false
    }

    fun dispatchBeforeProgress(remark: Remark, positionMs: Long): Boolean {
        for (delegate in delegates) {
            if (delegate.onBeforeProgress(remark, positionMs)) return true
        }
        return false
    }

    fun resetAll() {
        for (delegate in delegates) {
            delegate.reset()
        }

    }

    /**
     * Each delegate clears its own state only if it last triggered the removed remark's id.
     */
    fun dispatchRemarkRemoved(remark: Remark) {
        for (delegate in delegates) {
            delegate.onRemarkRemoved(remark)
        }
    }

    companion object {

        fun log(s: String) {
            ControlExManager.log(" .autoHelper: $s")
        }
    }
}
