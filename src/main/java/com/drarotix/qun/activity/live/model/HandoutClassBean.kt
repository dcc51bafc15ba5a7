/*
 * Groups a handout count with the current handout, the selected slice and its position, and video
 * and drawing lists; Gson fills handoutCount from the handout_count key.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
open class HandoutClassBean(
        @SerializedName("handout_count")var handoutCount:Int = 0,
        var handout:Handout?= null,
        var currentSlice: Slice? = null,
        var currentSlicePosition: Int = -1,
        var video_list: List<LiveVideoItem>? = null,
        var draw_list: MutableList<DrawObject>? = null
)  : Parcelable
