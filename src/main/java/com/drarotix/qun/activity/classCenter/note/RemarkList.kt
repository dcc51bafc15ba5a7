/*
 * Parcelable response pairing a total count with a list of Remark entries that can be handed to
 * the viewer.
 */
package com.drarotix.qun.activity.classCenter.note

import android.os.Parcelable
import androidx.annotation.Keep

import com.drarotix.productlibrary.net.model.ApiResponse

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class RemarkList(
        val total: Int,
        val remark_list: ArrayList<Remark>
) : ApiResponse(), Parcelable
