/*
 * Carries one family member's record as Gson reads it from JSON; every property has an empty
 * default, so a key missing from the JSON leaves an empty string or an empty device list.
 */
package com.drarotix.qun.activity.model

import com.drarotix.qun.pojo.AiDevice
import com.google.gson.annotations.SerializedName

/**
 * The JSON uid key fills id, while the JSON id key fills publisherId.
 */
data class FamilyItem(
    @SerializedName("uid")
    var id: String = "",
    @SerializedName("account")
    var accout: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("icon")
    var avatar: String = "",
    @SerializedName("mobile")
    var mobile: String = "",
    @SerializedName("email")
    var email: String = "",
    @SerializedName("relation")
    var relation: String = "",
    @SerializedName("school_name")
    var schoolName: String = "",
    @SerializedName("id")
    var publisherId:String="",
    @SerializedName("device_list")
    var aiDeviceList: ArrayList<AiDevice> = ArrayList(),
)
