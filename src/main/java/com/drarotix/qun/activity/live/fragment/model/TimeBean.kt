/*
 * Holds a lesson's start and end times as raw strings. Gson reads them from start_time and
 * end_time.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Both times default to empty strings, so an unset time is "" rather than null.
 */
@Keep
@Parcelize
data class TimeBean(
        @SerializedName("end_time")
        var endTime: String = "", // 课时结束时间
        @SerializedName("start_time")
        var startTime: String = "" // 课时开始时间
) : Parcelable
