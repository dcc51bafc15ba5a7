/*
 * Gson model with the same two nullable Int keys as ClassInfo.
 */
package com.drarotix.qun.activity.qun.set

import com.google.gson.annotations.SerializedName

data class ExtendSetting(
    @SerializedName("course_center") private var courseCenter: Int?,
    @SerializedName("smart_attendance") private var smartAttendance: Int?
)
