/*
 * Describes one star event read by Gson and passed as a Parcelable.
 */
package com.drarotix.qun.activity.room.star.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class StarEvent(
    val type: Int,
    val event: String,
    @SerializedName("star_value")
    val starValue: Int,
    val ctime: Long,
) : Parcelable {
}
