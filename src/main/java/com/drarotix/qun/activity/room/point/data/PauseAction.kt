/*
 * Parcelable pause point with Gson field names, exposing second directly as its Second value and
 * id as pointId.
 */
package com.drarotix.qun.activity.room.point.data

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

//暂停节点操作
@Keep
@Parcelize
data class PauseAction(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("second")
    var second: Int = 0,
    @SerializedName("content")
    var content: String = "",
    @SerializedName("pause_second")
    var countDownSecond: Long = 0,
    var used: Boolean = false
) : Parcelable, Second, PointId {
    /**
     * Shared PointId view; returns the same id that Gson reads from "id".
     */
    override val pointId: Long
        get() = id

    override fun get(): Int {
        return second
    }
}
