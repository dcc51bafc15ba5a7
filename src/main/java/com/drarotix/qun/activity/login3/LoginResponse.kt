/*
 * Models a login API reply as a data class on top of ApiResponse, with each field bound to its
 * JSON key by @SerializedName. Every field is nullable and has a default value. @Parcelize
 * generates the Parcelable code, so a whole response can be put into an Intent or Bundle.
 */
package com.drarotix.qun.activity.login3

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoginResponse(
        // user
        @SerializedName("uid")
        var uid: Long? = 0,

        @SerializedName("account")
        var account: String? = "",
        @SerializedName("oldpasswd")
        var oldPassword: String? = "",
        @SerializedName("passport")
        var passport: String? = "",

        @SerializedName("nick")
        var nick: String? = "",
        @SerializedName("user_icon")
        var icon: String? = "",
        @SerializedName("new_user")
        var newUser: Int? = 0,
        @SerializedName("simple_password")
        var simplePassword: Boolean? = false,
        @SerializedName("ts")
        var ts: Long? = 0L

) : ApiResponse(), Parcelable
