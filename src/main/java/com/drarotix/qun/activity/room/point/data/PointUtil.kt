/*
 * Position comparison shared by point types; with Long values, only equal positions count as near.
 */
package com.drarotix.qun.activity.room.point.data

import kotlin.math.abs

/**
 * 点工具类
 */
class PointUtil {
    companion object {
        /** 两个位置，是不是累赘，小于1毫秒 */
        fun isNear(isMs: Long, otherMs: Long): Boolean {
            return abs(isMs - otherMs) < 1
        }
    }
}
