/*
 * Gson model of an exam, read from its id and name JSON keys.
 */
package com.drarotix.qun.activity.room.report

import com.google.gson.annotations.SerializedName

data class Exam(
    @SerializedName("id") val id: Long,
    @SerializedName("name") private val name: String,
)
