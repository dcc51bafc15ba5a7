/*
 * Holds one course chapter read from a JSON reply through Gson key names and lets it pass between
 * Android components as a Parcelable. It carries the chapter's course, materials, audio, handout,
 * sharing data, trial and payment flags, live and replay times, and prices. The companion's parse
 * turns a JSONObject into text and reads it back with Gson. @Keep stops code shrinking from
 * renaming the fields, which Gson finds by reflection.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.model.course.CourseBean
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Keep
@Parcelize
data class ChapterItem(
        @SerializedName("course")
        var courseBean: CourseBean? = null,
        var id: String = "",
        @SerializedName("name")
        var title: String = "",
        @SerializedName(value = "cover", alternate = ["cover_url"])
        var cover: String = "",
        @SerializedName("allow_test")
        var allowTest: Int = 0,
        @SerializedName("allow_view")
        var allView: Int = 0,
        @SerializedName("datum_list")
        var itemList: ArrayList<DatumItem> = ArrayList(),
        @SerializedName("audio_list")
        var audioList: ArrayList<AudioInfo> = ArrayList(),
        @SerializedName("handout")
        var handout: ItemBean? = null,
        @SerializedName("share")
        var shareInfo: ShareInfo? = null,
        @SerializedName("trial_limit")
        var trialLimit: Int = 0,
        @SerializedName("is_paid")
        var isPaid: Int = 0,

        @SerializedName("replay_start_time")
        var replayStartTime: Long = 0,
        @SerializedName("replay_end_time")
        var replay_end_time: Long = 0,
        // 学习方式
        @SerializedName("learn_method")
        var learnMethod: Int = 0,
        @SerializedName("live_status")
        var liveStatus: Int = 0,

        @SerializedName("start_time")
        var startTime: Long = 0,
        @SerializedName("end_time")
        var endTime: Int = 0,
        var duration: Long = 0,
        @SerializedName("is_able_replay")
        var isReplay: Int = 0,
        var activity_price: String = "0.00",
        var price: String = "0.00",
        /**
         * 已经交卷个数
         */
        @SerializedName("submit_count")
        var submitCount: Int = 0,
        /**
         * 当前课程角色
         */
        var role: Int = 0
) : Parcelable {
    // Each call builds a new Gson instance. If fromJson returns null, the elvis operator hands
    // back a ChapterItem with every default.
    companion object {
        /**
         * One chapter of a chapter-list reply, read by the @SerializedName keys above (Gson; the
         * class has defaults for every field, so missing keys keep them).
         */
        @JvmStatic
        fun parse(json: JSONObject): ChapterItem =
            Gson().fromJson(json.toString(), ChapterItem::class.java) ?: ChapterItem()
    }
}
