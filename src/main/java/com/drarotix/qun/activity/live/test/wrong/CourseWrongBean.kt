/*
 * A parcelable Gson model for one course's mistake tally, where missing JSON fields fall back to
 * empty or zero.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CourseWrongBean(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("mistake_num")
        val count: Int = 0,
        @SerializedName("redo_num")
        var reformCount: Int = 0
): Parcelable
