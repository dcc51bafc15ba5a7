/*
 * Shows a settings screen for one other user, who arrives as a parcelable "user" extra, where the
 * current user can change the remark, star mark, two visibility switches, blacklist and follow
 * status. initData copies the bean into user and uid, then fills the remark label and switches
 * from the bean's fields. Each switch toggle runs a CC.QueryTask subclass that calls a WeiBoData
 * endpoint in the background. On a result of 0 the task updates the bean; otherwise it flips the
 * switch back. Blacklisting and unfollowing refresh friend data, post events over EventBus and
 * close the screen, while remark changes come in as RemarkFlag events.
 */
package com.drarotix.qun.activity.userinfo.usermessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.complain.ComplainSelectActivity
import com.drarotix.qun.activity.friends.MarkSetActivity
import com.drarotix.qun.activity.qun.others.InviteQunActivity
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag
import com.drarotix.qun.activity.weibo.model.InBlackList
import com.drarotix.qun.activity.weibo.model.RemarkFlag
import com.drarotix.qun.common.CC
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.FriendsManager
import com.drarotix.qun.controller.StarFriendsMgr
import com.drarotix.qun.controller.WeiBoData
import com.drarotix.qun.create.RecommendFriendActivity
import com.drarotix.qun.databinding.ActivityUserMsgSetMoreBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements both listener interfaces, so one onClick and one onCheckedChanged dispatch every
 * control by view id.
 */
class UserMessageSetMoreActivity : BaseActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    private lateinit var binding: ActivityUserMsgSetMoreBinding
    /**
     * Last remark copied from the bean by showRemark; it always matches tvMarkIs.
     */
    private var remark: String? = null
    /**
     * Bean being edited; nearly every method dereferences it with !!, so the screen needs a
     * non-null "user" extra.
     */
    private var user: MyUserBean? = null
    /**
     * String form of user.id, set in setUser and sent as the target id by every request and task.
     */
    private var uid: String = ""
    /**
     * Written by updateSwitches: true when the bean's level is 1 or 3.
     */
    private var isFriend = false

    /**
     * Success callback for the unfollow request sent by requestApi: refreshes friend data, posts
     * UserBeanFlag(1, user) and closes the screen. Only the success callback is overridden.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val xnw = application as Xnw
            FriendsManager.refreshOnlineUser()
            EventBusUtils.post(UserBeanFlag(1, user))
            finish()
        }
    }

    /**
     * Calls the remove-from-blacklist endpoint. On result 0 it refreshes friend data, posts
     * InBlackList(0) and finishes; any other result leaves the screen open and unchanged.
     */
    private inner class RemoveFromBlackListTask(context: Context, private val uid: String) :
        CC.QueryTask(context, "", true) {

        override fun onPostExecute(result: Int) {
            super.onPostExecute(result)
            if (result == 0) {
                FriendsManager.refreshOnlineUser()
                EventBusUtils.post(InBlackList(0))
                finish()
            }
        }

        override fun doInBackground(vararg params: Void?): Int? {
            return get(WeiBoData.blockUser(uid, "/v1/weibo/remove_from_blacklist"))
        }
    }

    /**
     * Adds or removes the star mark; isChecked is the switch's new state and chooses the endpoint.
     */
    private inner class SetStarTask(
        context: Context,
        s: String,
        private val uid: String,
        private val isChecked: Boolean
    ) : CC.QueryTask(context, s, true) {

        override fun onPostExecute(result: Int) {
            super.onPostExecute(result)

            if (result == 0) {
                if (isChecked) {
                    // On success the local star list follows the server, with uid parsed to Long
                    // for StarFriendsMgr.
                    StarFriendsMgr.addStarFriend(this@UserMessageSetMoreActivity, uid.toLong())
                } else {
                    StarFriendsMgr.removeStarFriend(this@UserMessageSetMoreActivity, uid.toLong())
                }
                val xnw = application as Xnw
                FriendsManager.refreshOnlineUser()
                // Level becomes 1 after starring and 0 after unstarring.
                user!!.level = if (isChecked) 1 else 0
            } else {
                // On failure the listener is detached before the old state is restored, so the
                // revert does not fire onCheckedChanged and start a second request; it is
                // reattached afterwards.
                binding.cbStar.setOnCheckedChangeListener(null)
                binding.cbStar.isChecked = !isChecked
                binding.cbStar.setOnCheckedChangeListener(this@UserMessageSetMoreActivity)
            }
        }

        override fun doInBackground(vararg params: Void?): Int? {

            return if (isChecked) {
                get(WeiBoData.queryUserInfoInQun(uid, "/v1/weibo/add_star_to_friend"))
            } else {
                get(WeiBoData.queryUserInfoInQun(uid, "/v1/weibo/remove_star_from_friend"))
            }
        }
    }

    /**
     * Sends the ignore flag ("1" or "0") to set_ignore_friend; isChecked is kept so that cbNotLook
     * can be updated or rolled back.
     */
    private inner class NotLookTaQuanTask(
        context: Context,
        s: String,
        private val uid: String,
        private val isIgnore: String,
        private val isChecked: Boolean
    ) : CC.QueryTask(context, s, true) {

        override fun onPostExecute(result: Int) {
            super.onPostExecute(result)
            if (result == 0) {
                // The bean's admin flag stores this switch, and updateSwitches reads it back
                // through isAdmin.
                user!!.setAdmin(if (isChecked) 1 else 0)
            } else {
                binding.cbNotLook.setOnCheckedChangeListener(null)
                binding.cbNotLook.isChecked = !isChecked
                binding.cbNotLook.setOnCheckedChangeListener(this@UserMessageSetMoreActivity)
            }
        }

        override fun doInBackground(vararg params: Void?): Int? {
            return get(WeiBoData.setIgnoreUser(uid, "/v1/weibo/set_ignore_friend", isIgnore))
        }
    }

    /**
     * Sends the forbidden flag ("1" or "0") to set_forbidden_friend; isChecked drives the bean
     * update or the rollback of cbLetnotLook.
     */
    private inner class DoNotLetTaTask(
        context: Context,
        s: String,
        private val uid: String,
        private val isForbidden: String,
        private val isChecked: Boolean
    ) : CC.QueryTask(context, s, true) {

        override fun onPostExecute(result: Int) {
            super.onPostExecute(result)
            if (result == 0) {
                // The vip flag stores this switch, and updateSwitches reads it back through isVip.
                user!!.setVip(if (isChecked) 1 else 0)
            } else {
                binding.cbLetnotLook.setOnCheckedChangeListener(null)
                binding.cbLetnotLook.isChecked = !isChecked
                binding.cbLetnotLook.setOnCheckedChangeListener(this@UserMessageSetMoreActivity)
            }
        }

        override fun doInBackground(vararg params: Void?): Int? {
            return get(
                WeiBoData.setMemberForbidden(uid, "/v1/weibo/set_forbidden_friend", isForbidden)
            )
        }
    }

    /**
     * Uses the activity's uid field, while the other tasks take uid as a constructor parameter.
     */
    private inner class AddBlackListListTask(context: Context) :
        CC.QueryTask(context, "", true) {

        override fun onPostExecute(result: Int) {
            super.onPostExecute(result)

            if (result == 0) {
                // Marks the bean as blacklisted (verified 1, level 4) before removing the friend
                // locally and posting UserBeanFlag(1), so listeners receive the updated bean.
                user!!.setVerified(1)
                user!!.level = 4
                FriendsManager.deleteFriend(
                    mContext,
                    AppUtils.getCurrentUid(),
                    uid.toLong()
                )
                FriendsManager.refreshOnlineUser()
                EventBusUtils.post(UserBeanFlag(1, user))
                finish()
            }
        }

        override fun doInBackground(vararg params: Void?): Int? {
            return get(WeiBoData.followUser(uid, "/v1/weibo/add_to_blacklist"))
        }
    }

    /**
     * setClickListeners runs before initData. cbStar gets its listener only later, in
     * updateSwitches, after its starting state is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserMsgSetMoreBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setClickListeners()
        initData()
    }

    /**
     * A null bean leaves uid unchanged.
     */
    private fun setUser(user: MyUserBean?) {
        this.user = user
        if (user != null) {
            uid = user.id.toString()
        }
    }

    /**
     * Runs on the main thread while registered. A value of 0 copies the new remark into the bean,
     * and the label is redrawn in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RemarkFlag) {
        if (flag.value == 0) {
            user!!.remark = flag.remark
        }
        showRemark()
    }


    private fun initData() {
        // setUser must run first, because the three calls that follow read user.
        setUser(intent.getParcelableExtra("user"))
        showRemark()
        updateSwitches()
        updateViewVisibility()
    }


    private fun setClickListeners() {
        binding.rlMark.setOnClickListener(this)
        binding.rlInviteTo.setOnClickListener(this)
        binding.rlRecommendTo.setOnClickListener(this)
        binding.cbNotLook.setOnCheckedChangeListener(this)
        binding.cbLetnotLook.setOnCheckedChangeListener(this)
        binding.btnDel.setOnClickListener(this)
        binding.llBlack.setOnClickListener { view -> onRemoveBlackClick(view) }
        findViewById<View>(R.id.btn_complain).setOnClickListener(this)
    }

    private fun showRemark() {
        remark = user!!.remark
        binding.tvMarkIs.text = remark
    }

    private fun updateSwitches() {
        // Listeners are removed while the switches are set from the bean, so this setup sends no
        // requests. They are reattached at the end, which is also the first time cbStar gets one.
        binding.cbStar.setOnCheckedChangeListener(null)
        binding.cbLetnotLook.setOnCheckedChangeListener(null)
        binding.cbNotLook.setOnCheckedChangeListener(null)
        // Star and recommend rows show only for friends, i.e. level 1 or 3.
        isFriend = user!!.level == 1 || user!!.level == 3
        if (isFriend) {
            binding.llStar.visibility = View.VISIBLE
            val isStar = StarFriendsMgr.isStarFriend(this, user!!.id)
            binding.cbStar.isChecked = isStar
            binding.rlRecommendTo.visibility = View.VISIBLE
        } else {
            binding.llStar.visibility = View.GONE
            binding.rlRecommendTo.visibility = View.GONE
        }
        binding.cbNotLook.isChecked = user!!.isAdmin
        binding.cbLetnotLook.isChecked = user!!.isVip
        binding.cbStar.setOnCheckedChangeListener(this)
        binding.cbLetnotLook.setOnCheckedChangeListener(this)
        binding.cbNotLook.setOnCheckedChangeListener(this)
    }

    private fun updateViewVisibility() {
        // Repeats the level 1-or-3 friend test in a local variable to decide which rows and
        // buttons show.
        val isFriend = user!!.level == 1
                || user!!.level == 3
        binding.btnDel.visibility = if (isFriend) View.VISIBLE else View.GONE //不再关注
        binding.llNotLook.visibility = if (isFriend) View.VISIBLE else View.GONE
        binding.llLetnotLook.visibility = if (isFriend) View.VISIBLE else View.GONE //设置不让他查看我的全圈动态
        // The label depends on isVerified, which AddBlackListListTask sets to 1 after
        // blacklisting.
        binding.tvBlack.text = if (user!!.isVerified)
            getString(R.string.XNW_BlackListActivity_1)
        else getString(R.string.str_auto_0067) //移除/加入黑名单

        binding.llBlack.visibility = View.VISIBLE
    }

    /**
     * Every change starts its task at once. For the ignore and forbidden calls the boolean becomes
     * a string: checking cb_not_look sends isIgnore "1", unchecking sends "0".
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.cb_star -> SetStarTask(this, "", uid, isChecked).execute()
            R.id.cb_letnot_look -> {
                val isForbidden = if (isChecked) "1" else "0"
                DoNotLetTaTask(this, "", uid, isForbidden, isChecked).execute()
            }
            R.id.cb_not_look -> {
                val isIgnore = if (isChecked) "1" else "0"
                NotLookTaQuanTask(this, "", uid, isIgnore, isChecked).execute()
            }
        }
    }

    /**
     * Dispatches clicks by view id. llBlack has its own lambda listener, so it is not handled
     * here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnDel -> showUnfollowDialog()
            R.id.btn_complain -> {
                openComplainPage()
            }
            R.id.rl_mark -> openMarkSet()
            R.id.rl_invite_to -> openInviteToQun()
            R.id.rl_recommend_to -> openRecommendFriend()
            else -> {
            }
        }
    }

    private fun openRecommendFriend() {
        val data = Intent()
        data.putExtra("action", "action_from_message_page")
        data.putExtra("name_card", 1)
        data.putExtra("userId", uid)
        data.setClass(this, RecommendFriendActivity::class.java)
        // Started for a result with request code 91.
        startActivityForResult(data, 91)
    }

    private fun openInviteToQun() {
        val action = Intent()
        action.putExtra("invite_address", uid)
        action.setClass(this, InviteQunActivity::class.java)
        startActivity(action)
    }

    private fun openMarkSet() {
        val action = Intent()
        action.setClass(this, MarkSetActivity::class.java)
        action.putExtra("uid", user!!.id.toString())
        // Passes the current label text as the starting remark. This screen picks up remark
        // changes through RemarkFlag events in onEvent.
        action.putExtra("mark", binding.tvMarkIs.text.toString())
        startActivity(action)
    }

    private fun onRemoveBlackClick(view: View) {
        // A blacklisted user (isVerified) is removed at once with no confirmation. Adding to the
        // blacklist first asks in a dialog.
        if (user != null && user!!.isVerified) {
            RemoveFromBlackListTask(this, uid).execute()
        } else {
            showBlackListDialog()
        }
    }

    private fun showBlackListDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
        builder.setMessage(getString(R.string.XNW_UserMessageActivity_4))
        // Confirming runs AddBlackListListTask; the negative button has no listener and only
        // closes the dialog.
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4)) { _, _ -> AddBlackListListTask(this).execute() }
            .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), null).create()
        builder.show()
    }

    private fun showUnfollowDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
        builder.setMessage(getString(R.string.XNW_UserMessageActivity_2))
        // Confirming sends del_follow through requestApi, and workflowListener handles the
        // success.
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4)) { _, _ -> requestApi("/v1/weibo/del_follow") }
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), null)
        builder.create()
        builder.show()
    }

    private fun openComplainPage() {
        val targetId = user!!.id
        // The complaint title is the user's short display name.
        val targetTitle = DisplayNameUtil.getShortDisplayName(user)
        ComplainSelectActivity.start(this, targetId, 1, targetTitle, null)
    }

    private fun requestApi(uri: String) {
        // The caller picks the endpoint; the only parameter sent is target_uid.
        val apiEnqueue = ApiEnqueue.Builder(uri)
        apiEnqueue.addString("target_uid", uid)
        ApiWorkflow.request(this, apiEnqueue, workflowListener, true)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bean: MyUserBean?) {
            val intent = Intent()
            intent.setClass(
                context,
                UserMessageSetMoreActivity::class.java
            )
            intent.putExtra("user", bean)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Registration starts in onStart and ends only in onDestroy, so RemarkFlag events are
        // still handled while the screen is stopped.
        EventBusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        // Each time the screen stops, listeners receive the current bean with flag 0, carrying any
        // star, switch or remark changes made here.
        EventBusUtils.post(UserBeanFlag(0, user))
    }
}
