package com.drarotix.qun.activity.live.live.livedata

import androidx.lifecycle.MutableLiveData

/**
 * LiveData for the full-screen mode.
 */
class FullScreenLiveData : MutableLiveData<Boolean>() {

    /**
     * Reads false until a value has been posted, so a fresh instance counts as not full screen.
     */
    fun isFullScreen(): Boolean {
        return value ?: false
    }
}
