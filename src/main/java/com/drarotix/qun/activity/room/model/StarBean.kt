/*
 * Parcelable, Gson-mapped record of star counts and scores for a classroom session. Its change
 * methods add a delta to the chapter value and pass it on to the course and total values, each
 * under its own guard.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 高效课堂的附加信息
 */
@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class StarBean(
    @SerializedName("total_star_value")
    var totalStarValue: Int = 0, //综合信息单元的总星星数
    @SerializedName("course_star_value")
    var courseStarValue: Int = 0, //章topic的星星数目之和
    @SerializedName("chapter_star_value")
    var chapterStarValue: Int = 0, // 节star_topic的星星数目
    @SerializedName("rewarded_on_time")
    var rewardedOnTime: Int = 0,
    @SerializedName("reward_star_value")
    var rewardStarValue: Int = 0,
    @SerializedName("reward_type")
    var rewardType: Int = 0,
    @SerializedName("total_score")
    var totalScore: String? = "",
    var score: String? = "",
    var role: Int = 0       //  标记role非0 代表它是请求奖励星星返回的结果
) : Parcelable {
    /**
     * 节增加星星 章跟着增加 相应总星Value也跟着增加
     */
    fun chapterStarValueChange(count: Int) {
        // The delta applies only when it does not exceed the current chapter value:
        // chapterStarValue 5 with count 2 gives 7, while count 6 leaves every field unchanged.
        if (count <= chapterStarValue) {
            chapterStarValue += count
            // Course and total are each checked against their own value, so with courseStarValue 1
            // and count 2 the chapter and total grow but the course value does not.
            courseStarValueChange(count)
            totalStarValueChange(count)
        }
    }

    /**
     * 章增加或者减少星星
     */
    fun courseStarValueChange(count: Int) {
        if (count <= courseStarValue) {
            courseStarValue += count
        }
    }

    fun totalStarValueChange(count: Int) {
        if (count <= totalStarValue) {
            totalStarValue += count
        }
    }

    companion object {
        const val TYPE_NOTE = 130
        const val TYPE_COMMENT_COURSE = 310
        const val TYPE_EXAM_ENCOURAGE_330 = 330
        const val TYPE_EXAM_ENCOURAGE_331 = 331
        const val TYPE_EXAM_ENCOURAGE_332 = 332
        const val TYPE_EXAM_NO_ENCOURAGE_350 = 350
        const val TYPE_EXAM_NO_ENCOURAGE_351 = 351
        const val TYPE_EXAM_NO_ENCOURAGE_352 = 352
    }
}
