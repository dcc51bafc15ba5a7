/*
 * Pairs a percentage_ge threshold with a reward_value; Parcelize generates the Parcelable code so
 * instances can travel in a Bundle.
 */
package com.drarotix.qun.activity.room.star.bean

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class Percentage(
    @SerializedName(value = "percentage_ge")
    val percentageGe: Int,
    @SerializedName(value = "reward_value")
    val rewardValue: Int,
) : Parcelable
