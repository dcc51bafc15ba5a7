/*
 * Process-wide switcher state: a Boolean LiveData for the live value plus locked, shown and
 * enabled flags, which reset restores to their defaults. The flags change only through their set
 * functions, and the live value changes through setLiveValue on the main thread.
 */
package com.drarotix.qun.activity.room.live.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Switcher 管理
 */
object SwitcherValues {

    val liveValue = MutableLiveData<Boolean>().apply {
        // postValue is delivered later on the main thread, so until then value is null and
        // isLiveOn returns false.
        postValue(true)
    }

    fun getLiveData(): MutableLiveData<Boolean> {
        return liveValue
    }


    /**
     * 是否被锁定了
     */
    @JvmStatic
    var isLocked: Boolean = false
        private set

    /**
     * 是否显示
     */
    @JvmStatic
    var isShown: Boolean = true
        private set

    /**
     * 是否启用
     */
    @JvmStatic
    var isEnabled: Boolean = true
        private set

    @JvmStatic
    fun isLiveOn(): Boolean {
        // Null counts as off, so only an explicit true returns true.
        return liveValue.value == true
    }

    @JvmStatic
    fun reset() {
        // reset writes through setLiveValue, which uses setValue, so reset must also run on the
        // main thread.
        setLiveValue(true)
        isEnabled = true
        isLocked = false
        isShown = true
    }

    @JvmStatic
    fun setLocked(locked: Boolean) {
        isLocked = locked
    }

    @JvmStatic
    fun setShown(shown: Boolean) {
        isShown = shown
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    @JvmStatic
    fun setLiveValue(value: Boolean) {
        liveValue.value = value
    }
}
