/*
 * Parcelable value holding a course id, a chapter id, a second count and an integer type, all
 * defaulting to zero.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class EndPoint(
    val course_id: Int = 0,
    val chapter_id: Int = 0, // 章节id
    val second: Int = 0,
    val type: Int = 0
) : Parcelable
