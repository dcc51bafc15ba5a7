/*
 * Parcelable video url that Gson reads from the url_orig key, empty by default.
 */
package com.drarotix.qun.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoUrl(
    @SerializedName("url_orig")
    val url: String = ""
) : Parcelable
