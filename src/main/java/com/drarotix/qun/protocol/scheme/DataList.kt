/*
 * Handles /course/datum URLs by opening a course's material list through JumpDatumListWorkflow.
 * handle stores the calling activity, readParams copies the query parameters into fields, and
 * openDatumList derives a status from them before starting the workflow. The fields must therefore
 * be filled before openDatumList runs. They persist on the instance between calls and are
 * overwritten by each matching URL.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.detail.JumpDatumListWorkflow
import com.drarotix.qun.engine.online.OnlineData

class DataList : ISchemeItem {
    private var activity: Activity? = null

    private var qid: String? = null
    private var chapterId: String? = null
    private var courseId: String? = null
    private var classId: String? = null
    private var isMaster: String? = null
    private var isGuest: String? = null
    private var learnMethod: String? = null
    private var liveStatus: String? = null
    private var startTime: String? = null

    /**
     * These are the learn_method values for live and replay lessons, and only these two switch
     * getStatus to a time-based status.
     */
    private val methodLiveCode = "7"
    private val methodReplayCode = "8"

    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        if ("/course/datum" == uri.path) {
            activity = context
            readParams(uri)
            openDatumList()
            return true
        }
        return false
    }

    private fun openDatumList() {
        val status = getStatus()
        // The record counts as the user's own only when status is neither 2 nor 3 and is_master is
        // not "1".
        val isMyRecord = status != 2
                && status != 3
                && "1" != isMaster
        // A missing or non-numeric "learn_method" becomes 0.
        val lessonParams = LessonParams.parse(
            courseId, chapterId, qid,
            learnMethod?.toIntOrNull() ?: 0
        )
        activity?.let {
            // The workflow receives the stored activity as a BaseActivity and the parsed
            // LessonParams as non-null, and teacher mode follows is_master "1".
            JumpDatumListWorkflow(
                activity = it as BaseActivity,
                courseBeanParam = lessonParams!!,
                status = status,
                isMyRecord = isMyRecord,
                isTeacher = "1" == isMaster,
            ).load()
        }
    }

    private fun readParams(uri: Uri) {
        qid = uri.getQueryParameter("qid")
        chapterId = uri.getQueryParameter("chapter_id")
        courseId = uri.getQueryParameter("course_id")
        classId = uri.getQueryParameter("class_id")
        isMaster = uri.getQueryParameter("is_master")
        isGuest = uri.getQueryParameter("is_guest")
        liveStatus = uri.getQueryParameter("live_status")
        learnMethod = uri.getQueryParameter("learn_method")
        startTime = uri.getQueryParameter("start_time")
    }

    /**
     * For live or replay lessons, status is 2 once server time reaches start_time, which is given
     * in seconds and multiplied by 1000. It is also 2 when start_time is missing or non-numeric,
     * and 0 otherwise. Other lessons take the numeric live_status, else 0. Example: start_time 100
     * gives 100000 ms, so a server time of 99999 ms leaves status 0.
     */
    private fun getStatus(): Int {
        var status = 0
        if (methodLiveCode == learnMethod || methodReplayCode == learnMethod) {
            val nowTimeMillis = OnlineData.getServerTimeMillis()
            var beginTimeMillis = 0L
            if (!startTime.isNullOrEmpty() && TextUtils.isDigitsOnly(startTime)) {
                beginTimeMillis = startTime!!.toLong() * 1000
            }

            if (nowTimeMillis >= beginTimeMillis || beginTimeMillis == 0L) {
                status = 2
            }
        } else {
            if (!liveStatus.isNullOrEmpty() && TextUtils.isDigitsOnly(liveStatus)) {
                status = liveStatus!!.toInt()
            }
        }
        return status
    }
}
