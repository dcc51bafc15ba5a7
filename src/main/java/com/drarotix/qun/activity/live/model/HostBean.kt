/*
 * Describes a class host, with Gson mapping the id, nick and icon JSON keys to uid, name and icon,
 * plus account and push-device identifiers, all Parcelable.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class HostBean(
        @SerializedName("id")val uid: Long = 0,
        @SerializedName("nick")val name: String = "",
        @SerializedName("icon")val icon: String = "",
        @SerializedName("account")val account: String = "",
        @SerializedName("push_device")val pushDevice: String = "",
        @SerializedName("push_uuid")val pushUuid: String = ""
) : Parcelable
