/*
 * Singleton casting flag that starts false; calling set() with the current value notifies no
 * observers.
 */
package com.drarotix.qun.activity.live.model.livedata

import androidx.lifecycle.MutableLiveData

object CastStateLiveData : MutableLiveData<Boolean>() {
    init {
        value = false
    }

    fun isCasting() = value == true

    fun set(isCasting: Boolean) {
        val before = value
        if (before != isCasting) {
            value = isCasting
        }
    }
}
