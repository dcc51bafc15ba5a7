/*
 * Parcelable API response holding a total and a list of Remark entries.
 */
package com.drarotix.qun.activity.room.note

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

import kotlinx.android.parcel.Parcelize

/**
 * Gson fills remark_list from the key remark_list, info_point_list or info_list, whichever the
 * JSON carries.
 */
@Keep
@Parcelize
data class RemarkList(val total: Int,
                      @SerializedName(value = "remark_list", alternate = ["info_point_list", "info_list"]) val remark_list: ArrayList<Remark>) : ApiResponse(), Parcelable
