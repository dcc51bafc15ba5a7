package com.drarotix.qun.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A file attached to a post ("attach_info" item): its file id, name, size and URL.
 */
@Parcelize
data class AttachedBean(
    @SerializedName("fileid")
    var fileId: String? = "",
    @SerializedName("filename")
    var fileName: String? = "",
    @SerializedName("filesize")
    var fileSize: Long = 0,
    @SerializedName("url")
    var url: String? = ""
) : Parcelable
