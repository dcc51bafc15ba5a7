/*
 * Adds or removes a class master for one user in one qun, choosing the endpoint from mAddMaster
 * and sending qid and uid as longs; the message and dialog flag go straight to ApiWorkflow.
 */
package com.drarotix.qun.activity.qun.members.task

import android.app.Activity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper
import org.json.JSONObject

class ModifyMemberAdminTask(private val mQunId: Long, private val mUserId: Long,
                            private val mAddMaster: Boolean, message: String, showDialog: Boolean,
                            activity: Activity, onWorkflowListener: OnWorkflowListener) :
    ApiWorkflow(message, showDialog, activity, onWorkflowListener) {

    override fun execute() {
        super.execute()
        val builder: ApiEnqueue.Builder
        if (mAddMaster) {
            builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_class_master")
        } else {
            builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/del_class_master")
        }
        builder.addLong("qid", mQunId)
        builder.addLong("uid", mUserId)
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    /**
     * Runs after the base success handling and passes the qun id, as a string, to
     * DbQunMember.addTask.
     */
    override fun onSuccessInBackground(json: JSONObject) {
        super.onSuccessInBackground(json)
        DbQunMember.addTask(mQunId.toString())
    }

}
