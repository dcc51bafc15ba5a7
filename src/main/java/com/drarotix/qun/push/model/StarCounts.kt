/*
 * Carries a user's star totals and right-answer count, mapped from snake_case JSON keys; every
 * field defaults to zero.
 */
package com.drarotix.qun.push.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StarCounts (
    @SerializedName("total_star_value" ) val totalStarValue: Int = 0,
    @SerializedName("course_star_value") val courseStarValue: Int = 0,
    @SerializedName("chapter_star_value") val chapterStarValue: Int = 0,
    @SerializedName("right_count") val rightCount: Int = 0
)
