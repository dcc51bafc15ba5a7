/*
 * Wraps a single prepared flag in an immutable value.
 */
package com.drarotix.qun.activity.room.live.model

data class MediaPreparedFlag(
    val isPrepared: Boolean
)
