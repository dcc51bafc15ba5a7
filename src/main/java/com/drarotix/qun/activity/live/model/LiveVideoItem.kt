/*
 * Holds one recorded video segment of a live lesson, with one URL per quality, read from JSON by
 * Gson and passed between Android components as a Parcelable. Through its two interfaces it gives
 * the media play helper both its duration and its lesson-time offset.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.MultiMediaPlayHelper

import kotlinx.parcelize.Parcelize

import kotlin.math.abs

@Keep
@Parcelize
data class LiveVideoItem(
    @SerializedName("image_info")
    var image: String = "",
    @SerializedName("duration")
    @JvmField var duration: Long = 0,
    @SerializedName("video_begin_time")
    private var offsetMillis: Long = 0,
     @SerializedName("start_time")
    var start_time: Long = 0,
    @SerializedName("end_time")
    var end_time: Long = 0,

    @SerializedName("video_480p_url")
    var video_480p_url: String = "",
    @SerializedName("video_720p_url")
    var video_720p_url: String = "",
    @SerializedName("video_orig_url")
    var video_orig_url: String = "",
    @SerializedName("fileid")
    var fileid: String = "",
    @SerializedName("dub_name")
    var dubName:String = ""

) : Parcelable, MultiMediaPlayHelper.IGetDuration, MultiMediaPlayHelper.ILessonTime {

    override fun getDuration(): Long = duration

    fun setDuration(value: Long) {
        duration = value
    }


    override fun offsetMillis(): Long {
        // Offsets of a full day (86,400,000 ms) or more in either direction become 0. For example,
        // 5000 stays 5000, but -90,000,000 gives 0.
        return if (abs(offsetMillis) < 1000L * 3600 * 24) {
            offsetMillis
        } else {
            0L
        }
    }

}
