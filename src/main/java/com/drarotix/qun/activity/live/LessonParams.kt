/*
 * Holds the ids and options needed to open a lesson, and is passed between Android components as a
 * Parcelable generated by @Parcelize. parse turns string ids into numbers and attaches an
 * InputExtra only when a note id or other user id is positive. The private extra is read or
 * changed only through the accessors below, which fall back to 0 when it is absent.
 */
package com.drarotix.qun.activity.live

import android.os.Parcel
import android.os.Parcelable
import com.drarotix.qun.activity.room.IChapter
import java.util.IllegalFormatException
import kotlinx.parcelize.Parcelize

/**
 * 课的参数
 */
@Parcelize
class LessonParams(
    override var courseId: Long,    // 课程ID
    override var chapterId: Long,   //章节
    override var qunId: Long,   //班级ID
    var learnMethod: Int = 0,      // 学习方式。
    var isAiLive: Boolean = false,  // 是否是智能直播
    var shareParams: String = "",
    val isPreviewMode: Boolean = true,
    var sceneType: Int = -1,
    private var extra: InputExtra? = null
) : IChapter, Parcelable {
    companion object {
        /**
         * Null ids become 0. An id string that is not a valid Long makes the call return
         * LessonParams(0, 0, 0), which keeps the default isPreviewMode of true; a successful parse
         * always sets it to false.
         */
        fun parse(
            qid: String?, cid: String?, gid: String?,
            learnMethod: Int, isAiLive: Boolean = false,
            noteId: String? = "0", shareParams: String = "", otherUid: Long = 0
        ): LessonParams? {
            return try {
                val parsedNoteId = noteId?.toLong() ?: 0L
                var extra: InputExtra? = null
                // Example: noteId "0" with otherUid 0 leaves extra null, while noteId "12" gives
                // InputExtra(12, 0).
                if (parsedNoteId > 0 || otherUid > 0) {
                    extra = InputExtra(parsedNoteId, otherUid)
                }
                LessonParams(
                    qid?.toLong() ?: 0L, cid?.toLong() ?: 0L,
                    gid?.toLong() ?: 0L, learnMethod,
                    isAiLive, shareParams, isPreviewMode = false, extra = extra
                )
            } catch (e: NumberFormatException) {
                LessonParams(0, 0, 0)
            } catch (e: IllegalFormatException) {
                LessonParams(0, 0, 0)
            }
        }
    }

    /**
     * sceneType defaults to -1, so only an explicit value of 2 makes this true.
     */
    val isSpecialScene: Boolean get() = sceneType == 2

    // An empty value is stored as a single space
    fun setShares(shares: String) {
        // As a result, hasShareParams returns true after any setShares call, even one given an
        // empty string.
        shareParams = if (shares.isEmpty()) " " else shares
    }

    fun getExtraCourseId(): Long {
        return extra?.noteId ?: 0
    }

    fun getExtraChapterId(): Long {
        return extra?.otherUid ?: 0
    }

    /**
     * If there is no extra yet, a new one is created with noteId 0, so getExtraCourseId still
     * returns 0 afterwards.
     */
    fun setExtraChapterId(value: Long) {
        extra?.let {
            it.otherUid = value
        } ?: run {
            extra = InputExtra(0, value)
        }
    }

    val isNote: Boolean get() = extra?.tabs == "note"

    fun getExtra(): InputExtra? = extra

    fun hasShareParams(): Boolean {
        return shareParams.isNotEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LessonParams) return false

        if (courseId != other.courseId) return false
        if (chapterId != other.chapterId) return false
        if (qunId != other.qunId) return false
        if (learnMethod != other.learnMethod) return false
        if (isAiLive != other.isAiLive) return false
        if (shareParams != other.shareParams) return false
        if (isPreviewMode != other.isPreviewMode) return false
        if (sceneType != other.sceneType) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Combines the same nine fields as equals, so equal instances get equal hashes.
     */
    override fun hashCode(): Int {
        var result = courseId.hashCode()
        result = 31 * result + chapterId.hashCode()
        result = 31 * result + qunId.hashCode()
        result = 31 * result + learnMethod
        result = 31 * result + isAiLive.hashCode()
        result = 31 * result + shareParams.hashCode()
        result = 31 * result + isPreviewMode.hashCode()
        result = 31 * result + sceneType
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LessonParams(courseId=$courseId, chapterId=$chapterId, qunId=$qunId, learnMethod=$learnMethod, isAiLive=$isAiLive, shareParams=$shareParams, isPreviewMode=$isPreviewMode, sceneType=$sceneType, extra=$extra)"
    }
}
