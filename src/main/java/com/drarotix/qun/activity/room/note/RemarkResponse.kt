/*
 * Parcelable API response pairing one Remark with a StarBean that may be null.
 */
package com.drarotix.qun.activity.room.note

import android.os.Parcelable

import androidx.annotation.Keep

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.room.model.StarBean

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class RemarkResponse(
        val remark: Remark,
        val starBean: StarBean?): ApiResponse(), Parcelable
