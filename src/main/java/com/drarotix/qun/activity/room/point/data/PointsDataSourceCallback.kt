/*
 * Receives the loaded points as a list of positioned items.
 */
package com.drarotix.qun.activity.room.point.data

/**
 * 回调
 */
interface PointsDataSourceCallback {
    fun onPointsLoaded(points: ArrayList<PositionMs>)
}
