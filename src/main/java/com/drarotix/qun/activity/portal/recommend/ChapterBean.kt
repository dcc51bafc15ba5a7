/*
 * Gson model of a chapter that can carry its course, which may be null. Unlike CourseBean, none of
 * its fields has a default, so no no-argument constructor exists to supply values for keys missing
 * from the JSON.
 */
package com.drarotix.qun.activity.portal.recommend

import com.google.gson.annotations.SerializedName

data class ChapterBean(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("cover")
        val cover: String,
        @SerializedName("duration")
        val duration: String,
        @SerializedName("learn_method")
        val learnMethod: Int,
        @SerializedName("seq")
        val seq: Int,
        @SerializedName("course")
        val course: CourseBean?,
        @SerializedName("promotional_content")
        val promotionalContent: String
)
