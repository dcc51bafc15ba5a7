/*
 * Parcelable ApiResponse with a nullable course, a nullable unit_list of ChapterUnit, an optional
 * ChapterItem read from "recommend_chapter", and a total count.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.room.model.ChapterItem
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Response(
        @SerializedName("course") var course: Course?,
        var unit_list: ArrayList<ChapterUnit>?,
        @SerializedName("recommend_chapter") var recommendChapter: ChapterItem?,
        var total: Int
) : ApiResponse(), Parcelable
