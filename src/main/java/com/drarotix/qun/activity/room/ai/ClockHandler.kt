/*
 * Drives an AI lesson from AiClock on the main thread: a self-repeating message checks the clock
 * about once a second and turns its readings into callbacks. startTicking sends the first message,
 * and each handled one schedules the next until the clock reports the end. At the end ticking
 * stops, onStop fires and LiveFinishManager ends the lesson. Flags let onStartLesson fire at most
 * once, and onStartPlay and onStop once per change between in-range and out-of-range positions,
 * while onPlayTick fires on each in-range tick.
 */
package com.drarotix.qun.activity.room.ai

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.live.livedata.LiveFinishManager

class ClockHandler(
        private val activity: BaseActivity,
        private var model: EnterClassModel,
        private val clock:AiClock,
        private val callback:ICallback): Handler(Looper.getMainLooper()) {
    private var isStartNotified =false
    private var isPlayNotified =false
    /**
     * Starts true so no onStop is sent before a first onStartPlay.
     */
    private var isStopNotified =true
    /**
     * Shared by the three logging helpers, so a line is written once every 16 ticks whichever
     * branch ran.
     */
    private var notifyCount =0
    interface ICallback{
        fun onStartLesson()
        fun onStartPlay()
        /**
         * 获得开始播放后到结束播放之间的定时回调
         */
        fun onPlayTick()
        fun onStop()
    }

    fun startTicking(){
        sendEmptyMessage(2334)
        log("start position=${clock.getLivePosition()} ")
    }

    fun stopTicking(){
        // Removes every pending message, including the next scheduled tick.
        removeCallbacksAndMessages(null)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what== 2334) {
            // A false result, returned only on finish, ends the repeat chain.
            if (dispatchClockState()) {
                sendEmptyMessageDelayed(2334, 1000)
            }
        }
    }

    private fun dispatchClockState(): Boolean {
        // 是否结束
        if (clock.isFinished()) {
            // Checked first, so no start or play callbacks follow the end; this onStop is sent
            // whatever isStopNotified holds.
            log("notify finish position=${clock.getLivePosition()}")
            stopTicking()
            callback.onStop()
            // 结束课程
            LiveFinishManager(activity, model).endLesson()
            return false
        }

        // 之前未开始,之后开始
        if (!clock.isBeforeOpen() && clock.isInProgress() && !isStartNotified) {
            // onStartLesson needs the open time reached and a known, unfinished position.
            isStartNotified =true
            log("notify start lesson position=${clock.getLivePosition()}")
            callback.onStartLesson()
        }

        //是否开始播放
        // 是否位置未知
        if (clock.isPositionUnknown()) {
            notifyBeforePlay()
        }
        // 是否在播放范围内
        else if (clock.isMediaInRange()) {
            // 播放
            if (!isPlayNotified) {
                // Arms the stop notice, so leaving the range later sends exactly one onStop.
                isPlayNotified =true
                isStopNotified =false
                log("notify start play position=${clock.getLivePosition()}")
                callback.onStartPlay()
            }
            notifyPlaying()
            callback.onPlayTick()
        } else {
            // 之后有播放,之后无播放
            if (!isStopNotified) {
                isStopNotified =true
                isPlayNotified =false
                log("notify stop play position=${clock.getLivePosition()}")
                callback.onStop()
            }
            notifyAfterPlay()
        }
        return true
    }

    private fun notifyBeforePlay() {
        // Post-increment means counts 0, 16, 32 and so on log, and the fifteen counts between them
        // do not.
        if (notifyCount++ % 16 == 0) {
            log("hash=${hashCode()} notify before play current=${clock.positionMs}" +
                    " end=${clock.seekBaseMs}")
        }
    }

    private fun notifyPlaying() {
        if (notifyCount++ % 16 == 0) {
            log("hash=${hashCode()} notify play position=${clock.positionMs} isNotifyStopPlay=$isStopNotified" +
                    " end=${clock.seekBaseMs}")
        }
    }

    private fun notifyAfterPlay() {
        if (notifyCount++ % 16 == 0) {
            log("hash=${hashCode()} notify after play current=${clock.positionMs} end=${clock.seekBaseMs}")
        }
    }

    companion object {
        private fun log(ss: String) {
            AiClock.log(" .ClockHandler $ss")
        }
    }
}
