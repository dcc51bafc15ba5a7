/*
 * One saved login entry, stored as JSON under the short keys given by SerializedName; every field
 * is nullable, so readers such as the adapter and the list screen guard against null.
 */
package com.drarotix.qun.activity.login

import com.google.gson.annotations.SerializedName

data class AccountBean(
        @SerializedName("a")
        var uid: Long? = 0,
        @SerializedName("b")
        var account: String? = "",
        @SerializedName("c")
        var nickName: String? = "",
        @SerializedName("d")
        var avatar: String? = "",
        @SerializedName("e")
        var password: String? = "",
        @SerializedName("f")
        var token: String? = "",
)
