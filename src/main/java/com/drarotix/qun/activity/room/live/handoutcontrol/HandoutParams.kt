/*
 * Bundles an enter-class bean, a mutable current-handout flag, a handout count, the chapter start
 * time and a live status into one Parcelable, with Gson reading the start time from its snake_case
 * key.
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.live.livedata.LiveStatusLiveData
import com.drarotix.qun.activity.live.model.EnterClassBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class HandoutParams(
    val bean: EnterClassBean,
    var isCurrentHandout: Boolean,
    val handoutCount: Int,
    @SerializedName("chapter_start_time") val chapterStartTime: Long,
    val status: LiveStatusLiveData
) : Parcelable
