/*
 * Fetches one group member's info and opens that member's card. loadMemberInfo starts a
 * MemberInfoTask that reports to the listener. On success, the listener passes "member_info" and
 * the permission given at construction to QunCardUtil.openQunCard.
 */
package com.drarotix.qun.activity.live.utils

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.members.QunCardUtil
import com.drarotix.qun.activity.qun.tabmember.task.MemberInfoTask
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class JumpLiveMemberUtils(private val activity: BaseActivity, private val qunId: String, private val permission: QunPermission) {

    fun loadMemberInfo(uid: String) {
        MemberInfoTask("", false, activity, listener, qunId, uid).execute()
    }


    private val listener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean {
            return false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // A reply without "member_info" opens nothing.
            val memberInfo = json.optJSONObject("member_info") ?: return
            val silenceEnd = memberInfo.optInt("forbid_speech")
            // The management flag is set for an admin, a teacher or anyone who can comment.
            // forbid_speech equal to 1 marks the member as silenced. toLong throws if qunId is not
            // numeric.
            QunCardUtil.openQunCard(activity, qunId.toLong(), memberInfo, 8,
                    permission, permission.isAdmin || permission.isTeacher || permission.canComment, silenceEnd == 1, -1, null)
        }
    }
}
