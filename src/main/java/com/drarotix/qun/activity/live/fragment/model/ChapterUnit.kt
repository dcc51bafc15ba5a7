/*
 * Holds one purchasable chapter unit as sent by the server: Gson fills it by reflection, with
 * @SerializedName mapping snake_case JSON keys onto the properties, and @Parcelize lets it travel
 * between Android components. Its nested chapter and appointment lists ride along in both the JSON
 * and the Parcel.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.model.ChapterItem
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ChapterUnit(
    var id: String = "",
    var seq: Int = 0,
    @SerializedName("snum")
    var specName: String = "",
    var name: String = "",
    @SerializedName("activity_price")
    var activityPrice: String = "0",
    var price: String? = null,
    @SerializedName("is_paid")
    var isPaid: Int = 0,
    @SerializedName("course_id")
    var courseId: Int = 0,
    @SerializedName("org_id")
    var orgId: Int = 0,
    @SerializedName("chapter_list")
    var list: ArrayList<ChapterItem> = arrayListOf(),

    @SerializedName("buy_start_time")
    var buy_start_time :Long =0,

    @SerializedName("appoint_times")
    var appointmentList: ArrayList<AppointmentTime>,

    @SerializedName("appoint_course_id")
    var appointCourseId: Long,

    @SerializedName("appoint_qid")
    var appointQid: Long,

    @SerializedName("is_teacher")
    var isAppointTeacher: Int,

    @SerializedName("single_buy")
    var singleBuy: Int,

    @SerializedName("show_recharge")
    var showRecharge: Int,

    @SerializedName("exam_num")
    var examNum: Int,

    @SerializedName("group_name")
    var groupName: String?,

    @SerializedName("group_cover")
    var groupCover: String?,

    @SerializedName("group_intro")
    var groupIntro: String?
):Parcelable
