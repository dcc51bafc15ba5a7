/*
 * Looks up whether the user has bought a live course, then opens either the course itself or its
 * detail page. execute sends the course type and id to the buy-status endpoint and registers the
 * call. onSuccessInUiThread reads the group id from the reply and uses LiveCourseUtils.isBought to
 * choose where to go.
 */
package com.drarotix.qun.activity.live.utils

import android.app.Activity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class JumpLiveCourseDetailWorkflow(
    url: String?,
    activity: Activity?,
    private val courseId: String
) : ApiWorkflow(url, false, activity) {

    override fun execute() {
        super.execute()

        val req = ApiEnqueue.Builder("/v3/course/buy/status").apply {
            addString("ctype", "live_course")
            addString("cid", courseId)
        }
        pushCall(
            ApiEnqueue
                .enqueueRequest(req, mCallback)
        )
    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
        // A reply without "qid" passes 0 as the group id.
        val qunId = SJ.getLong(json, "qid", 0L)
        // With no live activity, the reply is read but nothing is opened.
        val activity = liveActivity ?: return
        BaseActivityUtils.resetTooFastTimer()
        if (LiveCourseUtils.isBought(courseId, json)) {
            LiveCourseUtils.jumpToCourse(activity, qunId, courseId, "")
        } else {
            LiveCourseUtils.jumpToCourseDetail(activity, courseId)
        }
    }
}
