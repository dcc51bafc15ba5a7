/*
 * Describes one video's cover, source, length, size and download flag, filled either by Gson
 * through the serialized names or by the JSONObject constructor, and passed between Android
 * components as a Parcelable. Both paths accept two key spellings for the thumbnail id and the
 * file size. getThumb chooses what to display before playback.
 */
package com.drarotix.qun.activity.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.NotProguard
import com.drarotix.qun.utils.SJ

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@NotProguard
@Parcelize
data class VideoInfo(
        // 视频封面 图
        @SerializedName("pic1")
        var image: String = "",

        @SerializedName(value = "picid", alternate = ["thumb"])
        var thumbId: String = "",

        var url: String = "",

        @SerializedName("video_name")
        var name: String = "",
        // 视频 时长
        var duration: Long = 0,

        @SerializedName(value = "file_size", alternate = ["filesize"])
        var fileSize: Long = 0,
        @SerializedName("fileid")
        var fileId: String = "",

        @SerializedName("mp4id")
        var mp4Id: String = "",

        @SerializedName("allow_download")
        var allowDownload: Int = 0)
    : Parcelable {

    /** The picture shown before the video plays: the cover (pic1), else the thumbnail id's URL. */
    fun getThumb(): String = when {
        image.isNotEmpty() -> image
        // A thumbnail id is only an id, so it is turned into a URL; a null lookup yields an empty
        // string.
        thumbId.isNotEmpty() -> com.drarotix.qun.utils.CqObjectUtils.getUrlByFileId(thumbId) ?: ""
        else -> ""
    }

    /**
     * Starts from the all-default constructor, so any key absent from the object keeps its empty
     * or zero value.
     */
    constructor(jsonObject: JSONObject) : this() {
        image = jsonObject.optString("pic1", "")
        thumbId = SJ.getStringByKeys(jsonObject, "picid", "thumb")
        url = jsonObject.optString("url", "")
        name = jsonObject.optString("video_name", "")
        fileId = jsonObject.optString("fileid", "")
        mp4Id = jsonObject.optString("mp4id", "")
        // Accepts either spelling of the size key, as the Gson field does.
        fileSize = SJ.getLongByKeys(jsonObject, "filesize", "file_size")
        duration = jsonObject.optLong("duration", 0)
        allowDownload = jsonObject.optInt("allow_download", 0)
    }
}
