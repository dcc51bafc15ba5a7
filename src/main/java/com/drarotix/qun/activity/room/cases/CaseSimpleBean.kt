/*
 * Parcelable, Gson-mapped case summary whose comment window ends at commentEndTime.
 */
package com.drarotix.qun.activity.room.cases

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.TimeUtil
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CaseSimpleBean(
    var id: Long = 0L,
    var name: String = "",
    @SerializedName("comment_start_time")
    var commentStartTime: Int = 0,
    @SerializedName("comment_end_time")
    var commentEndTime: Int = 0, // 评论结束时间
) : Parcelable {
    // 是否过了评论时间
    fun isOverTimer(): Boolean {
        // The end time is converted with TimeUtil.toMillis and compared to the server-synced
        // clock; a time exactly equal to the end does not count as over.
        return OnlineData.currentTime() > TimeUtil.toMillis(commentEndTime.toLong())
    }
}
