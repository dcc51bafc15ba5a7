/*
 * Holds the live status in a LiveData, read as 0 idle, 1 started, 2 ended and 4 paused, plus an
 * in-memory continue-play flag.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.live.live.livedata.LiveStatusLiveData
import com.drarotix.qun.activity.room.utils.ContinuePlaySharedPreferencesUtil

object LiveStatusSupplier {
    val statusLiveData = LiveStatusLiveData()
    private var continuePlay = false

    fun isLiveEnded(): Boolean = statusLiveData.value == 2
    fun isIdle(): Boolean = statusLiveData.value == 0
    fun isPaused(): Boolean = statusLiveData.value == 4
    fun isLiveStarted(): Boolean = statusLiveData.value == 1
    fun isStartedOrPaused(): Boolean = isLiveStarted() || isPaused()
    fun getContinuePlay(): Boolean = continuePlay

    /**
     * Writes to preferences as well, but getContinuePlay reads only the field, which starts false.
     */
    fun setContinuePlay(b: Boolean) {
        continuePlay = b
        ContinuePlaySharedPreferencesUtil.saveContinuePlay(b)
    }

    /**
     * Both setters use setValue and so must run on the main thread.
     */
    fun setStatusStarted() {
        statusLiveData.value = 1
    }

    fun setStatusPaused() {
        statusLiveData.value = 4
    }
}
