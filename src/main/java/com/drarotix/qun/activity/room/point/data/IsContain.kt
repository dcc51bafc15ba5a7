/*
 * Tests whether a point covers the given playback position.
 */
package com.drarotix.qun.activity.room.point.data

/**
 * 点属性
 */
interface IsContain {
    fun contain(position: Long): Boolean
}
