/*
 * Thin wrappers that start course detail and group info network tasks bound to the activity, plus
 * a synchronous lookup of a cached group record. Callers supply the listeners that receive the
 * results.
 */
package com.drarotix.qun.activity.live.presenter

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.task.CourseDetailTask
import com.drarotix.qun.activity.classCenter.task.CourseDetailXTask
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import org.json.JSONObject

class QunTaskDataSourceImpl(private val activity: BaseActivity) {

    fun fetchCourseDetail(courseId: Long, listener: OnWorkflowListener) {
        // The course id is sent as its decimal string.
        CourseDetailTask("", false, activity, listener, courseId.toString()).execute()
    }

    fun getQunInfo(qunId: Long): JSONObject? {
        // The lookup is scoped to the current gid and can return null when no record is cached.
        return QunsContentProvider.getInfo(activity, OnlineData.getCurrentGid(), qunId)
    }

    fun loadQunInfo(qunId: Long, listener: GetQunInfoWorkflow.OnGetQunListener) {
        GetQunInfoWorkflow(qunId, "", activity, listener).execute()
    }

    fun fetchCourseDetailX(courseId: Long, listener: OnWorkflowListener) {
        // Same request shape as fetchCourseDetail, but through CourseDetailXTask with an extra
        // null argument.
        CourseDetailXTask("", false, activity, listener, null, courseId.toString()).execute()
    }
}
