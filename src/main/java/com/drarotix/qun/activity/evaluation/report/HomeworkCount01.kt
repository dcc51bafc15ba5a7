package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

/**
 * 作业生成或点评、提交情况统计
 * */
data class HomeworkCount01(
    // homeworkId
    @SerializedName("id")
    val id: Long?,

    // 应交人数(你要发个作业，要发给多少人)
    @SerializedName("receiver_count")
    val receiverCount: Int?,

    // 提交人数
    @SerializedName("committed_count")
    val committedCount: Int?,

    // 滞交人数
    @SerializedName("late_count")
    val lateCount: Int?,

    // 作业时间ctime
    @SerializedName("ctime")
    val ctime: Long?
)
