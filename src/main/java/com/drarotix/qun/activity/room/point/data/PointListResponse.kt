package com.drarotix.qun.activity.room.point.data

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.room.model.Remark

/**
 * 备注列表
 */
data class PointListResponse(
    @SerializedName("need_download")
    val enableExport: Int = 0,
    @SerializedName("handout_list")
    val handoutList: ArrayList<Handout> = ArrayList(),
    @SerializedName("info_point_list")
    val infoList: ArrayList<Remark> = ArrayList(),
    @SerializedName("header_fixed_list")
    val headerList: ArrayList<Remark> = ArrayList(),
    @SerializedName("footer_fixed_list")
    val footerList: ArrayList<Remark> = ArrayList(),
    // 结束点
    @SerializedName("end_point")
    val endPoint: FinishAction? = null
) : ApiResponse()
