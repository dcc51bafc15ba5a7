/*
 * Holds one video's metadata, read from JSON through Gson field names and passed between Android
 * components as a Parcelable.
 */
package com.drarotix.qun.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The thumbnail is read from either a "thumb" or a "pic1" key, and the "url720p" string and
 * "url_720p" object fill separate fields.
 */
@Parcelize
data class VideoBean(
    @SerializedName("fileid")
    var fileId: String? = "",
    @SerializedName("filename")
    var fileName: String? = "",
    var duration: Int = 0,
    @SerializedName("filesize")
    var fileSize: Int = 0,
    @SerializedName(value = "thumb", alternate = ["pic1"])
    var thumb: String? = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("url720p")
    var url720p: String? = "",
    @SerializedName("url_720p")
    val video720p: VideoUrl? = null
) : Parcelable
