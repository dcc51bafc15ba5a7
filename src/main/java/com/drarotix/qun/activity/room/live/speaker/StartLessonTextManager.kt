/*
 * Every second on the main looper, rewrites the bar text with the time left until the video
 * starts. It stops once model.liveStatus is nonzero. When the lesson waits for the speaker, it
 * shows the waiting text, calls onPrepareLesson and stops rescheduling. Until views exist it
 * retries every second instead. cancelCountdown drops every pending message.
 */
package com.drarotix.qun.activity.room.live.speaker

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.engine.online.OnlineData
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class StartLessonTextManager(context: Context, private val model: EnterClassModel,
                             private val iViewList: MutableList<StartLessonBarContract.IView>, private val callback: StartLessonBarContract.ICallback) {
    private val countdownFormat: String = context.getString(R.string.fmt_start_lesson_countdown)
    private val waitingText: String = context.getString(R.string.please_start_lesson)
    /**
     * Returning true marks every message as handled; the message contents are never read.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        updateCountdown()
        true
    })

    init {
        handler.sendEmptyMessage(0)
    }

    private fun setTextOnViews(text: String) {
        for (view in iViewList) {
            view.setText(text)
        }
    }

    private fun showWaitingText() {
        setTextOnViews(waitingText)
        callback.onPrepareLesson()
    }

    fun updateCountdown() {
        if (model.liveStatus != 0) {
            // 课程已开始，不再更新倒计时
            return
        }
        if (model.isWaitSpeaker()) {
            // 还没有添加view时，1秒后再试
            if (iViewList.isEmpty()) {
                handler.sendEmptyMessageDelayed(0, 1000)
                return
            }
            showWaitingText()
            return
        }
        // Seconds left until videoStartMillis, clamped at 0.
        val remainingSeconds = max(0L,
                (model.getVideoStartMillis() - OnlineData.getCurrentTime()) / 1000)
        // Example: 3725 seconds gives "01:02:05" and 125 gives "02:05". Hours are capped at 99, so
        // 400000 seconds gives "99:06:40".
        val timeFormat =
            if (remainingSeconds >= 3600) {
                String.format(Locale.ENGLISH, "%02d:%02d:%02d", min(99L, remainingSeconds / 3600),
                        remainingSeconds / 60 % 60, remainingSeconds % 60)
            } else {
                String.format(Locale.ENGLISH, "%02d:%02d", remainingSeconds / 60, remainingSeconds % 60)
            }
        val text = String.format(Locale.CHINA, countdownFormat, timeFormat)
        setTextOnViews(text)
        handler.sendEmptyMessageDelayed(0, 1000)
    }

    fun cancelCountdown() {
        handler.removeCallbacksAndMessages(null)
    }
}
