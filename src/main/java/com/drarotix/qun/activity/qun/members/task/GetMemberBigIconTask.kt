/*
 * Posts qid and uid as longs to the user big icon endpoint, giving ApiWorkflow an empty message
 * and a false dialog flag; super.execute() runs before the request is built, and the call is
 * registered with pushCall.
 */
package com.drarotix.qun.activity.qun.members.task

import android.app.Activity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper

class GetMemberBigIconTask(private val mQunId: Long, private val mUserId: Long, activity: Activity,
    onWorkflowListener: OnWorkflowListener) : ApiWorkflow("", false, activity, onWorkflowListener) {

  override fun execute() {
    super.execute()
    val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_user_big_icon")
    builder.addLong("qid", mQunId)
    builder.addLong("uid", mUserId)
    pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
  }

}
