/*
 * Contract for outline managers: refresh, reset and react to data; loadPlan defaults to doing
 * nothing.
 */
package com.drarotix.qun.activity.live.fragment.mode

interface IOutlineManager {

    /**
     * 刷新数据
     */
    fun refreshData()

    /**
     * 重置数据
     */
    fun resetData()

    /**
     * 加载课程表
     */
    fun loadPlan(isAppointment: Int) {}
    fun onDataChanged()
}
