/*
 * Wraps a single integer data id in an immutable value.
 */
package com.drarotix.qun.activity.room.live.model

data class LiveResetFlag(
    val dataId: Int
)
