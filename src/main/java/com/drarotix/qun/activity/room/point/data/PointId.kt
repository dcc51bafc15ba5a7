/*
 * Exposes a point's id, used to track and compare points.
 */
package com.drarotix.qun.activity.room.point.data

/**
 * 点附带常用的id属性
 */
interface PointId {
    val pointId: Long
}
