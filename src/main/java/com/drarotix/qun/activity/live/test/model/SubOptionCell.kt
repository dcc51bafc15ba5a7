/*
 * Gson-mapped sub-option row from the keys "id", "question_id" and "answer", each defaulting to
 * "", passable through Android Parcels.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SubOptionCell(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("question_id")
    var questionId: String = "",
    @SerializedName("answer")
    var answer: String = "",
) : Parcelable
