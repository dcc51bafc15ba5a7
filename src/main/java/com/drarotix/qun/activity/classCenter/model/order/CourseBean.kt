/*
 * Describes one course as received from the server and as passed between Android screens: Gson
 * fills the fields by their serialized names, and Parcelize writes and reads them as a Parcelable.
 * Every constructor parameter has a default, so a field missing from the JSON keeps its default
 * value; for example, activityPrice stays -1. The methods only derive display values and never
 * change state: a never-null name, the teacher names joined into one string, whether the course is
 * a book, and whether its status makes it unpurchasable.
 */
package com.drarotix.qun.activity.classCenter.model.order

import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.ValueUtil
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmField

@Keep
@Parcelize
data class CourseBean(
    @JvmField var id: Long = 0,  // 课程ID
    var uid: Long = 0, // 用户ID
    var org_id: Long = 0, // 机构ID
    @JvmField var name: String? = null, // 名称
    @JvmField @SerializedName(value = "cover", alternate = ["cover_url"]) var cover: String? = null, // 封面
    var intro: String? = null, // 描述
    var class_count: Long = 0, // 课程数量
    var trial_count: Long = 0, // 试听数量
    var comment_count: Long = 0, // 课程评论数
    var video_count: Long = 0, // 视频数量
    var activity_count: Long = 0, // 活动数量
    var class_counter: Long = 0, // 上课人数
    @JvmField @SerializedName("order_status") var orderStatus: Int = 0,
    var status: Int = 0, // 课程状态
    var hot: Int = 0, // 是否热门
    var enabled: Int = 0,
    var send_material: Int = 0, // 是否可选快递
    var require_address: Int = 0, // 是否需要填写学生地址
    var ctime: Long = 0,
    var utime: Long = 0,
    var has_promo: Int = 0, // 是否参加营销
    @SerializedName("category") var category: Int = 0, // 课程类别，6为书籍课程
    @SerializedName("price") var price: Float = 0F, // 商品课程原价
    @SerializedName("activity_price") var activityPrice: Float = -1F, // 商品课程活动价
    @SerializedName(value = "teacher_list") @JvmField var teacherList: List<TeacherListBean>? = null, //老师数组
    var isPin: Boolean = false, // 是否为置顶课程
    var isGroupOwner: Int = 0, // 是否为分组
    var ownerPrice: Float = 0f,  // 分组课程群主价格
    var memberPrice: Float = 0f, // 分组课程普通人价格
    @JvmField @SerializedName("sub_course_num") var subCourseNum: Int = 0, // 机构班课数
    @JvmField @SerializedName("allow_comment") var allowComment: Int = 0, // 是否允许使用评课功能
    @JvmField @SerializedName("order_code") var orderCode: String? = null,// 商品编号
    @SerializedName("chapter") var chapterBean: ChapterBean? = null,// 书籍信息
    var replay_start_time: Long = 0L, //直播点播外显回放  开始时间
    var replay_end_time: Long = 0L, //直播点播外显回放  结束时间
    @SerializedName("special_note") var specialNote: Int = 0, //图书课套卡提示
    @SerializedName("return_receipt") var returnReceipt: Int = 0, //是否开启回执单
    @SerializedName("receipt_desc") var receiptDesc: String? = null//回执单提示
) : Parcelable {
    // name is a @JvmField, so no getter is generated and this method does not clash with one on
    // the JVM; the same holds for teacherList and getTeacherList.
    fun getName(): String {
        // A null or empty name gives "".
        return if (TextUtils.isEmpty(name)) "" else name!!
    }

    // 老师名称，以顿号分隔
    fun getTeacherList(): String {
        // For teacher names "A", "" and "B" the result is "A、B"; a null list gives "".
        val buffer = StringBuffer()
        teacherList?.apply {
            for (i in indices) {
                val bean = this[i]
                // Teachers with an empty name are skipped.
                if (ValueUtil.isNotEmpty(bean.teacherName)) {
                    // The separator is added only between names that are actually appended.
                    if (buffer.isNotEmpty()) buffer.append("、")
                    buffer.append(bean.teacherName)

                }
            }
        }
        return buffer.toString()
    }

    fun isBook(): Boolean {
        // Category 6 marks a book course.
        return category == 6
    }

    // 课程不可购买
    fun offShelve(): Boolean = (status == -1
            || status == 0
            || status == 2
            || status == 6)
}
