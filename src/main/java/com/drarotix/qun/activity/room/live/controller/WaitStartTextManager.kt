/*
 * Drives a once-per-second countdown text on one TextView until the video start time held in the
 * model. refreshCountdown computes the remaining time from the OnlineData clock and formats it. It
 * shows the text only for teachers, then reposts itself on the view's handler. Rescheduling stops
 * once liveStatus is not 0, or once the model waits for a speaker, which shows a fixed teacher
 * message instead. Every visibility change goes through setCountdownVisible, which rechecks
 * liveStatus.
 */
package com.drarotix.qun.activity.room.live.controller

import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.qun.archives.widget.setContentText
import com.drarotix.qun.engine.online.OnlineData
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class WaitStartTextManager(
    private val mContentTxt: TextView,
    private val model: EnterClassModel
) {

    fun refreshCountdown() {
        if (model.liveStatus != 0) {
            setCountdownVisible(false)
            return
        }
        if (model.isWaitSpeaker()) {
            setCountdownVisible(false)
            showTeacherWaitText(model)
            return
        }

        // Whole seconds left, clamped to 0 once the start time has passed, e.g. 3725000 ms ahead
        // gives 3725.
        val deltaSeconds = max(0L, (model.getVideoStartMillis() - OnlineData.currentTimeMillis()) / 1000)
        // From one hour up the format is HH:MM:SS, e.g. 3725 gives 01:02:05; below an hour it is
        // MM:SS, e.g. 125 gives 02:05.
        val text = if (deltaSeconds >= 3600L) {
            val hours = min(99L, deltaSeconds / 3600)
            val minutes = (deltaSeconds / 60) % 60
            val seconds = deltaSeconds % 60
            String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            val minutes = deltaSeconds / 60
            val seconds = deltaSeconds % 60
            String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
        }

        // Non-teachers get no text here, but the loop below still reschedules.
        if (model.isTeacher) {
            setCountdownVisible(true)
            val pattern = mContentTxt.context.getString(R.string.fmt_live_room_wait_time)
            val timerText = String.format(Locale.CHINA, pattern, text)
            setContentText(mContentTxt, timerText)
        }
        // 每秒刷新一次
        mContentTxt.postDelayed({ refreshCountdown() }, 1_000)
    }

    private fun showTeacherWaitText(model: EnterClassModel) {
        if (model.isTeacher) {
            // Audio live is checked before recorded, so it wins if both match.
            val resId = when {
                LearnMethod.isAudioLive(model) -> R.string.str_8_3_gjskb
                LearnMethod.isRecord(model) -> R.string.live_room_wait_manual
                else -> R.string.live_room_wait_you
            }
            mContentTxt.setText(resId)
            setCountdownVisible(true)
        }
    }

    private fun setCountdownVisible(visible: Boolean) {
        // Visible only when requested and liveStatus is still 0.
        mContentTxt.visibility = if (visible && model.liveStatus == 0) View.VISIBLE else View.GONE
    }
}
