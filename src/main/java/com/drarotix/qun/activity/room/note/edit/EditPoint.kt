/*
 * Holds one editable note point, which the presenter changes in place and which can be passed
 * around as a Parcelable. Also turns the exam entries of a Remark into ExamEditBean items.
 */
package com.drarotix.qun.activity.room.note.edit

import android.os.Parcelable
import android.text.TextUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.ExamItemBean
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.T
import kotlinx.parcelize.Parcelize

/**
 * The content fields are independent of each other; the presenter picks the type from whichever
 * field comes first in its priority order.
 */
@Parcelize
data class EditPoint(
    val id: Long,
    var mediaMs: Long,
    var text: String,
    var weight: Int,
    var isAutoShow: Boolean,
    var isAutoPlay: Boolean,
    var isResUpRemark: Boolean,
    var pauseStatus: Boolean,
    var pauseContent: String,
    var pauseCountDown: String,
    var endId: Long,
    var endMs: Long,
    val isJumpEnd: Boolean,
    var imagePath: String,
    var link: String,
    var videoBean: LessonVideoBean?,
    var audioBean: AudioBean?,
    var gameBean: LessonGameBean?,
    var examEditBean: ExamEditBean?
) : Parcelable {

    /**
     * 判断是否有图片
     */
    val hasImage: Boolean
        get() = imagePath.isNotEmpty()
}

private fun ExamItemBean.toExamEditBean(): ExamEditBean {
    // 标题为空时使用默认文字
    val name = if (!TextUtils.isEmpty(this.title)) this.title else T.getString(R.string.wt_str)
    // The !! is reached with a non-empty title in the first branch, or with the resource string
    // otherwise.
    return ExamEditBean(this.id.toLong(), name!!)
}

// 将 Remark 转换为考试编辑列表
fun Remark.buildExamEditList(): ArrayList<ExamEditBean>? {
    val arr = ArrayList<ExamEditBean>()
    // Skips entries that have no exam, and yields nothing when the remark or its list is missing.
    this.remark?.list?.forEach {
        it.exam?.let { exam ->
            arr.add(exam.toExamEditBean())
        }
    }
    // Returns null instead of an empty list, so callers must treat null as meaning there are no
    // questions.
    return if (arr.isEmpty()) null else arr
}
