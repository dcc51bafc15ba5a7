package com.drarotix.qun.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A picture by its URL and the file id it was uploaded as.
 */
@Parcelize
data class ImageBean(
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("fileid")
    var fileid: String? = ""
) : Parcelable
