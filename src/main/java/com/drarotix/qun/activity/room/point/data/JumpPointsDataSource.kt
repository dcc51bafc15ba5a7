/*
 * Contract for finding jump segments by position and requesting a jump. The outcome goes to the
 * callback given through setCallback.
 */
package com.drarotix.qun.activity.room.point.data

import com.drarotix.qun.activity.room.model.IJumpSegment

/**
 *
 * 本地数据源接口
 */
interface JumpPointsDataSource {
    /**
     * 记得回调 [CallbackJumpPoint]
     */
    fun requestJump(jumpPoint: IJumpSegment)

    /**
     * 查找指定位置的跳转点
     * 如果没找到，则返回null
     */
    fun findJumpSegment(position: Long): IJumpSegment?

    /**
     * 是否有指定位置的跳转点
     * 如果没找到，则返回false
     */
    fun containsPosition(position: Long): Boolean

    fun setCallback(callback: CallbackJumpPoint)
}
