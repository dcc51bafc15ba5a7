/*
 * Handles /course/exam_result URLs by filling a LaunchUtils.Param from the query and launching the
 * result screen with it.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.CacheMyAccountInfo

class ExamResult : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        if ("/course/exam_result" == uri.path) {
            openExamResult(context, uri)
            return true
        }
        return false
    }

    private fun openExamResult(activity: Activity, uri: Uri) {
        val param = LaunchUtils.Param()
        param.examId = SchemeDelegate.parseLongParam(uri, "exam_id")
        param.paperId = SchemeDelegate.parseLongParam(uri, "paper_id")
        param.qid = SchemeDelegate.parseLongParam(uri, "qid")
        param.courseId = SchemeDelegate.parseLongParam(uri, "course_id")
        param.chapterId = SchemeDelegate.parseLongParam(uri, "chapter_id")
        param.isTeacher = SchemeDelegate.parseIntParam(uri, "is_teacher") == 1
        param.stuId = SchemeDelegate.parseLongParam(uri, "student_id")
        param.stuName = uri.getQueryParameter("student_name")
        // When student_id is absent or not positive, the current account is checked as a teacher
        // of qid. If it is, that account becomes the student, with its display name, and the
        // teacher flag is set. Otherwise the param is launched as parsed.
        if (param.stuId <= 0L) {
            val stuId = OnlineData.getCurrentGid()
            if (CacheMyAccountInfo.isTeacherOfQid(activity, stuId, param.qid)) {
                param.stuId = stuId
                param.stuName = CacheMyAccountInfo.getDisplayName2(activity, stuId)
                param.isTeacher = true
            }
        }
        LaunchUtils.launch(activity, param)
    }
}
