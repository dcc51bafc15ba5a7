package com.drarotix.qun.activity.live.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.drarotix.qun.model.NameBean
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One group (配音分组) of a lesson's videos: its name and its videos.
 */
@Keep
@Parcelize
data class DubVideoItem(
    @SerializedName("group")
    var group: NameBean = NameBean(),
    @SerializedName("video_list")
    var videoList: ArrayList<LiveVideoItem> = arrayListOf()
) : Parcelable
