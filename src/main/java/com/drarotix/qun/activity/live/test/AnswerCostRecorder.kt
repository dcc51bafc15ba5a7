/*
 * Measures wall-clock milliseconds since the last markStart call; before any call, startTime is
 * zero.
 */
package com.drarotix.qun.activity.live.test

object AnswerCostRecorder {
    private var startTime = 0L

    @JvmStatic
    fun markStart() {
        startTime = System.currentTimeMillis()
    }
    @JvmStatic
    fun getElapsedTime(): Long {
        return System.currentTimeMillis() - startTime
    }
}
