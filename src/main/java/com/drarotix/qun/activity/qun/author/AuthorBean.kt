/*
 * Holds one author entry decoded by Gson, with total read from the weibo_total JSON field.
 */
package com.drarotix.qun.activity.qun.author

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthorBean(
    val nickname: String,
    val icon: String,
    val account: String,
    val gid: Long,
    @SerializedName("weibo_total")
    val total: Int
)
