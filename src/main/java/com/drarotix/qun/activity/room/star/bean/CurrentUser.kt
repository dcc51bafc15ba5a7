/*
 * Holds the parsed record of one user's own place in the star ranking, mapped from snake_case JSON
 * keys by Gson through the SerializedName annotations, with the profile nested as a UserBean.
 */
package com.drarotix.qun.activity.room.star.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.model.UserBean

/**
 * Unlike Rank, score is non-null here and every field is read-only.
 */
@StabilityInferred(parameters = 0)
data class CurrentUser(
    @SerializedName(value = "uid")
    val uid: Long,
    @SerializedName(value = "score")
    val score: String,
    @SerializedName(value = "ranking")
    val ranking: Int,
    @SerializedName(value = "role")
    val role: Int,
    @SerializedName(value = "total_star_value")
    val totalStarValue: Int,
    @SerializedName(value = "course_star_value")
    val courseStarValue: Int,
    @SerializedName(value = "star_value")
    val starValue: Int,
    @SerializedName(value = "praise_value")
    val praiseValue: Int,
    @SerializedName(value = "is_praise")
    val isPraise: Int,
    @SerializedName(value = "user")
    val user: UserBean,
)
