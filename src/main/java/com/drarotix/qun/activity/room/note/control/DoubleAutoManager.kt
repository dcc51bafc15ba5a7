/*
 * Polls the playback position once a second on the view's message queue, and passes the exam data
 * of the remark at each newly reached second to the popup listener. start posts the first tick,
 * each tick reposts itself while the running flag is set, and stop clears the flag and drops any
 * pending ticks.
 */
package com.drarotix.qun.activity.room.note.control

import android.view.View
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.room.note.data.DoubleNoteDataSourceImpl
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import java.util.concurrent.atomic.AtomicBoolean

class DoubleAutoManager(
    private val view: View,
    private val dataSource: DoubleNoteDataSourceImpl,
    private val livePosition: ILivePosition?,
    private var popupListener: OnChatFragmentInteractionListener
) {
    private val running = AtomicBoolean(false)
    /**
     * Second last looked up: 65400 and 65900 ms both give 65, so only the first of those ticks
     * queries the data source. stop does not reset it.
     */
    private var lastSecond = -1

    // Checks the current position once a second while running
    private val tickTask = Runnable {
        if (running.get()) {
            checkExamAtPosition()
        }
        rescheduleIfRunning()
    }

    private fun checkExamAtPosition() {
        val position = livePosition?.getLivePosition() ?: return
        val second = livePosition.convertPosition(position) / 1000L
        if (lastSecond == second.toInt()) return
        lastSecond = second.toInt()
        val remark = dataSource.findRemark(second.toInt())
        if (remark != null && remark.questionChatBaseData is ChatExamData) {
            popupListener.onExamReceived(remark.questionChatBaseData as ChatExamData)
        }
    }

    private fun rescheduleIfRunning() {
        if (running.get()) {
            view.postDelayed(tickTask, 1000L)
        }
    }

    fun start() {
        // compareAndSet keeps repeated start calls from posting a second tick chain.
        if (running.compareAndSet(false, true)) {
            view.post(tickTask)
        }
    }

    fun stop() {
        running.set(false)
        view.removeCallbacks(tickTask)
    }
}
