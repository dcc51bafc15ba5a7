/*
 * Holds one chapter audio item, filled by Gson through the serialized names or by hand from a
 * JSONObject, passed around as a Parcelable and convertible to the general audio model.
 */
package com.drarotix.qun.activity.room.replay.audio

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.utils.MultiMediaPlayHelper
import com.drarotix.qun.utils.SJ

import kotlin.jvm.JvmField

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Keep
@Parcelize
data class AudioLearnBean(
    @SerializedName("audio")
    var fileId: String = "",
    @SerializedName("filename")
    var fileName: String = "",
    @SerializedName("filetype")
    var fileType: String = "",
    @SerializedName("duration")
    @JvmField var duration: Long = 0L,
    var url: String = "",
    @JvmField
    @SerializedName("datum_id")
    var datumId: String = "",
    //听课进度
    @JvmField
    var learned: Int = 0,
) : Parcelable, MultiMediaPlayHelper.IGetDuration {
    /**
     * Exposes the stored duration so the media play helper can read it through its duration
     * interface.
     */
    override fun getDuration(): Long = duration

    /**
     * Builds from all defaults and then overwrites every field from the JSON object; fileId and
     * fileName are each looked up with two keys.
     */
    constructor(json: JSONObject) : this() {
        url = SJ.getString(json, "url")
        fileId = SJ.getStringByKeys(json, "audio", "fileid")
        duration = SJ.getLong(json, "duration")
        fileName = SJ.getStringByKeys(json, "filename", "name")
        fileType = SJ.getString(json, "filetype")
        datumId = SJ.getString(json, "datum_id")
        learned = SJ.getInt(json, "learned")

    }

    /**
     * datumId and learned are dropped, since only five fields are passed to AudioBean.
     */
    fun toAudioBean(): AudioBean {
        return AudioBean(fileId, fileName, fileType, duration, url)
    }
}
