package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

/**
 * 作业质量：评分、等第
 * */
data class HomeworkQuality(
    // mark_type 等第 1 2 3 4 5
    @SerializedName("mark_type")
    val markType: Int?,

    // 分数名称/等第名称
    @SerializedName("name")
    val name: String?,

    // 各质量群体数
    @SerializedName("count")
    val count: Int?
)
