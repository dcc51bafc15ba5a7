/*
 * Handles /course/exam URLs coming from web pages by starting an exam, with chapter_id choosing
 * which route is taken.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.utils.JumpChapterExamWorkflow

class ExamFromH5 : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        if ("/course/exam" == uri.path) {
            openExam(context, uri)
            return true
        }
        return false
    }

    private fun openExam(activity: Activity, uri: Uri) {
        val qid = SchemeDelegate.parseLongParam(uri, "qid")
        val cid = SchemeDelegate.parseLongParam(uri, "course_id")
        val chapterId = SchemeDelegate.parseLongParam(uri, "chapter_id")
        // A chapter_id of 0 starts the paper from exam_id directly, with the logo and hint hidden.
        // Any other chapter id runs the chapter exam workflow with LessonParams set to learn
        // method 9, and is_master "1" marks the user as a teacher.
        if (chapterId == 0L) {
            val paperId = SchemeDelegate.parseLongParam(uri, "exam_id")
            LiveCourseUtils.startExam(
                activity,
                paperId,
                qid,
                cid,
                isHideLogo = true,
                hideHint = true
            )
        } else {
            val isTeacher = "1" == uri.getQueryParameter("is_master")
            JumpChapterExamWorkflow(
                "", activity,
                LessonParams(cid, chapterId, qid, 9), isTeacher
            ).execute()
        }
    }
}
