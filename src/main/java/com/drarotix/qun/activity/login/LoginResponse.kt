/*
 * Parcelable response body for login: the Gson names map keys such as "oldpasswd" and "user_icon"
 * onto the properties. Every property is nullable, so a key missing from the JSON leaves its
 * property null.
 */
package com.drarotix.qun.activity.login

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginResponse(
    @SerializedName("uid") var uid: Long?,
    @SerializedName("account") var account: String?,
    @SerializedName("oldpasswd") var oldPassword: String?,
    @SerializedName("passport") var passport: String?,
    @SerializedName("nick") var nick: String?,
    @SerializedName("user_icon") var icon: String?,
    @SerializedName("new_user") var newUser: Int?,
    @SerializedName("simple_password") var simplePassword: Boolean?,
    @SerializedName("ts") var ts: Long?,
    @SerializedName("token") var token: String?
) : ApiResponse(), Parcelable
