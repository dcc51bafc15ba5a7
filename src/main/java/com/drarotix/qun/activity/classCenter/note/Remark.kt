/*
 * Parcelable record of one remark, holding an id, a second value, a screenshot path and text,
 * passed between screens inside an Intent.
 */
package com.drarotix.qun.activity.classCenter.note

import android.os.Parcelable
import androidx.annotation.Keep

import com.drarotix.productlibrary.net.model.ApiResponse

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Remark(
        val id: String,
        val second: Long,
        val screenshot: String,
        val content: String
) : ApiResponse(), Parcelable
