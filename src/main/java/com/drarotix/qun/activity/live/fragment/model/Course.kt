/*
 * Holds one course record that Gson fills from JSON and that is passed between Android components
 * as a Parcelable. Properties without @SerializedName rely on their Kotlin names matching the JSON
 * keys. The member functions derive yes/no flags from stored codes, so callers test those flags
 * instead of comparing raw integers. The nested Course365, ChapterUnit, TimeBean and WxUser values
 * are carried along as they are.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.classCenter.model.order.CourseClassBean
import com.drarotix.qun.activity.live.model.RoleInClass
import com.drarotix.qun.activity.live.model.SCENE_TYPE_DOUBLE
import kotlinx.parcelize.Parcelize

@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class Course(
    var id: Long,
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("class")
    var classBean: CourseClassBean? = null,
    var recharge: Int,
    var live2record: Int,
    val course365: Course365?,
    val unit_list: ArrayList<ChapterUnit>?,
    val package_type: Int,
    val left_learn_days: Int,
    val left_chapter_num: Int,
    val valid_package_id: Int,
    @SerializedName("model_type")
    val modelType: Int = 0,
    @SerializedName("time_list")
    val time_list: List<TimeBean>?,
    @SerializedName("date_list")
    val dateList: List<String>?,
    @SerializedName("scene_type")
    val sceneType: Int = 0,
    @SerializedName("share_weibo_switch")
    var shareWeiboSwitch: Boolean = false,
    @SerializedName("allow_capture")
    private var allowCapture: Int = 0,
    @SerializedName("full_course_id")
    val fullCourseId: Long = 0,
    var role: Int = 0,
    @SerializedName("wx_head_teacher")
    val wxUser: WxUser?,
) : Parcelable {
    fun amHead(): Boolean {
        return role == RoleInClass.ROLE_HEAD
    }

    fun isDoubleCourse(): Boolean {
        return sceneType == SCENE_TYPE_DOUBLE
    }

    fun isMultiLive(): Boolean {
        return modelType == 1
    }

    fun isAllowCapture(): Boolean {
        // A null classBean makes the safe call yield null, and null == false is false. So capture
        // is allowed only when allowCapture is exactly 1, classBean is present, and isTeacher()
        // returns false. For example, allowCapture 1 with no class gives false.
        return allowCapture == 1 && classBean?.isTeacher() == false
    }
}
