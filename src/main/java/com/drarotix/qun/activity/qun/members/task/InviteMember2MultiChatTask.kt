/*
 * Invites the members in mUidStr to a session for one qun, and asks the user to confirm first when
 * the shared count plus this batch reaches 30.
 */
package com.drarotix.qun.activity.qun.members.task

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.view.common.MyAlertDialog

class InviteMember2MultiChatTask(private val mQunId: String, private val mUidStr: String,
    private val mCount: Int, private val mActivity: BaseActivity, onWorkflowListener: OnWorkflowListener)
  : ApiWorkflow("", true, mActivity, onWorkflowListener) {

  /**
   * super.execute() is called here rather than in execute, so the base workflow starts only when a
   * request is actually sent; cancelling the dialog sends nothing.
   */
  private fun sendInvite() {
    super.execute()
    val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/invite_member_to_session")
    builder.addString("qid", mQunId)
    builder.addString("uid_str", mUidStr)
    pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
  }

  private fun showConfirmDialog() {
    val confirmDialog = MyAlertDialog.Builder(mActivity)
        .setTitle(R.string.message_prompt)
        .setMessage(R.string.invite_over_more)
        .setNegativeButton(R.string.str_cancel)
        { dialog, _ ->
          dialog?.dismiss()
        }
        .setPositiveButton(R.string.invite)
        { dialog, _ ->
          sendInvite()
          dialog?.dismiss()
        }.create()

    confirmDialog?.show()
  }

  override fun execute() {
    // Example: inviteCount 25 and mCount 5 give 30, so the dialog shows; mCount 4 gives 29, and
    // the invite goes straight out.
    if (inviteCount + mCount >= 30) {
      showConfirmDialog()
    } else {
      sendInvite()
    }
  }

  companion object {
    /**
     * Shared by all instances and changed only through setInviteCount, so callers must set it
     * before execute for the check to use a current value.
     */
    private var inviteCount = 0

    fun setInviteCount(count: Int) {
      inviteCount = count
    }
  }
}
