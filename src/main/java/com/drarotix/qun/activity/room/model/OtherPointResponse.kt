/*
 * Defines the Gson-mapped response for a point listing: a total, a user, and three lists of Remark
 * entries for the body, header and footer, each defaulting to empty.
 */
package com.drarotix.qun.activity.room.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.model.UserBean

/**
 * The JSON key need_download fills enableExport as a plain Int, and a missing key leaves it 0.
 */
@Keep
data class OtherPointResponse(
        val total: Int = 0,
        @SerializedName(value = "need_download")
        val enableExport: Int = 0,
        val user: UserBean? = null,
        @SerializedName(value = "info_point_list")
        val remarkList: ArrayList<Remark> = ArrayList(),
        @SerializedName(value = "header_fixed_list")
        var headerList: ArrayList<Remark> = ArrayList(),
        @SerializedName(value = "footer_fixed_list")
        var footerList: ArrayList<Remark> = ArrayList()
): ApiResponse()
