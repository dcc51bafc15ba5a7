/*
 * Describes one audio file that Gson reads from JSON, which can be parcelled and used wherever
 * IGetDuration is expected.
 */
package com.drarotix.qun.model.media

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.MultiMediaPlayHelper.IGetDuration
import kotlinx.parcelize.Parcelize

const val TYPE_MP3="mp3"

const val TYPE_G71="g71"

@Keep
@Parcelize
data class AudioBean(
    @SerializedName("audio")
    var fileId: String = "",
    @SerializedName("filename")
    var fileName: String = "",
    @SerializedName("filetype")
    var fileType: String = "",
    @SerializedName("duration")
    @JvmField var duration: Long = 0,
    val url: String = ""
) : Parcelable, IGetDuration {

    override fun getDuration(): Long = duration
}
