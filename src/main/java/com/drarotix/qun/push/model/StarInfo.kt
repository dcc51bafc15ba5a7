/*
 * Describes one reward with its ids, type, star value, target user, extra figures and setting.
 */
package com.drarotix.qun.push.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StarInfo(
    val id: Long,
    @SerializedName("chapter_id") val chapterId: Long = 0,
    @SerializedName("course_id") val courseId: Long = 0,
    @SerializedName("reward_type") val rewardType: Int = 0,
    @SerializedName("reward_star_value") val rewardStarValue: Int = 0,
    @SerializedName("target_user") val targetUser: StarUser? = null,
    @SerializedName("extra") val extra: StarExtra? = null,
    @SerializedName("reward_setting") val setting: RewardSetting? = null
)
