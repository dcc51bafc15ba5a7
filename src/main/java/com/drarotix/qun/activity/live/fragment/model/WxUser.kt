/*
 * Holds a user's uid, icon, link and QR code, read from the named JSON keys; isAdded is mutable
 * and defaults to 0 in constructor calls.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class WxUser(
    val uid: Long,
    val icon: String?,
    @SerializedName("wx_url")
    val url: String?,
    @SerializedName("wx_qr_code")
    val qrCode: String?,
    @SerializedName("is_add_teacher") var isAdded: Int = 0
): Parcelable
