/*
 * Holds one case video or audio entry read by Gson, where thumb also accepts the pic1 key, and
 * turns it into a LiveVideoItem for playback. Audio entries with a fileid get a download URL built
 * from that id in place of url.
 */
package com.drarotix.qun.activity.room.cases

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.LiveVideoItem

@Keep
@StabilityInferred(parameters = 0)
data class VideoCaseBean(
    var duration: Long = 0,
    @SerializedName(value = "thumb", alternate = ["pic1"])
    var thumb: String? = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("url_720p")
    var url720p:String? = "",
    var type: String? = "",
    var fileid: String? = "",
    var filename: String? = ""
){
    /**
     * True only when type is set and lacks "video". A null or empty type counts as video, so
     * "audio/mp3" gives true and "video/mp4" gives false.
     */
    fun isAudio():Boolean{
        return if (null == type || type!!.isEmpty())false
        else !type!!.contains("video")
    }

    fun toLiveVideoItem() =
        LiveVideoItem(
            thumb ?: "",
            duration,
        ).also {
            // Spaces are stripped from filename before it is appended to the URL. The 720p URL is
            // left empty for audio.
            if (isAudio() && !fileid.isNullOrEmpty()) {
                it.video_480p_url =
                    "http://cdn.mediahost.example/down/f:" + fileid + "/ct:1/" +
                            (filename?.replace(" ",""))
                it.video_720p_url = ""
            } else {
                it.video_480p_url = url
                it.video_720p_url = url720p ?: ""
            }
        }

}
