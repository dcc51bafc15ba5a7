/*
 * Describes one chapter of a course, also used for a live room, with its schedule, replay window,
 * access flags, attached materials, video segments and learning progress. Gson fills it from the
 * server's JSON, using each SerializedName key and otherwise the property's own name. Parcelize
 * lets whole items be passed between Android components. Every constructor parameter has a
 * default, so a key missing from the JSON leaves that property at its default. The companion
 * defines the live status codes and maps an item to one of four detail page states from its
 * learnMethod and datum list.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.IntDef
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.room.cases.CaseSimpleBean
import com.drarotix.qun.activity.room.replay.audio.AudioLearnBean
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.model.course.CourseBean
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlinx.parcelize.Parcelize

/**
 * Keep stops code shrinking from renaming or removing this class. That matters because id,
 * duration, activity_price, price and seq have no SerializedName, so Gson matches them to JSON
 * keys by their property names.
 */
@Keep
@Parcelize
data class ChapterItem(
        //课程信息
        @SerializedName("course") var courseBean: CourseBean? = null,
        //直播间id
        val id: String = "",
        //直播间名称
        @SerializedName("name") val title: String = "",
        //封面URL
        @SerializedName(value = "cover", alternate = ["cover_url"]) var cover: String = "",
        //是否考卷互动  1-有0没有
        @SerializedName("allow_test") val allowTest: Int = 0,
        //是否允许听课
        @SerializedName("allow_view") val allView: Int = 0,
        //当前datumlist长度
        @SerializedName("datum_total") val datumCount: Int = 0,
        @SerializedName("datum_list") var itemList: ArrayList<DatumItem>? = null,
        //音频列表
        @SerializedName("audio_list") var audioList: ArrayList<AudioLearnBean>? = null,
        //讲义
        @SerializedName("handout") var handout: ItemBean? = null,
        //分享信息
        @SerializedName("share") var shareInfo: ShareInfo? = null,
        //试听限制
        @SerializedName("trial_limit") val trialLimit: Int = 0,
        //是否支付
        @SerializedName("is_paid") var isPaid: Int = 0,

        //回放开始时间（时间戳）
        @SerializedName("replay_start_time") val replayStartTime: Long = 0L,
        //回放结束时间（时间戳）
        @SerializedName("replay_end_time") val replayEndTime: Long = 0L,

        //学习方式
        @SerializedName("learn_method") var learnMethod: Int = 0,

        //直播状态，前：直播开始前，中：直播进行中，后：直播结束后
        @Companion.LiveStatus
        @SerializedName("live_status")
        var liveStatus: Int = 0,
        @SerializedName("start_time") val startTime: Long = 0L,
        @SerializedName("end_time") val endTime: Long = 0L,
        val duration: Long = 0L,
        //视频时长
        @SerializedName("video_duration") val videoDuration: Long = 0L,
        //是否允许回放，1允许，0不允许
        @SerializedName("is_able_replay") val isReplay: Int = 0,
        //ai课堂开启时间，精确到秒
        @SerializedName("room_open_second") val aiOpenSecond: Long = 0L,
        //视频提前开始秒数：0则不提前开始
        @SerializedName("video_ahead_second") val videoAheadSecond: Long = 0L,
        //ai课堂关闭时间，精确到秒
        @SerializedName("class_over_second") val aiFinishSecond: Long = 0L,
        //是否是AI课堂，0-不是 1-是
        @SerializedName("ai_live") val isAI: Int = 0,
        //价格
        val activity_price: String = "0.00",
        //课程价格
        val price: String? = null,

        @SerializedName("submit_count") var submitCount: Int = 0,
        //序号
        val seq: Int = 0,
        //有效期天数
        @SerializedName("valid_days") val validDays: Long = 0L,
        @SerializedName("start_time_str") val startTimeStr: String = "",
        @SerializedName("is_learned") var isLearned: Int = 0,
        @SerializedName("show_learn_status") var showLearnStatus: Int = 0,
        @SerializedName("learn_status") var learnStatus: Int = 0,
        //是否支持单课购买
        @SerializedName("single_buy") val singleBuy: Int = 0,
        //当前堂作业的剩余时间（相对时间，倒计时秒数）
        //可能不存在，默认为0
        @SerializedName("answer_time") var answerTime: Long = 0L,
        //提交过作业了
        @SerializedName("is_submit") var isSubmit: Int = 0,
        //结束点（可能没有）
        @SerializedName("end_point") val endPoint: EndPoint? = null,

        //是否显示充值按钮 0-不展示，1-展示
        @SerializedName("show_recharge") var showRecharge: Int = 0,
        //当前视频分片总数
        @SerializedName("segment_total") var segmentTotal: Int = 0,
        //当前已学习的视频分片数
        @SerializedName("segment_learn_num") var segmentLearnNum: Int = 0,
        //AI回放 视频开始时间 秒
        @SerializedName("ai_start_time") var aiStartTime: Int = 0,
        //AI回放 视频结束时间 秒
        @SerializedName("ai_end_time") var aiEndTime: Int = 0,
        //允许迟到的秒数
        @SerializedName("allow_late_seconds") var allowLateSeconds: Int = 0,
        //下一个分片
        @SerializedName("next_segment") var nextSegment: Segment? = null,
        //教学案例验收单信息
        @SerializedName("teaching_case") var case: CaseSimpleBean? = null
) : Parcelable {
    /**
     * 是否有资料
     */
    fun hasDatum(): Boolean = datumCount > 0 || !itemList.isNullOrEmpty()

    // The companion holds the live status codes allowed in liveStatus and the stateless helpers
    // that classify an item. It reads nothing but the item it is given.
    companion object {
        //直播状态，前：直播开始前，中：直播进行中，后：直播结束后
        const val LIVE_STATUS_NONE = -1
        const val LIVE_STATUS_PRE = 0
        const val LIVE_STATUS_ING = 1
        const val LIVE_STATUS_AFTER = 2
        // 缺席
        const val LIVE_STATUS_ABSENT = 3
        //暂停
        const val LIVE_STATUS_PAUSE = 4
        //课后复习
        const val LIVE_STATUS_AFTER_LIVE_ING = 5

        // JvmStatic lets Java call this as a static method on ChapterItem. It returns the same
        // value as getDynamicMathStatus, which has no such annotation, so Java can reach that one
        // only through Companion.
        @JvmStatic
        fun getStatusForDynamicMath(item: ChapterItem?): Int {
            return getDynamicMathStatus(item)
        }

        /**
         * 获取数理化详情页状态
         * @return 1: 默认（既无视频也无动态数理，或 learn_method != 10）
         *         2: 仅视频，无动态数理
         *         3: 仅动态数理，无视频
         *         4: 同时有视频和动态数理
         */
        fun getDynamicMathStatus(item: ChapterItem?): Int {
            // A null item gets 1, the same value as an item with neither kind of content. Callers
            // therefore can't tell a missing item from an empty one by the result.
            if (item == null) {
                return 1
            }
            // Only learnMethod 10 goes on to inspect the datum list. Any other learn method
            // returns 1 even when the list holds videos or dynamic_math entries.
            if (item.learnMethod != 10) {
                return 1
            }
            
            // 检查是否有视频（datum_list 中任意 item.videoInfo != null）
            val hasVideo = item.itemList?.any { it.videoInfo != null } == true
            
            // 检查是否有动态数理（datum_list 非空并且某一 item type == "dynamic_math"）
            val hasDynamicMath = !item.itemList.isNullOrEmpty() && 
                item.itemList?.any { it.type == "dynamic_math" } == true
            
            // The two flags are independent, because one entry can carry a videoInfo and also have
            // type dynamic_math. A single entry like that gives 4. A list with only video entries
            // gives 2, and a list with only dynamic_math entries gives 3. A null or empty itemList
            // makes both flags false and gives 1.
            return when {
                !hasDynamicMath && !hasVideo -> 1
                !hasDynamicMath && hasVideo -> 2  // 仅视频
                hasDynamicMath && !hasVideo -> 3  // 仅动态数理
                else -> 4                         // 同时有视频和动态数理
            }
        }

        // IntDef lets Android lint warn when liveStatus is assigned an int that is not one of
        // these seven constants. The check is static only, so Gson can still store whatever number
        // the server sends in live_status.
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(LIVE_STATUS_NONE, LIVE_STATUS_PRE, LIVE_STATUS_ING, LIVE_STATUS_AFTER, LIVE_STATUS_ABSENT, LIVE_STATUS_PAUSE, LIVE_STATUS_AFTER_LIVE_ING)
        annotation class LiveStatus
    }
}
