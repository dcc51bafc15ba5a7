/*
 * Gson-mapped, Parcelable course record of an order, holding course ids, name, icon URL and an
 * optional teacher list that getTeacherList_2 joins into one display string.
 */
package com.drarotix.qun.activity.classCenter.model.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.ValueUtil

import kotlinx.parcelize.Parcelize

@Parcelize
data class XCourse(
        //主键
        @SerializedName("id")
        var id: String,
        //课程主键
        @SerializedName("course_id")
        var courseId: String,
        //课程名称
        @SerializedName("course_name")
        var courseName: String,
        //课程图标
        @SerializedName("course_icon_url")
        var courseIconUrl: String,

        //老师列表
        @SerializedName("teacher_list")
        var teacherList:  MutableList<TeacherListBean>? = null,


) : Parcelable {

    /**
     * Joins teacher names with 、 in list order and skips any name that ValueUtil.isNotEmpty
     * rejects; a null or empty list gives an empty string, so names Li, a rejected one and Wang
     * give Li、Wang.
     */
    fun getTeacherList_2():String{
        val sb = StringBuffer()
        if (teacherList != null) {
            for (i in 0 until teacherList!!.size) {
                val item: TeacherListBean = teacherList!![i]
                if (ValueUtil.isNotEmpty(item.teacherName)) {
                    // The separator goes before every name after the first, so blank names
                    // add no stray "、".
                    if (sb.isNotEmpty()) {
                        sb.append("、")
                    }
                    sb.append(item.teacherName)
                }
            }
        }
        return sb.toString()

    }

}
