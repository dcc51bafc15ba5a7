/*
 * Gson model for one channel record from the server, with each JSON key mapped by its
 * SerializedName. Every property is private and nullable, so a key missing from the JSON leaves
 * that property null.
 */
package com.drarotix.qun.activity.qun.set

import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("accessibility") private var accessibility: Int?,
    @SerializedName("album_cover") private var albumCover: String?,
    @SerializedName("channel_id") private var channelId: String?,
    @SerializedName("child_list") private var childList: List<Child>?,
    @SerializedName("ctime") private var ctime: String?,
    @SerializedName("custom_name") private var customName: String?,
    @SerializedName("description") private var description: String?,
    @SerializedName("enabled") private var enabled: String?,
    @SerializedName("forbid_rt") private var forbidRt: String?,
    @SerializedName("is_activity") private var isActivity: String?,
    @SerializedName("is_fixed") private var isFixed: String?,
    @SerializedName("readonly") private var readonly: Int?,
    @SerializedName("template") private var template: String?,
    @SerializedName("write_level") private var writeLevel: Int?
)
