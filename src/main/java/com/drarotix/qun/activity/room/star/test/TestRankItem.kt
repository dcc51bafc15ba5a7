/*
 * Holds one participant's entry in a test ranking, read from JSON by Gson field names and made
 * Parcelable so it can travel in an Intent or Bundle. Only praiseValue and isPraise are var, so a
 * praise count can change in place after loading.
 */
package com.drarotix.qun.activity.room.star.test

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.model.UserBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class TestRankItem(
    @SerializedName("uid") val uid: Long,
    @SerializedName("score") val score: String,
    @SerializedName("ranking") val ranking: Int,
    @SerializedName("star_value") val starValue: Int,
    @SerializedName("praise_value") var praiseValue: Int,
    @SerializedName("is_praise") var isPraise: Int,
    @SerializedName("is_right") val isRight: Int,
    @SerializedName("missing_answer") val missingAnswer: Int,
    @SerializedName("time_cost") val timeCost: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("sub_count") val subCount: Int,
    @SerializedName("right_count") val rightCount: Int,
    @SerializedName("user") val user: UserBean
): Parcelable
