package com.drarotix.qun.activity.live.live.livedata

import androidx.lifecycle.MutableLiveData

/**
 * LiveData for the learn device flag.
 */
class LearnDeviceLiveData : MutableLiveData<Boolean>() {

    /**
     * Reads false until a value has been posted, so an unset flag counts as not a learn device.
     */
    fun isLearnDevice(): Boolean {
        return value ?: false
    }
}
