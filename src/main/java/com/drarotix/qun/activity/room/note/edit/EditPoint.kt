package com.drarotix.qun.activity.room.note.edit

import android.os.Parcelable
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.model.media.LessonVideoBean
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the point can be handed to the dialog and back; most fields are var because the
 * presenter edits it in place.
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
