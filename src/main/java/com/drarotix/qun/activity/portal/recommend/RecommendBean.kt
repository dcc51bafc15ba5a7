/*
 * A Gson-mapped recommendation item whose type decides whether course or chapter holds its
 * content.
 */
package com.drarotix.qun.activity.portal.recommend

import com.google.gson.annotations.SerializedName

data class RecommendBean(
    @SerializedName("type") val type: String,
    @SerializedName("course") val course: CourseBean?,
    @SerializedName("chapter") val chapter: ChapterBean?
)
