/*
 * Schedules the automatic end of a lesson, treating startTime plus one hour minus
 * OnlineData.getTimeDiff() as the milliseconds left. Construction takes one of three paths. If
 * that time has passed, the lesson finishes at once. If it is under an hour, one timer runs to it.
 * Otherwise the code first waits out startTime minus the same offset, shows a time-up notice, and
 * then starts the final countdown. Every finish goes through finishBarPresenter.finishClass(), and
 * one CountDownTimer field holds whichever timer is pending.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.os.CountDownTimer
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.concurrent.TimeUnit

class AutoFinishLessonManager(
    private val activity: BaseActivity,
    private val startTime: Long,
    private val finishBarPresenter: FinishClassBarContract.IPresenter
) {
    private var countDownTimer: CountDownTimer? = null

    init {
        // Example: if startTime minus getTimeDiff() is 20 minutes, exitTime is 80 minutes and the
        // last branch waits 20 minutes first; if it is -20 minutes, exitTime is 40 minutes and a
        // 40-minute countdown starts directly.
        val exitTime = (startTime + TimeUnit.HOURS.toMillis(1) - OnlineData.getTimeDiff())
        when {
            exitTime < 0 -> finishLessonNow()
            exitTime < TimeUnit.HOURS.toMillis(1) -> startFinishCountDown()
            else -> startFinishTimeCountDown()
        }
    }

    private fun finishLessonNow() {
        finishBarPresenter.finishClass()
    }

    private fun showTimeUpDialog() {
        MyAlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.str_10_0_aaaaa))
                .setPositiveButton(R.string.str_know, null)
                .show()
    }

    private fun startFinishCountDown() {
        val timeLast = (startTime + TimeUnit.HOURS.toMillis(1) - OnlineData.getTimeDiff())
        // This recomputes rather than reusing the value from init, so when it is reached from the
        // first timer's onFinish it uses the time at that moment; outside 0 to one hour no timer
        // is set.
        if (timeLast in 0..TimeUnit.HOURS.toMillis(1)) {
            // The interval equals the duration, so the empty onTick does nothing and only onFinish
            // acts, once, after timeLast.
            countDownTimer = object : CountDownTimer(timeLast, timeLast) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    finishLessonNow()
                }
            }.also { it.start() }
        }
    }

    private fun startFinishTimeCountDown() {
        val timeLast = (startTime - OnlineData.getTimeDiff())
        if (timeLast > 0) {
            if (countDownTimer == null) {
                countDownTimer = object : CountDownTimer(timeLast, timeLast) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        showTimeUpDialog()
                        // This replaces countDownTimer with the final timer, so cancelCountDown
                        // called afterwards stops that one.
                        startFinishCountDown()
                    }
                }
            }
            countDownTimer?.start()
        }
    }

    fun cancelCountDown() {
        // This does nothing when the lesson was finished during construction, since no timer was
        // created.
        countDownTimer?.cancel()
    }
}
