/*
 * Requests the online user list for the current course chapter. On success in the UI thread, it
 * parses the result into OnlineBean, adds each non-empty account to InteractApplySupplier and then
 * calls its update. The request reads qun, course, chapter and token from the EnterClassModel
 * given at construction.
 */
package com.drarotix.qun.activity.live.interact.util

import android.app.Activity
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.interact.model.OnlineBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.T
import org.json.JSONObject

/**
 * @Description : 在线学生 数据请求
 */

class OnlineStudentRequestMgr(private val activity: Activity, private val model: EnterClassModel) {

    fun fetchOnlineStudents() {
        val builder = ApiEnqueue.Builder("/v1/live/get_online_user_list")
        builder.addParam("qid", model.qunId)
        builder.addParam("course_id", model.courseId)
        builder.addParam("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addInt("cap", 0)
        builder.addInt("page", 1)
        // Only the first page of up to 500 users is requested, so users beyond 500 are never
        // added.
        builder.addInt("limit", 500)

        ApiWorkflow.request(activity, builder, listener, true, true)
    }


    private val listener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val dataBean = OnlineBean(model, json)
            if (dataBean.userList != null) {
                for (i in 0 until dataBean.userList!!.size) {
                    val opt = dataBean.userList!![i].account
                    if (T.isNotEmpty(opt)) {
                        InteractApplySupplier.addAccount(opt)
                    }
                }
            }
            // update runs even when the list is null or empty, and only after all accounts have
            // been added.
            InteractApplySupplier.update(Xnw.getContext())
        }
    }

}
