package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

/**
 * 作业质量
 *
 * */

data class HomeworkCount02(
    // 作业类型 1-评分 2-等第
    @SerializedName("type")
    val type: Int?,

    // 分数（等第的话，会直接返回对应的分数）
    @SerializedName("score")
    val score: Int?,

    // 等第（如果是分数的话，不会返回等第）
    @SerializedName("mark_type")
    val markType: Int?,

    // 等第名称 or 分数名称
    @SerializedName("name")
    val name: String?,

    // 作业状态 1-提交 2-补交 3-滞交（）
    @SerializedName("status")
    val status: Int?,

    // 时间
    @SerializedName("ctime")
    val ctime: Long?
)
