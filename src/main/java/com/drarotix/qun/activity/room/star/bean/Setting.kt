/*
 * Holds the Gson-mapped, parcelable settings: an optional list of Percentage entries and a reward
 * value kept as text.
 */
package com.drarotix.qun.activity.room.star.bean

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class Setting(
    @SerializedName("choice_question_setting")
    var choiceSetting: ArrayList<Percentage>? = null,
    @SerializedName("committed_reward_value")
    var committedRewardValue: String? = null
) : Parcelable
