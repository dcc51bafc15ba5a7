package com.drarotix.qun.activity.evaluation.report

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 分析得出「有分数」的分组（二级指标）
 * */
data class Point constructor(
    /**
     * 段、科目 id
     * */
    @SerializedName("id")
    val id: Long?,

    /**
     * 段、科目名字
     * */
    @SerializedName("name")
    val name: String?,

    /**
     * 二级指标的类型：如果有分数且又有等第或者提交率：type = 1，只有分数：type = 0
     * （注意，只有type = 1的才有服务器返回的提交率 stats）
     * */
    @SerializedName("type")
    val type: Int?,

    /**
     * 二指标的类型：分数or等第
     * */
    @SerializedName("type_name")
    val typeName: String?,

    @SerializedName("data")
    val data: ArrayList<JsonObject>?,

    // 应交人数
    @SerializedName("total")
    val total: Int?,

    /**
     * 统计：某一个指标下各分数or等第的完成数量
     * */
    @SerializedName("stats")
    val stats: ArrayList<Stats>?,

    /**
     * 总得分
     * */
    @SerializedName("score")
    val score: Int?,

    // 总分数
    @SerializedName("total_score")
    val totalScore: Int?
)
