/*
 * Holds the editable state of one remark on a chapter, with a media timestamp, pause settings, an
 * end point and optional attachments. It is parcelable, and the data class compares every field
 * for equality. The two helper methods read the attachment fields and reduce them to one
 * media-type string.
 */
package com.drarotix.qun.activity.room.note.edit

import android.os.Parcelable
import com.drarotix.qun.activity.room.model.NoteDatum
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.model.media.LessonVideoBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditRemark(
    val chapterId: Long,
    val id: Long = 0,
    var mediaMs: Long = -1,
    var text: String = "",
    var weight: Int = -1,
    var isAutoShow: Boolean = false,
    var isAutoPlay: Boolean = false,
    var isResUpRemark: Boolean = false,
    var pauseStatus: Boolean = false,
    var pauseContent: String = "",
    var pauseAdvice: String = "",
    var pauseCountDown: String = "",
    var endId: Long = 0,
    var endMs: Long = -1,
    val isJumpEnd: Boolean = false,// 是否跳转到翻页的时间点
    var link: String = "",
    var videoBean: LessonVideoBean? = null,
    var audioBean: AudioBean? = null,
    var gameBean: LessonGameBean? = null,
    var examList: ArrayList<ExamEditBean>? = null,
    var afterImageList: List<NoteDatum>? = null,
    var pauseImageList: List<NoteDatum>? = null,
    var coverImage: String? = null,
    var coverDurationMs: Long = 0L,
    var isAttached: Boolean = false,
    var isParaStart: Boolean = false
) : Parcelable {

    fun hasPauseImages(): Boolean {
        return !pauseImageList.isNullOrEmpty()
    }

    /**
     * Copies the elements into this object's own list instead of keeping the caller's reference.
     * If both lists are null nothing changes, and if only the new one is null the result is an
     * empty list.
     */
    fun updateExamList(list: ArrayList<ExamEditBean>?) {
        // This is a content comparison, so a list passed in that is equal, or is the same
        // instance, is skipped and never cleared.
        if (list != examList) {
            if (examList == null) {
                examList = ArrayList()
            }
            examList?.clear()
            if (list != null) {
                examList?.addAll(list)
            }
        }
    }

    /**
     * Checks run in a fixed order and the first match wins. For example, pause images together
     * with a video give "image". With nothing attached the result is "".
     */
    fun getMediaType(): String {
        return when {
            hasPauseImages() -> "image"// 图片
            videoBean != null -> "video"// 视频
            audioBean != null -> "audio"// 音频
            link.isNotEmpty() -> "link"// 链接
            gameBean != null -> "game"// 游戏
            // Both a null and an empty exam list fall through to "".
            examList?.isNotEmpty() == true -> "question"// 习题
            else -> ""
        }
    }
}
