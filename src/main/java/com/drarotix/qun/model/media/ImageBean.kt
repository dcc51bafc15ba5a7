package com.drarotix.qun.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A picture by its URL and the file id it was uploaded as (and, in a post, its medium size).
 */
@Parcelize
data class ImageBean(
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("fileid")
    var fileid: String? = "",
    /** The medium-size picture of a post's "pic_info" entry. */
    @SerializedName("medium")
    var medium: String? = ""
) : Parcelable
