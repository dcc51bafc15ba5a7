/*
 * Describes one lesson list entry that maps snake_case JSON keys to fields and can be passed as a
 * Parcelable; the is-helpers classify it by its type string, and the exam-phase helpers add a
 * phase check.
 */
package com.drarotix.qun.activity.live.detail.fragment.model.listmodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.model.media.LessonGameBean
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
@Keep
data class ItemBean(
    var id: Int = 0,
    var type: String? = null,
    var phase: Int = 0, //1 课前 2课中 3课后
    @SerializedName("handout_status")
    var handoutStatus: Int = 0,
    var fileid: String? = null,
    var filename: String? = null,
    var name: String = "",
    @SerializedName("file_size")
    var fileSize: Long = 0,
    @SerializedName("live_paper_exam")
    var livePaperExam: LivePaperExam = LivePaperExam(),
    @SerializedName("read_priv")
    var enableRead: Int = 1,
    var game: LessonGameBean? = null,
) : Parcelable {
    object Status {

    }
    object Type {

    }
    object Phase {

    }

    /**
     * Each type check is an exact, case-sensitive string match, so a null type makes every one of
     * them return false.
     */
    fun isResource(): Boolean {
        return this.type == "resource"
    }

    fun isHandout(): Boolean {
        return this.type == "handout"
    }

    fun isGame(): Boolean {
        return this.type == "game"
    }

    fun isExam(): Boolean {
        return this.type == "exam"
    }

    /**
     * Matches the literal string "5", not a word like the other checks; ItemUnitExam defaults its
     * Int type to 5.
     */
    fun isUnitExam(): Boolean {
        return this.type == "5"
    }
    fun isDynamicMath(): Boolean {
        return this.type == "dynamic_math"
    }
    /**
     * Phase is only checked once isExam passes, so a non-exam item with phase 1 still returns
     * false.
     */
    fun isExamBefore(): Boolean {
        return isExam() && this.phase == 1
    }

    fun isExamIn(): Boolean {
        return isExam() && this.phase == 2
    }

    fun isExamAfter(): Boolean {
        return isExam() && this.phase == 3
    }
}
