/*
 * Callback that reports whether a requested jump was saved remotely.
 */
package com.drarotix.qun.activity.room.point.data

/**
 *
 * 跳转点回调
 */
interface CallbackJumpPoint {
    fun onResult(success: Boolean)
}
