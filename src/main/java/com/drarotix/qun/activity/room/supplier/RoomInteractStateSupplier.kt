/*
 * Holds one InteractStateLiveData shared by all callers; the setters move it among -1, 0, 2 and 3,
 * and init sets -1 so it has a value when first read.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.room.live.livedata.InteractStateLiveData

/**
 * 互动状态 Supplier
 */
object RoomInteractStateSupplier {

    private val stateLiveData = InteractStateLiveData()

    init {
        initState()
    }

    fun getStateLiveData() = stateLiveData

    /**
     * True for -1 or an unset value; false for 2, and for 0 or 3, which isActiveState counts as
     * active.
     */
    fun isWaiting() = stateLiveData.value != 2 && !isActiveState()

    @JvmStatic
    fun isActiveState() = stateLiveData.value == 3
            || stateLiveData.value == 0

    // 重置状态
    fun resetState() {
        stateLiveData.value = -1
    }

    // 进入互动状态
    fun enterActive() {
        stateLiveData.value = 3
    }

    // 恢复互动状态
    fun resumeActive() {
        stateLiveData.value = 3
    }

    // 清空状态
    fun clearState() {
        stateLiveData.value = -1
    }

    // 初始化状态
    fun initState() {
        stateLiveData.value = -1
    }

    // 准备等待状态
    fun setStatePending() {
        stateLiveData.value = 2
    }

    fun setStateIdle() {
        stateLiveData.value = 0
    }

}
