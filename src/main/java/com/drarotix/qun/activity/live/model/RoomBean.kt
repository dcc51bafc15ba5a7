/*
 * Parcelable room record whose fields Gson maps from keys type, roomid and handup; handup defaults
 * to 1.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomBean(
    // handup: 举手上台 0 否 1 是
    @SerializedName("type") var type: Int = 0,
    @SerializedName("roomid") var roomId: String = "",
    @SerializedName("handup") var handup: Int = 1,
) : Parcelable
