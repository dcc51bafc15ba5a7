/*
 * Describes one entry of the star ranking list, parsed by Gson and made Parcelable through
 * Parcelize so it can be passed between screens.
 */
package com.drarotix.qun.activity.room.star.bean

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.model.UserBean
import kotlinx.parcelize.Parcelize

/**
 * praiseValue and isPraise are var, so a praise can update this entry in place; score may be null.
 */
@StabilityInferred(parameters = 0)
@Parcelize
data class Rank(
    @SerializedName(value = "uid")
    val uid: Long,
    @SerializedName(value = "score")
    val score: String?,
    @SerializedName(value = "ranking")
    val ranking: Int,
    @SerializedName(value = "star_value")
    val starValue: Int,
    @SerializedName(value = "praise_value")
    var praiseValue: Int,
    @SerializedName(value = "is_praise")
    var isPraise: Int,
    @SerializedName(value = "user")
    val user: UserBean,
) : Parcelable
