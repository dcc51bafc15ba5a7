/*
 * Gson model for an entry inside a Channel's child_list. It has the same keys as Channel except
 * child_list, so nesting stops at one level. All properties are private and nullable, and a
 * missing key stays null.
 */
package com.drarotix.qun.activity.qun.set

import com.google.gson.annotations.SerializedName

data class Child(
    @SerializedName("accessibility") private var accessibility: Int?,
    @SerializedName("album_cover") private var albumCover: String?,
    @SerializedName("channel_id") private var channelId: String?,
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
