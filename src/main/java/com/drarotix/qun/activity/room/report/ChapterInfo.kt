/*
 * Gson model of one chapter, mapped from its JSON keys; exam is nullable, for chapters without an
 * exam object.
 */
package com.drarotix.qun.activity.room.report

import com.google.gson.annotations.SerializedName

data class ChapterInfo(
    @SerializedName("id") val id: Long,
    @SerializedName("learn_method") val learnMethod: Int,
    @SerializedName("name") val name: String,
    @SerializedName("sort") val sort: Int,
    @SerializedName("live_status") private val liveStatus: Int,
    @SerializedName("exam") val exam: Exam?,
)
