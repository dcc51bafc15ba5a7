/*
 * A Gson-mapped card; only name is public, and the settings screen reads it.
 */
package com.drarotix.qun.activity.qun.set

import com.google.gson.annotations.SerializedName

data class QunCardInfo(
    @SerializedName("email")
    private var email: String?,
    @SerializedName("mobile")
    private var mobile: String?,
    @SerializedName("name")
    val name: String?
)
