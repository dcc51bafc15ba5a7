/*
 * Loads a group's info and its course detail in two chained requests and fills the shared page
 * entity from them. refresh starts the group info workflow. On success it first updates unread
 * counts and copies permission, speech ban, tlp and course id into the entity on the background
 * thread, then starts the course detail request. Course detail success stores the outline model.
 * Either failure falls back to the cached group record, and the callback is still told of success
 * if that record is non-empty. A successful refresh can therefore reach the callback twice, once
 * for group info and once for course detail.
 */
package com.drarotix.qun.activity.live.presenter

import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONException
import org.json.JSONObject

class LiveQunDataSource(private val activity: BaseActivity,
                        private val pageEntity: ActivityPageEntity,
                        private val callback: OnWorkflowListener) {
    private val taskDataSource = QunTaskDataSourceImpl(activity)
    /**
     * Throttles refresh so repeated calls close together start no new request.
     */
    private val tooFastUtil = TooFastUtil()
    private val qunInfoListener: GetQunInfoWorkflow.OnGetQunListener = object : GetQunInfoWorkflow.OnGetQunListener() {
        override fun onFailedInUiThread(json: JSONObject, errno: Int, errMsg: String) {
            super.onFailedInUiThread(json, errno, errMsg)
            try {
                // The cache is read only when no group info is loaded yet, so earlier network data
                // is kept.
                if (pageEntity.qun == null) {
                    pageEntity.qun = taskDataSource.getQunInfo(pageEntity.mQunId)
                }
                if (T.isNonEmptyJsonObject(pageEntity.qun)) {
                    // The callback receives the failure json, not the cached group object.
                    notifyUiSuccess(json)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            UnreadMgr.updateQunUnread(activity, pageEntity.mQunId, json)
            // Without a "qun" object the entity is left untouched and no course detail is
            // requested.
            val qun = json.optJSONObject("qun") ?: return
            pageEntity.qun = qun
            // Permission is computed for the current user against the new group object.
            pageEntity.mQunPermission = QunSrcUtil.getPermission(AppUtils.getCurrentUid(), qun)
            // The speech ban is on only when the field equals 1.
            pageEntity.forbid_speech = SJ.getInt(pageEntity.qun, "forbid_speech") == 1
            val mLiveClass: JSONObject = SJ.getJSONObject(pageEntity.qun, "live_class")
            pageEntity.tlp = SJ.getInt(mLiveClass, "tlp")
            // Opened with the group alone (the groups list), the page learns its course here.
            if (pageEntity.courseId <= 0) {
                pageEntity.courseId = SJ.getLong(mLiveClass, "course_id")
            }
            // Course detail is requested from the background callback, after courseId has been
            // filled in above.
            fetchCourseDetail(qun)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            notifyUiSuccess(json)
        }
    }
    private val outlineListener: GetQunInfoWorkflow.OnGetQunListener = object : GetQunInfoWorkflow.OnGetQunListener() {
        override fun onFailedInUiThread(json: JSONObject, errno: Int, errMsg: String) {
            super.onFailedInUiThread(json, errno, errMsg)
            try {
                if (pageEntity.qun == null) {
                    pageEntity.qun = taskDataSource.getQunInfo(pageEntity.mQunId)
                }
                if (T.isNonEmptyJsonObject(pageEntity.qun)) {
                    notifyUiSuccess(json)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            try {
                val course = json.optJSONObject("course")
                // The course object may be missing, so parsing errors are caught and the callback
                // still runs below.
                pageEntity.outlineModel = SJ.getInt(course, "new_chapter_model")
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            notifyUiSuccess(json)
        }
    }

    private fun fetchCourseDetail(json: JSONObject) {
        val mLiveClass: JSONObject = SJ.getJSONObject(json, "live_class")
        // An id already on the page entity wins. For example, entity id 0 with live_class
        // course_id 57 was already set to 57 above, so 57 is used.
        val courseId: Long = if (pageEntity.courseId > 0) pageEntity.courseId else SJ.getLong(mLiveClass, "course_id")
        taskDataSource.fetchCourseDetail(courseId, outlineListener)
    }

    private fun notifyUiSuccess(json: JSONObject) {
        callback.onSuccessInUiThread(json)
    }

    val qunTaskDataSource: QunTaskDataSourceImpl
        get() = taskDataSource

    fun refresh() {
        // A throttled call returns silently, and the callback is not invoked.
        if (tooFastUtil.isTooFast) {
            return
        }
        taskDataSource.loadQunInfo(pageEntity.mQunId, qunInfoListener)
    }
}
