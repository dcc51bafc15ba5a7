/*
 * Removes one user from a qun. On success it passes the qun id to DbQunMember.addTask and then
 * posts a RemoveQun event carrying the user id through EventBusUtils.
 */
package com.drarotix.qun.activity.qun.members.task

import android.app.Activity
import com.drarotix.qun.activity.qun.members.model.RemoveQun
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class RemoveMemberTask(
        private val mQunId: Long,
        private val mUserId: Long,
        private val mRealDelete: Boolean,
        activity: Activity,
        onWorkflowListener: OnWorkflowListener) : ApiWorkflow("", true, activity, onWorkflowListener) {

    override fun execute() {
        super.execute()
        val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/del_user_from_qun")
        builder.addLong("qid", mQunId)
        // A single uid is sent as a long under the uid_str key.
        builder.addLong("uid_str", mUserId)
        // real_del_guardian is sent as 1 only when mRealDelete is set; otherwise the key is left
        // out entirely.
        if (mRealDelete)
            builder.addString("real_del_guardian", "1")
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    override fun onSuccessInBackground(json: JSONObject) {
        super.onSuccessInBackground(json)
        DbQunMember.addTask(mQunId.toString())
        EventBusUtils.post(RemoveQun(mUserId))
    }
}
