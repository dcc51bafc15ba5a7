/*
 * Sends a new member name for one user in one qun to the modify member info endpoint, with qid and
 * uid as longs and the name as a string. On success it hands the qun id to DbQunMember.addTask.
 */
package com.drarotix.qun.activity.qun.members.task

import android.app.Activity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper
import org.json.JSONObject

class ModifyMemberNameTask(private val mQunId: Long, private val mUserId: Long,
    private val mMemberName: String, activity: Activity, onWorkflowListener: OnWorkflowListener) :
    ApiWorkflow("", true, activity, onWorkflowListener) {

  override fun execute() {
    super.execute()
    val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_member_info")
    builder.addLong("qid", mQunId)
    builder.addLong("uid", mUserId)
    // mMemberName is sent as given, with no trimming or check here.
    builder.addString("name", mMemberName)
    pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
  }

  override fun onSuccessInBackground(json: JSONObject) {
    super.onSuccessInBackground(json)
    DbQunMember.addTask(mQunId.toString())
  }

}
