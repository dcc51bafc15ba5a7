package com.drarotix.qun.activity.live.live.interact

// 修复布局相关
interface OnRepairLayoutVisibilityListener {
    /**
     * 展示修复布局
     */
    fun onRepairLayoutShow()

    /**
     * 隐藏修复布局
     */
    fun onRepairLayoutHide()
}
