/*
 * Polls an IMediaController every 500 ms and pauses playback when it comes within 500 ms of a
 * pause point. Each list value times 1000 is compared with currentPosition. setPositionList must
 * be called before start, because the first poll reads the lateinit list.
 */
package com.drarotix.qun.activity.room.note

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import kotlin.math.abs

class PlayerPauseManager(private var mMediaController: IMediaController) {
    private lateinit var mPositionList: ArrayList<Long>
    private var lastPosition = -1L
    /**
     * Handler() binds to the creating thread's Looper, so the manager must be built on a thread
     * that has one.
     */
    private var handler: Handler = MyHandler(mMediaController)
    private var isScheduled = false
    private val pollTask: Runnable = object : Runnable {
        override fun run() {
            checkPlayback(mMediaController, this@PlayerPauseManager)
            handler.postDelayed(this, 500)
        }
    }

    companion object {
        @SuppressLint("HandlerLeak")
        class MyHandler(private var mMediaController: IMediaController)
            : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> mMediaController.pause()
                    1 -> removeCallbacksAndMessages(null)
                    else -> {}
                }
            }
        }
    }

    fun setPositionList(list: ArrayList<Long>) {
        mPositionList = list
    }

    private fun findNextPausePosition(startTime: Long): Long {
        // Returns the first match in list order, which is the nearest point only if the list is
        // ascending.
        return mPositionList.firstOrNull { it * 1000 - startTime >= 0 } ?: -1L
    }

    private fun checkPlayback(mediaController: IMediaController, manager: PlayerPauseManager) {
        val time = mediaController.currentPosition
        val nextPause = manager.findNextPausePosition(time)
        if (nextPause == -1L) {
            // With no point ahead, message 1 clears all queued work, including the poll this run
            // is about to post, so polling ends.
            manager.handler.sendEmptyMessage(1)
            return
        }
        if (!mediaController.isPlaying) {
            manager.lastPosition = time
            return
        }
        // After a pause, lastPosition blocks a new pause until playback moves 1000 ms from it.
        // Example: paused at 9800 near point 10 and resumed, 10100 is only 300 ms away, so no
        // pause is sent.
        if (abs(manager.lastPosition - time) >= 1000) {
            manager.lastPosition = -1
        }
        if (manager.lastPosition < 0 && abs(nextPause * 1000 - time) <= 500) {
            manager.handler.sendEmptyMessage(0)
        }
    }

    /**
     * isScheduled is cleared by stop, so after stop the task is posted again by start.
     */
    fun start() {
        if (!isScheduled) {
            handler.post(pollTask)
            isScheduled = true
        }
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        isScheduled = false
    }
}
