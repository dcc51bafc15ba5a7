/*
 * Identifies a reward's target user and carries their star counts under encourage_info.
 */
package com.drarotix.qun.push.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StarUser (
    val id: Long,
    @SerializedName("encourage_info") var starCounts: StarCounts?
)
