/*
 * Carries one exam's paper, submission and score fields, mapped from snake_case JSON keys and
 * passable as a Parcelable.
 */
package com.drarotix.qun.activity.live.detail.fragment.model.listmodel

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * type defaults to 5, the value ItemBean.isUnitExam compares as a string; isSubmit and
 * haveSubjective are Int values defaulting to 0, not Booleans.
 */
@Parcelize
@Keep
data class ItemUnitExam(
    var id: Int = 0,
    var type: Int = 5,
    var name: String = "",
    @SerializedName("paper_id")
    var paperId: Int = 0,
    @SerializedName("submit_num")
    var submitCount: Int = 0,
    @SerializedName("is_submit")
    var isSubmit: Int = 0,
    @SerializedName("student_score")
    var studentScore: Int = 0,
    @SerializedName("answer_time")
    var answerTime: Long = 0,
    @SerializedName("have_subjective")
    var haveSubjective: Int = 0,
): Parcelable
