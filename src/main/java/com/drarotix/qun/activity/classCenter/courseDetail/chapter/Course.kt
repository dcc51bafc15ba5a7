package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.classCenter.model.order.CourseClassBean
import kotlinx.android.parcel.Parcelize

/**
 *class name：Course
 *
 *class description：课程章节bean
 */
@Keep
@Parcelize
data class Course(
        @SerializedName("cover")
        var cover: String = "",
        @SerializedName("class")
        var classBean: CourseClassBean? = null,
        @SerializedName("unit_list")
        var unit_list: ArrayList<ChapterUnit> = arrayListOf()
) : Parcelable
