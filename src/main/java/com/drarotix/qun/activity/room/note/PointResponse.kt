/*
 * Parcelable API response with a total count, an export flag and a list of Remark entries.
 */
package com.drarotix.qun.activity.room.note

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

import kotlinx.android.parcel.Parcelize

/**
 * Gson fills enableExport from the JSON key need_download; Keep stops shrinking from renaming
 * fields Gson reads by name.
 */
@Keep
@Parcelize
data class PointResponse(val total: Int,
                         @SerializedName("need_download") val enableExport: Int,
                         val list: ArrayList<Remark>) : ApiResponse(), Parcelable
