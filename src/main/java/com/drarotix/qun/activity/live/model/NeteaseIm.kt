/*
 * Parcelable IM login credentials, the account id and token, read from JSON keys accid and token
 * and empty by default.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class NeteaseIm(
    @SerializedName("accid")
    var account: String = "",
    @SerializedName("token")
    var token: String = ""
): Parcelable
