/*
 * Holds one course score record with its class statistics, read from JSON by Gson through the
 * serialized key names and passed between Android components as a Parcelable generated by the
 * Parcelize plugin.
 */
package com.drarotix.qun.activity.qun.archives.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field is a nullable var; studentNumber, courseTid and uid have no default, so callers must
 * pass them. Because no no-argument constructor exists, Gson can leave absent keys null instead of
 * applying these defaults.
 */
@Parcelize
data class ScoreBean(
        @SerializedName("id")
        var id: Long? = 0,
        @SerializedName("student_number")
        var studentNumber: String?,
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("course_tid")
        var courseTid: String?,
        @SerializedName("score")
        var score: String? = "",
        @SerializedName("ranking")
        var ranking: String? = "",
        @SerializedName("uid")
        var uid: String?,
        @SerializedName("avg_score")
        var avgScore: String? = "",
        @SerializedName("max_score")
        var maxScore: String? = "",
        @SerializedName("min_score")
        var minScore: String? = "",
        @SerializedName("median")
        var median: String? = "",
        @SerializedName("total")
        var total: Int? = 0,
        @SerializedName("course")
        var course: String? = "",
        @SerializedName("score_int")
        var scoreInt: Int? = 0,
        @SerializedName("allow_analysis")
        var allowAnalysis: Int? = 0,
        @SerializedName("exam_time")
        var examTime: Long? = 0L,
        @SerializedName("report_id")
        var reportId: Long? = 0L
) : Parcelable
