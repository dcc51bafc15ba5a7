/*
 * Tests whether a point sits at the given playback position.
 */
package com.drarotix.qun.activity.room.point.data

/**
 * 点属性
 */
interface IsSamePoint {
    fun isSame(position: Long): Boolean
}
