/*
 * Holds one chapter read by Gson from a chapter list response, each property bound to a snake_case
 * JSON key through its SerializedName annotation.
 */
package com.drarotix.qun.activity.room.report.chapter

import com.google.gson.annotations.SerializedName

/**
 * The adapter compares id with the selected chapter id to highlight a row.
 */
data class Chapter(
        @SerializedName("actual_end_time")
        var actualEndTime: Long,
        @SerializedName("actual_start_time")
        var actualStartTime: Long,
        @SerializedName("all_chat_count")
        var allChatCount: Int,
        @SerializedName("seq")
        var seq: Int,
        @SerializedName("id")
        var id: Long,
        @SerializedName("learn_method")
        var learnMethod:Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("teacher_online_time")
        var teacherOnlineTime: String
)
