/*
 * Describes an uploaded file parsed with Gson. It accepts both spellings of the name and id keys,
 * and is Parcelable for Android bundles.
 */
package com.drarotix.qun.activity.weibo.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attachment(
    @SerializedName(value = "file_name", alternate = ["filename"])
    var name: String = "",
    @SerializedName("file_size")
    var size: Long = 0,
    @SerializedName(value = "file_id", alternate = ["fileid"])
    var fileId: String = ""
) : Parcelable
