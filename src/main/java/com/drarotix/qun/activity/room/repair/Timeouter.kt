package com.drarotix.qun.activity.room.repair

import android.view.View

/**
 * 操作出错，超时类
 */
class Timeouter(private val view: View,
                private val callback: ICallback,
                private var maxChecks: Int = 5) {

    /**
     * A negative count means stopped; a pending check then returns without effect.
     */
    private var checkCount = -1 //stop if < 0

    private val checkRunnable = Runnable { check() }

    private fun check() {
        RepairUtils.log("loopCheck $checkCount max=$maxChecks")
        if (checkCount < 0) return

        checkCount++
        // compares the count from before the increment
        if (checkCount > maxChecks + 1) {
            //时间到了
            callback.onTimeout()
        } else {
            if (callback.shouldStop()) {
                stop()
            } else {
                // Polls again after one second. Posting on the view keeps the callback on the UI
                // thread.
                view.postDelayed(checkRunnable, 1000)
            }
        }
    }

    fun stop() {
        checkCount = -1 //stop
    }

    /**
     * Restarting resets the count and drops a check already posted, so only one chain runs.
     */
    fun start() {
        view.removeCallbacks(checkRunnable)
        checkCount = 0
        check()
    }


    interface ICallback {
        /**
         * The default never stops early, so only onTimeout ends the loop.
         */
        fun shouldStop(): Boolean {
            return false
        }

        fun onTimeout()
    }
}
