/*
 * Notified when playback reaches a pause point.
 */
package com.drarotix.qun.activity.room.point.data

/**
 * 回调
 */
interface PausePointsDataSourceCallback {

    fun onPauseReached()
}
