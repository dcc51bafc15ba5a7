/*
 * Parcelable launch argument holding a question id, course, chapter and scene type plus an
 * optional ItemBean, built directly or from a LessonParams.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct

import android.os.Parcelable
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class CorrectStartParam(var qid: Long, var courseId: Long, var chapterId: Long, var sceneType: Int, var itemBean: ItemBean?) : Parcelable {
    companion object {
        @JvmStatic
        fun create(lesson: LessonParams, bean: ItemBean?): CorrectStartParam {
            // qid is filled from lesson.qunId.
            return CorrectStartParam(lesson.qunId,
                    lesson.courseId,
                    lesson.chapterId,
                    lesson.sceneType,
                    bean
                    )
        }
    }
}
