/*
 * Carries a single success flag in an immutable value.
 */
package com.drarotix.qun.activity.room.live.model

data class LessonStartFlag(
    val isSuccess: Boolean
)
