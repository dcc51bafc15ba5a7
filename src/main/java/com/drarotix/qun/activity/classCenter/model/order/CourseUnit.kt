package com.drarotix.qun.activity.classCenter.model.order

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The "unit" of a course_unit order; OrderBean carries, compares and parcels it. The order detail
 * opens the unit's first chapter from chapterList (key "chapter_list", as ChapterUnit reads a unit's
 * chapters).
 */
@Keep
@Parcelize
data class CourseUnit(
    var id: String? = null,
    @SerializedName("chapter_list")
    var chapterList: List<ChapterBean> = ArrayList()
) : Parcelable
