/*
 * Holds a Gson-mapped, parcelable start_time and end_time pair as Longs that default to 0.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Segment(
        @SerializedName("start_time")
        var startTime: Long = 0,
        @SerializedName("end_time")
        var endTime: Long = 0
) : Parcelable
