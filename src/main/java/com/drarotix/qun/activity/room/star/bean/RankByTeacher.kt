/*
 * Holds one student's row in a teacher's ranking view, with exam score, subjective grading status
 * and helpers that read that status.
 */
package com.drarotix.qun.activity.room.star.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Properties keep the snake_case JSON key names, so no SerializedName is needed; Keep stops
 * shrinking from renaming them.
 */
@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class RankByTeacher(
    val id: Long = -1L,
    val uid: Long = -1L,
    val nick: String = "",
    val icon: String = "",
    val ranking: Int,
    val star_value: Int,
    var praise_value: Int,
    val is_praise: Int,
    val score: Int,
    val exam_score: Int,
    val subjective_correct_status: Int,
    val subjective_answer_num: Int,
) : Parcelable {

    /**
     * 是否有主观题客观服
     * 没有作答有可能是该学生没有主观题，需要判断主观题数量
     */
    fun hasCorrectAllSubject(): Boolean {
        // With subjective_answer_num 3 and status 10 this is true; with 0 answers it is false
        // whatever the status.
        return subjective_answer_num > 0 && subjective_correct_status == 10
    }

    /**
     * 等同于客观服没有“完成”
     */
    fun hasCorrectPartsSubject(): Boolean {
        return subjective_answer_num > 0 && subjective_correct_status == 5
    }

    /**
     * 是否没有客观服
     * 需要判断考试中是否有主观题
     */
    fun hasNotCorrectSubject(): Boolean {
        // The three status checks test 10, 5 and 0, so at most one of them is true.
        return subjective_answer_num > 0 && subjective_correct_status == 0
    }

    /**
     * 考试是否有主观题
     */
    fun hasSubject(): Boolean {
        return subjective_answer_num > 0
    }

}
