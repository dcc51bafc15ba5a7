/*
 * Gson model of two nullable Int settings, keyed course_center and smart_attendance.
 */
package com.drarotix.qun.activity.qun.set

import com.google.gson.annotations.SerializedName

data class ClassInfo(
    @SerializedName("course_center") private var courseCenter: Int?,
    @SerializedName("smart_attendance")private var smartAttendance: Int?
)
