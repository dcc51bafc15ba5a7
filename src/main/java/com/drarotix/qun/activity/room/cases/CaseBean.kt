/*
 * Holds one teaching case as parsed from JSON by Gson, with snake_case keys mapped through
 * SerializedName. CaseDataSourceImpl treats a type of 3 as a personal case and reads chapterId,
 * user and classQun for display and chapter checks.
 */
package com.drarotix.qun.activity.room.cases

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.report.score.model.UserInfo
import com.drarotix.qun.model.NameBean
import com.drarotix.qun.model.course.CourseBean

/**
 * Keep stops shrinking from renaming these fields, because Gson matches JSON keys against the
 * field names.
 */
@Keep
data class CaseBean(
    var id:Long,
    var name:String = "",
    var data: List<CaseItem>? = null,
    var course: CourseBean? = null,
    @SerializedName("chapter_id")
    var chapterId: Long = 0,
    var user: UserInfo? = null,
    @SerializedName("class_qun")
    var classQun: NameBean? = null,
    var type: Int = 1,
    @SerializedName("comment_start_time")
    var commentStartTime: Int = 0,
    @SerializedName("comment_end_time")
    var commentEndTime: Int = 0,
)
