/*
 * Models one entry that is a pause, a screenshot or annotation remark, or a question, read by Gson
 * and passed between components as a Parcelable. content_type selects the kind, and the is* checks
 * compare it against private string constants. weight, isMy, deleteMs and uid with type drive the
 * remaining flags. Two body fields hold runtime data that stays out of both JSON and the parcel.
 */
package com.drarotix.qun.activity.room.note

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.engine.online.OnlineData

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
/**
 * 预签（pause）、 截屏/批注（remark）、 试题（question）
 */
data class Remark(
        val id: String,
        var second: Long,
        var screenshot: String,
        val uid: Int,
        val type: Int,
        var second_text: String,
        var content: String,
        @ContentType val content_type: String,
        val weight: Int,
        @SerializedName("is_my") val isMy: Int,
        @SerializedName("dtime") val deleteMs: Long,
        @SerializedName("pause_second") var countDownSecond: String?): Parcelable {

    /**
     * Transient hides it from Gson and IgnoredOnParcel from the parcel, so a recreated instance
     * does not carry it.
     */
    @Transient
    @IgnoredOnParcel
    var questionChatBaseData: ChatBaseData? = null

    /**
     * Excluded from Gson and the parcel in the same way.
     */
    @Transient
    @IgnoredOnParcel
    var questionNum = 1

    fun isRemark() = CONTENT_TYPE_REMARK == content_type

    /**
     * Any nonzero weight, including negative, counts as important.
     */
    fun isImportantNote() = weight != 0

    fun isPause() = CONTENT_TYPE_PAUSE == content_type

    fun isExam() = CONTENT_TYPE_QUESTION == content_type

    /**
     * uid is widened to Long to match OnlineData.getUid(), and type must also equal 101.
     */
    fun isStudentMe() = uid.toLong() == OnlineData.getUid() && type == 101

    /**
     * A positive dtime marks deletion; 0 or negative means the entry is live.
     */
    fun isDeleted() = deleteMs > 0

    fun isMyNote() = isMy == 1

    companion object {
        private const val CONTENT_TYPE_PAUSE = "pause"
        private const val CONTENT_TYPE_REMARK = "remark"
        private const val CONTENT_TYPE_QUESTION = "question"

        @Retention(AnnotationRetention.RUNTIME)
        annotation class ContentType
    }
}
