package com.drarotix.qun.model.media

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.MultiMediaPlayHelper.IGetDuration
import kotlinx.parcelize.Parcelize

/**
 * Gson maps JSON key "audio" to fileId, and the override of duration satisfies IGetDuration. Keep
 * stops shrinking from renaming fields Gson fills by reflection.
 */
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
    override var duration: Long = 0,
    val url: String = ""
) : Parcelable, IGetDuration
