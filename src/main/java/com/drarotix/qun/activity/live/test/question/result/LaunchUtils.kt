/*
 * Opens one of three H5 result pages for a test in WebWeiboActivity. launch builds the URL from
 * the qid and examId in Param, adding stuId for the per-student page.
 */
package com.drarotix.qun.activity.live.test.question.result

import android.content.Context
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.utils.PathH5Util

object LaunchUtils {

    data class Param(
            var qid: Long = 0,
            var courseId: Long = 0,
            var chapterId: Long = 0,
            var examId: Long = 0,
            var paperId: Long = 0,
            var stuId: Long = 0,
            var stuName: String? = null,
            var isTeacher: Boolean = false)

    @JvmStatic
    fun launch(context: Context, input: Param) {
        /**
         * A positive stuId takes precedence over isTeacher: stuId 7 with isTeacher true still
         * opens the per-student page, and only stuId 0 with isTeacher true reaches the teacher
         * page.
         */
        val url = if (input.stuId > 0L) {
            PathH5Util.getExamResultStudentUrl(input.qid, input.examId, input.stuId)
        } else if (input.isTeacher) {
            PathH5Util.getH5QuestionTeacherPage(input.qid, input.examId)
        } else {
            PathH5Util.getExamResultUrl(input.qid, input.examId)
        }
        WebWeiboActivity.start(context, url)
    }
}
