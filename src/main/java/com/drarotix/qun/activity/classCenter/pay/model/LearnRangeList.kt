/*
 * API response whose "date_list" key is parsed into LearnRange entries. Being Parcelable, it can
 * travel in an Intent or Bundle, and its data-class equality uses only dateList.
 */
package com.drarotix.qun.activity.classCenter.pay.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LearnRangeList(
    @SerializedName("date_list")
    var dateList: ArrayList<LearnRange>
) : ApiResponse(), Parcelable
