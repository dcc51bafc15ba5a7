/*
 * Fetches the online user list once and reconciles the student page with it. On success, every
 * non-empty user id in the response is removed from the student page, and then the logged-in
 * user's id is added.
 */
package com.drarotix.qun.activity.room.interact.datasource

import android.app.Activity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.OnlineBean
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.T
import org.json.JSONObject

/**
 *  描述：请求在线用户列表
 **/
class OnlineStudentRequestMgr(private val activity: Activity, private val model: EnterClassModel) {
    private val listener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {

            val bean = OnlineBean(model,json)
            if (null != bean.userList) {
                val size = bean.userList!!.size

                for (i in 0 until size) {
                    val userId = (bean.userList!![i] as LiveUserBean).userId
                    if (T.isNotEmpty(userId)) {
                        InteractApplySupplier.getStudentPage().removeUser(userId)
                    }
                }
            }
            // Runs even when the response has no userList, so the logged-in id is added in every
            // success case.
            InteractApplySupplier.getStudentPage().addUserId(AppUtils.getLoginUid())
        }

    }


    fun requestOnlineUsers(){
        val builder = ApiEnqueue.Builder("/v1/live/get_online_user_list")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addInt("cap",0)
        builder.addInt("page", 1)
        // Only page 1 with at most 500 entries is requested, so users beyond those are never
        // removed here.
        builder.addInt("limit", 500)
        ApiWorkflow.request(activity, builder, listener,true,true)
    }

}
