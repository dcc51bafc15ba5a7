/*
 * Gson model for one question's scoring row in a paper: the exam, paper and question ids, the
 * correct and user answers, and the user's score. Gson matches fields by the SerializedName keys,
 * so Kotlin properties can be renamed freely, but a changed key stops that field from being
 * filled.
 */
package com.drarotix.qun.activity.room.report.score.model

import com.google.gson.annotations.SerializedName

data class Score(

    @SerializedName("exam_id")
    val examId: Long,

    @SerializedName("is_right")
    val isRight: Int,

    @SerializedName("is_submit")
    val isSubmit: Int,

    @SerializedName("is_correct")
    val isCorrect: Int,

    @SerializedName("paper_id")
    val paperId: Long,

    @SerializedName("question_id")
    val questionId: Long,

    @SerializedName("right_chose")
    val rightChose: String, // 正确答案

    @SerializedName("sort")
    val sort: String,

    @SerializedName("type")
    val type: Int,

    @SerializedName("uid")
    val uid: Long,

    @SerializedName("user_chose")
    val userChose: String, // 用户答案

    @SerializedName("user_score")
    val userScore: Int // 用户得分
)
