/*
 * Holds extra figures for a reward: its type and value, the total score and right-answer count,
 * each zero by default.
 */
package com.drarotix.qun.push.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StarExtra(
    @SerializedName("reward_type") val rewardType: Int = 0,
    @SerializedName("reward_value") val rewardValue: Int = 0,
    @SerializedName("total_score") val totalScore: Int = 0,
    @SerializedName("right_count") val rightCount: Int = 0
)
