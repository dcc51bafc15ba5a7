/*
 * Loads one user's profile from "/v1/weibo/get_user", keeps the parsed MyUserBean, and hands each
 * change to the ICallback. Construction registers a broadcast receiver on the activity right away,
 * so the owner must call unregisterReceiver before the activity goes away. Broadcasts that
 * FriendsManager.isFriendsAction accepts trigger a reload. addFollow posts a follow request:
 * success adjusts the cached level, and failure opens FriendVerifyActivity. handleUserFlag either
 * finishes the activity or copies flag fields into the cached bean. userBean stays null until the
 * first load succeeds, so before that the follow-success and flag updates leave the profile
 * untouched.
 */
package com.drarotix.qun.activity.userinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.model.UserTitleBean
import com.drarotix.qun.activity.contacts.FriendVerifyActivity
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.teams.AddGroupActivity
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag
import com.drarotix.qun.activity.userinfo.utils.QunMemberParseUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.FriendsManager
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.Constants
import org.json.JSONObject

class UserDetailManager(
    private val activity: BaseActivity,
    private val userId: Long,
    private val callback: ICallback
) {
    /**
     * Replaced wholesale by every successful get_user response, which discards any in-place edits
     * made by addFollow or handleUserFlag.
     */
    private var userBean: MyUserBean? = null
    private var updateUserReceiver: UpdateUserReceiver? = null

    /**
     * Runs in declaration order: after the two fields above but before the listener properties
     * below. registerReceiver reads only updateUserReceiver, so it touches nothing that is still
     * uninitialized.
     */
    init {
        registerReceiver()
    }

    private val userInfoListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // A response without a "user" object keeps the previous bean and skips the callback.
            val userJson = json.optJSONObject("user") ?: return
            userBean = QunMemberParseUtil.parseMyUser(userJson)
            
            val recommendedQunListJson = userJson.optJSONArray("recommended_qun_list")
            // groups is overwritten only for a non-empty array; otherwise whatever parseMyUser set
            // is kept.
            if (Macro.isNotEmptyJsonArray(recommendedQunListJson)) {
                userBean?.groups = QunMemberParseUtil.parseQunList(recommendedQunListJson!!)
            }
            // Throws if parseMyUser returned null.
            callback.onUserBeanUpdated(userBean!!)
        }
    }

    private val addFollowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            // A failed follow falls back to the friend-verification screen for the same userId.
            FriendVerifyActivity.start(activity, userId)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val intent = Intent()
            intent.setClass(activity, AddGroupActivity::class.java)
            intent.putExtra("isFromAddFriend", true)
            intent.putExtra("userid", userId)
            intent.putExtra("in_group", activity.getString(R.string.XNW_NewComerActivity_5))
            FriendsManager.refreshOnlineUser()

            userBean?.let {
                // Level trace: 2 becomes 3, and any other value, such as 0 or 3, becomes 1. The
                // callback then receives the same mutated instance.
                it.level = if (it.level == 2) 3 else 1
                callback.onUserBeanUpdated(it)
            }
        }
    }

    /**
     * Called once by the owner and again from the receiver, so each friend broadcast causes a
     * fresh network request.
     */
    fun loadUser() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_user", true)
        builder.addLong("uid", userId)
        ApiWorkflow.request(
            activity, builder, userInfoListener,
            true
        )
    }

    private fun registerReceiver() {
        // The existing receiver instance is reused, but each call still registers it for the three
        // actions.
        if (updateUserReceiver == null) {
            updateUserReceiver = UpdateUserReceiver()
        }
        val filter = IntentFilter()
        filter.addAction(Constants.V)
        filter.addAction(Constants.z0)
        filter.addAction(Constants.d0)
        activity.registerReceiver(updateUserReceiver, filter)
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    fun unregisterReceiver() {
        if (updateUserReceiver != null) {
            activity.unregisterReceiver(updateUserReceiver)
            updateUserReceiver = null
        }
    }

    /**
     * State 1 closes the screen. State 0 copies five fields from flag.user into the loaded bean
     * and notifies the callback. Any other state is ignored.
     */
    fun handleUserFlag(flag: UserBeanFlag) {
        if (flag.state == 1) {
            activity.finish()
        } else if (flag.state == 0) {
            userBean?.let {
                it.admin = flag.user.admin
                it.vip = flag.user.vip
                it.verified = flag.user.verified
                it.remark = flag.user.remark
                it.friendGroup = flag.user.friendGroup
                callback.onUserBeanUpdated(it)
            }
        }
    }

    fun addFollow() {
        val builder = ApiEnqueue.Builder("/v1/weibo/add_follow")
        builder.addLong("target_uid", userId)
        ApiWorkflow.request(activity, builder, addFollowListener, false, false, false)
    }

    /**
     * Uses the profile passed in, not necessarily the cached userBean, to build the chat title
     * bean.
     */
    fun startChat(myUserBean: MyUserBean) {
        val bean = UserTitleBean()
        bean.titleText = myUserBean.nickname
        bean.id = myUserBean.id
        bean.icon = myUserBean.icon
        JumpPersonChatUtil.openChat(activity, bean, false, null)
    }

    private inner class UpdateUserReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only intents that FriendsManager classifies as friend actions cause a reload; the
            // others are ignored.
            val isfriend = FriendsManager.isFriendsAction(intent)
            if (isfriend) {
                loadUser()
            }
        }
    }

    /**
     * Gets the same MyUserBean instance after each load, follow success or flag update.
     */
    interface ICallback {
        fun onUserBeanUpdated(userBean: MyUserBean)
    }
}
