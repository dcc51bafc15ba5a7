/*
 * Gson response model for a unit exam list: the exam_list field fills list, which stays null when
 * absent, and @Keep protects it from shrinking.
 */
package com.drarotix.qun.activity.live.detail.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemUnitExam

@Keep
data class ResponseUnitExamList(
        @SerializedName("exam_list")
        var list: ArrayList<ItemUnitExam>? = null
) : ApiResponse()
