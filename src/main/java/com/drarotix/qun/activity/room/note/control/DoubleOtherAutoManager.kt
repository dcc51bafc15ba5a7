/*
 * Watches playback and reports when it reaches an exam remark. start sends a message to a handler
 * on the constructing thread's looper. Each message runs pollTask, which polls and re-queues
 * itself after 50 ms until running is cleared. pollExam samples only while playing and only after
 * the position moved by at least 100 ms. It then looks up the first non-deleted point within 100
 * ms and fires the callback only when that point differs from the last one, so an exam is reported
 * once per arrival.
 */
package com.drarotix.qun.activity.room.note.control

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

class DoubleOtherAutoManager(
    private val fragment: BaseFragment?,
    private val mList: ArrayList<IDoublePoint>,
    private val mediaController: IMediaController?,
    private var callback: Callback,
) {
    /**
     * Guards start against scheduling two poll chains; pollTask reads it before polling and before
     * re-queueing.
     */
    private var running = AtomicBoolean(false)
    /**
     * Starting at -1 lets the first sample pass the movement check for any position of 99 or more.
     */
    private var lastPosition = -1L
    /**
     * Compared with != (equals); it becomes null when no point is near the position.
     */
    private var currentPoint: IDoublePoint? = null

    /**
     * Looper.myLooper()!! throws if the manager is built on a thread without a Looper; all polls
     * run on that thread.
     */
    private val mHandler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            pollTask.run()
        }
    }

    private val pollTask: Runnable

    companion object

    interface Callback {
        fun onExamReached(question: ChatExamData)
    }

    init {
        // Polls every 50 ms while running
        pollTask = Runnable {
            if (running.get()) {
                pollExam()
            }
            // Checked again because the callback inside pollExam may call stop; then no further
            // message is queued.
            if (running.get()) {
                mHandler.sendEmptyMessageDelayed(0, 50)
            }
        }
    }

    private fun pollExam() {
        val mc = mediaController ?: return
        if (!mc.isPlaying) return
        val pos = mc.currentPosition
        // For example, last 4950 and now 5020 give a difference of 70, so the sample is skipped.
        // Because of abs, a backward seek of 100 ms or more also counts as movement.
        if (abs(pos - lastPosition) < 100) return
        lastPosition = pos
        val point = findPointAt(pos, 100)
        if (point != currentPoint) {
            // Passing through a stretch with no point resets this to null, so coming back to the
            // same exam later fires again.
            currentPoint = point
            if (point is Remark) {
                val question = point.question
                if (point.isExam() && question != null) {
                    callback.onExamReached(question)
                }
            }
        }
    }

    /**
     * Converts player time to the live time base through the activity's provider when the activity
     * offers one; otherwise it is returned unchanged.
     */
    private fun adjustPosition(positionMs: Long): Long {
        var pos = positionMs
        (fragment?.activity as? IGetLivePosition)?.getLivePositionProvider()?.let {
            pos = it.toLivePosition(pos)
        }
        return pos
    }

    /**
     * Scans in list order and returns the first match; the gap must be strictly below the
     * tolerance. For example, a point at 10000 matches an adjusted position of 10099 with
     * tolerance 100, but not 10100.
     */
    fun findPointAt(positionMs: Long, toleranceMs: Long): IDoublePoint? {
        val pos = adjustPosition(positionMs)
        for (point in mList) {
            if (abs(point.get() - pos) < toleranceMs && !point.isDeleted) {
                return point
            }
        }
        return null
    }

    fun setCurrentPoint(point: IDoublePoint?) {
        currentPoint = point
    }

    fun start() {
        // compareAndSet makes repeated start calls queue only one poll chain.
        if (running.compareAndSet(false, true)) {
            mHandler.sendEmptyMessage(0)
        }
    }

    fun stop() {
        running.set(false)
        // The handler is driven by messages, not posted runnables, so the queued poll message is
        // removed along with clearing the running flag.
        mHandler.removeMessages(0)
    }

}
