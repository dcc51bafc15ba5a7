/*
 * Handles /course/live_qun URLs by opening a live course, either inside its group or by course id
 * alone.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.LiveCourseQunActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.utils.ToastUtil

/**
 * /course/live_qun：打开直播课程群
 */
class LivePaidCourse : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        if ("/course/live_qun" == path) {
            openLiveCourse(context, uri)
            return true
        }
        return false
    }

    private fun openLiveCourse(activity: Activity, uri: Uri) {
        val cid = SchemeDelegate.parseLongParam(uri, "course_id")
        // A course_id that is not positive shows an error toast and opens nothing, while handle
        // still returns true.
        if (cid <= 0) {
            ToastUtil.show(R.string.error_params, 0)
            return
        }
        val id = SchemeDelegate.parseLongParam(uri, "id")
        // A positive id opens the course group with its class id and the raw "tabs" value.
        // Otherwise openCourse receives the course id as a string.
        if (id > 0) {
            val classId = SchemeDelegate.parseLongParam(uri, "class_id")
            LiveCourseQunActivity.startWithInput(
                activity,
                LiveCourseQunActivity.Companion.Input(qunId = id, courseId = cid, classId = classId, showTabs = uri.getQueryParameter("tabs"))
            )
        } else {
            // 没有 id 时只按课程 id 打开
            LiveCourseUtils.openCourse(activity, cid.toString())
        }
    }
}
