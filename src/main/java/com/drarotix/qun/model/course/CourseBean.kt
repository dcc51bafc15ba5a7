/*
 * Course record read by Gson from JSON and parcelable; cover accepts key cover or cover_url.
 */
package com.drarotix.qun.model.course

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Keeps field names that Gson matches reflectively.
 */
@Keep
@Parcelize
data class CourseBean(
    var id: Long,
    var name: String = "",
    @SerializedName(value = "cover", alternate = ["cover_url"]) var cover: String = "",
    var category: Int = CourseCategory.VIDEO,
    val role: Int = 0
) : Parcelable
