/*
 * Holds attendance totals for the span tmFrom to tmTo, read by Gson from snake_case keys.
 */
package com.drarotix.qun.activity.qun.archives.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates Parcel reading and writing from the constructor properties below.
 */
@Parcelize
data class WeekAttendance (
    @SerializedName("total")
    var total: Int?=0,
    @SerializedName("attend_total")
    var attendTotal: Int?=0,
    @SerializedName("late_total")
    var lateTotal: Int?=0,
    @SerializedName("leave_total")
    var leaveTotal: Int?=0,
    @SerializedName("absent_total")
    var absentTotal: Int?=0,
    @SerializedName("tm_from")
    var tmFrom: String?="",
    @SerializedName("tm_to")
    var tmTo: String?=""
) : Parcelable
