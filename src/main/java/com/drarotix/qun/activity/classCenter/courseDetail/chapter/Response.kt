package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
 *class name：Response
 *
 *class description：课程章节接口返回
 */
@Keep
@Parcelize
data class Response(
        @SerializedName("course")
        var course: Course? = null
) : ApiResponse(), Parcelable
