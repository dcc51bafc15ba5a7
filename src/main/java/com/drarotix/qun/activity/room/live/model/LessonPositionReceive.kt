/*
 * Holds a playback position in milliseconds and whether that position is valid.
 */
package com.drarotix.qun.activity.room.live.model

data class LessonPositionReceive(
    var isValid: Boolean = false,
    var currentMs: Long = 0L
)
