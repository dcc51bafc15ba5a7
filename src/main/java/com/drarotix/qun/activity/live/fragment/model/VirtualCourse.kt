/*
 * Holds one course record as a parcelable value so it can pass between Android components.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class VirtualCourse(
    val id: Int,
    val name: String,
    val course_icon: String,
    val course_desc: String,
    val class_id: Int
) : Parcelable
