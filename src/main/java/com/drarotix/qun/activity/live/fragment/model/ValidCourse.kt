/*
 * A Parcelable record of a course with its class and group ids.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * All four fields are non-null vals, so every instance needs each value and cannot change
 * afterward.
 */
@Keep
@Parcelize
data class ValidCourse(
        val id: Long,//id
        val name: String,
        val class_id: Long,// 课程id

        val qid: Long// 群id
) : Parcelable // 课程
