/*
 * Gson model of a live message payload naming its chapter, course and interaction, and recording
 * the device that sent it.
 */
package com.drarotix.qun.activity.live.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Payload(
    val type: String = "",
    @SerializedName("chapter_id")
    val chapterId: Long = 0,
    @SerializedName("course_id")
    val courseId: Long = 0,
    val name: String = "",
    @SerializedName("interact_type")
    val interactType: Int = 2,
    val suid: Long = 0, // 发送者id
    @SerializedName("interact_id")
    val interactId: Long = 0,

    @SerializedName("from_device")
    var device: String = "",
) {
    /**
     * Exact, case-sensitive match, so an empty or any other device string returns false.
     */
    fun isFromApp() = device == "app"
}
