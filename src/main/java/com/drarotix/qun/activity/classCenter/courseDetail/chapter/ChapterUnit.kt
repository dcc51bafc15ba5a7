/*
 * Holds one chapter unit: its sequence, name, price strings, paid flag, course and organization
 * ids, its ChapterItem list and buy_start_time. Gson maps the snake_case keys through
 * SerializedName, Parcelize lets it travel in Android bundles, and Keep protects it from code
 * shrinking.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class ChapterUnit(
    var id: String = "",
    var seq: Int = 0,
    var name: String = "",
    @SerializedName("activity_price")
    var activityPrice: String = "0",
    var price: String = "0",
    @SerializedName("is_paid")
    var isPaid: Int = 0,
    @SerializedName("course_id")
    var courseId: Int = 0, // 课程id
    @SerializedName("org_id")
    var orgId: Int = 0, // 机构id
    @SerializedName("chapter_list")
    var list: ArrayList<ChapterItem> = ArrayList(),
    @SerializedName("buy_start_time")
    var buy_start_time :Long =0
) : Parcelable
