/*
 * Gson model for the user_info object in the paper score response.
 */
package com.drarotix.qun.activity.room.report.score.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String
)
