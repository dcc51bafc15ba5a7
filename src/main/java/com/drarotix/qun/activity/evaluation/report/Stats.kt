package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

/**
 * 统计：获得各
 *
 * */
data class Stats(
    // 1-评分，2-等第，这个mark_type 根据type 来决定
    @SerializedName("mark_type")
    val status: Int?,

    // 各分数完成数量
    @SerializedName("count")
    val count: Int?
)
