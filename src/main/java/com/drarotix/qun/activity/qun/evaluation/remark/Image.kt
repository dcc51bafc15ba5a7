/*
 * A Parcelable image record that Gson fills from JSON keys such as "big", "fileid", "filesize" and
 * "wxh". The "big" key is stored in url.
 */
package com.drarotix.qun.activity.qun.evaluation.remark

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class Image(
    @SerializedName("big")
    var url: String?,
    @SerializedName("fileid")
    var fileid: String,
    @SerializedName("filesize")
    var filesize: Long,
    @SerializedName("filename")
    var filename: String,
    @SerializedName("wxh")
    var wxh: String,
    @SerializedName("degree")
    var degree: Int?,
) : Parcelable {
    /**
     * Reads url on every access, so reassigning url changes this value too.
     */
    val bigUrl: String? get() = url
}
