/*
 * Shows one qun member's detail screen. It reads uid, qun id, name, permission and a student flag
 * from the launching intent, titles the screen, and on first creation adds a MemberDetailFragment
 * tagged "detail". When the fragment reports the chosen member through onMemberSelected, a
 * TopLayout is attached whose right-side clicks open either a more-menu or the card-editing
 * screen. The menu is rebuilt each time it opens, from the intent permission, the fragment's
 * permission and the member's level, and each entry's badge count doubles as its action code.
 * Master changes and removal go to the server; on success DbQunMember gets a task and a broadcast
 * for the qun, then the local level is updated or the screen closes.
 */
package com.drarotix.qun.activity.qun.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.forbiddenlist.StudentFlag
import com.drarotix.qun.activity.userinfo.ModificationQunCardActivity
import com.drarotix.qun.activity.userinfo.UserDetailContract
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.model.MenuBean
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.utils.IdentificationUtil
import com.drarotix.qun.activity.userinfo.view.MenuMore
import com.drarotix.qun.activity.userinfo.view.RemoveDialog
import com.drarotix.qun.activity.userinfo.viewlayout.TopLayout
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.widget.recycle.MyRecycleAdapter
import org.json.JSONObject

class MemberDetailActivity : BaseActivity(), UserDetailContract.ICallback {

    private var titleLayout: RelativeLayout? = null
    private var topLayout: TopLayout? = null
    private var titleView: TextView? = null
    private var moreContainer: FrameLayout? = null

    /**
     * These defaults of 0 and "" remain when the launching intent lacks the matching extras.
     */
    private var uid: Long = 0
    private var qunId: Long = 0
    private var name: String = ""

    private var permission: QunPermission? = null
    /**
     * Stays null until onMemberSelected runs; the menu code and updateIdentity dereference it with
     * !!, and the menu can only open through the TopLayout created in that same callback.
     */
    private var member: Member? = null
    private var studentFlag: StudentFlag? = null
    private var menuMore: MenuMore? = null
    /**
     * Kept so the menu click listener can map a clicked position back to the bean it was built
     * from.
     */
    private var menuBeans: List<MenuBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail)
        initView()
        // Must run before showTitle and initFragment, which both use the name, ids and permission
        // read here; initView must come first because showTitle writes to titleView.
        readIntentExtras()
        showTitle(name)
        // On recreation the fragment manager restores the existing "detail" fragment, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            initFragment()
        }
    }

    override fun showTitle(title: String) {
        titleView!!.setText(title)
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_main, MemberDetailFragment.newInstance(name, uid, qunId, permission), "detail")
        transaction.commit()
    }

    private fun initView() {
        titleLayout = findViewById(R.id.rlTitle)
        titleView = findViewById(R.id.viewTitle)
        moreContainer = findViewById(R.id.flMore)
    }

    /**
     * Returns null when no fragment carries the "detail" tag or it is not a MemberDetailFragment.
     */
    private fun findMemberFragment(): MemberDetailFragment? {
        val f = supportFragmentManager.findFragmentByTag("detail")
        return if (f != null && f is MemberDetailFragment) {
            f as MemberDetailFragment?
        } else null
    }

    private fun showMenu() {
        val list = buildMenuBeans()
        menuBeans = list
        menuMore = MenuMore(this, titleLayout, list, menuItemClickListener)
        menuMore!!.show()
    }

    /**
     * Worked order: not label type B, canInvite true and the master condition met gives card(4),
     * remove(5), master(1 or 2), then set-password is inserted at index 1, yielding card,
     * set-password, remove, master.
     */
    private fun buildMenuBeans(): MutableList<MenuBean> {
        val menuBeans = ArrayList<MenuBean>()

        val menuNikeBean = MenuBean()
        menuNikeBean.setIconRes(R.drawable.img_modify_qun_card)
        menuNikeBean.setSortOrder(R.string.str_auto_0392)
        menuNikeBean.setBadgeCount(4)
        menuBeans.add(menuNikeBean)

        // A missing permission is treated as role id 0.
        val isLabelTypeB = QunSrcUtil.isLabelTypeB(if (permission != null) permission!!.roleId else 0)

        if (!isLabelTypeB) {
            val menuRemoveBean = MenuBean()
            menuRemoveBean.setIconRes(R.drawable.img_remove_qun)
            menuRemoveBean.setSortOrder(R.string.str_auto_0298)
            menuRemoveBean.setBadgeCount(5)
            menuBeans.add(menuRemoveBean)
        }

        // If the fragment is absent or returns no permission, the list stops at the card entry
        // plus the optional remove entry.
        val fragment = findMemberFragment()
        val permission = fragment?.getQunMemberPermission()
                ?: return menuBeans
        // The master toggle needs the intent permission to allow posting, a role that is not label
        // type B, and not the case where canRate is set while the member's forbidSpeech is 1;
        // member is only dereferenced here when canRate is true.
        if (this.permission != null
                && this.permission!!.canPost
                && !isLabelTypeB
                && !(this.permission!!.canRate && this.member!!.forbidSpeech == 1)) {
            val menuBean = MenuBean()
            // A member already counted as master gets the cancel entry (code 2); anyone else gets
            // the set entry (code 1).
            if (IdentificationUtil.isMaster(member!!.level)) {
                menuBean.setIconRes(R.drawable.img_cancel_master)
                menuBean.setSortOrder(R.string.XNW_QunCardActivity_5)
                menuBean.setBadgeCount(2)
            } else {
                menuBean.setIconRes(R.drawable.img_set_master)
                menuBean.setSortOrder(R.string.XNW_QunCardActivity_4)
                menuBean.setBadgeCount(1)
            }
            menuBeans.add(menuBean)
        }
        if (permission.canInvite) {
            val menuSetPwdBean = MenuBean()
            menuSetPwdBean.setIconRes(R.drawable.img_set_pwd)
            menuSetPwdBean.setSortOrder(R.string.str_auto_0141)
            menuSetPwdBean.setBadgeCount(3)
            // Index 1 places the entry right after the card entry, ahead of remove and master.
            menuBeans.add(1, menuSetPwdBean)
        }
        return menuBeans
    }

    /**
     * Badge codes: 1 adds and 2 removes class master, 3 opens password setting, 4 opens card
     * editing, 5 shows the remove dialog; other codes do nothing, and the menu is dismissed in
     * every case.
     */
    private val menuItemClickListener = MyRecycleAdapter.OnItemClickListener { _, position ->
        when (menuBeans!![position].badgeCount) {
            1 -> requestClassMasterChange("/v1/weibo/add_class_master")
            2 -> requestClassMasterChange("/v1/weibo/del_class_master")
            3 -> SetMemberPwdActivity.start(this@MemberDetailActivity, qunId, uid)
            4 -> ModificationQunCardActivity.start(this@MemberDetailActivity, member, permission, qunId.toString(), studentFlag)
            5 -> showRemoveDialog()
            else -> {
            }
        }
        menuMore!!.dismiss()
    }

    /**
     * Builds a fresh TopLayout on each call and appends it to moreContainer.
     */
    override fun onMemberSelected(member: Member) {
        this.member = member
        topLayout = TopLayout(this)
        topLayout!!.setOnRightViewClickListener(rightViewClickListener)
        topLayout!!.bindData(permission, uid.toString(), member)
        moreContainer!!.addView(topLayout)
    }

    override fun bindMoreButton(myUserBean: MyUserBean) {
    }

    /**
     * Code 0 opens the more-menu and 1 opens card editing; any other value is ignored.
     */
    private val rightViewClickListener = TopLayout.OnRightViewClickListener { v ->
        when (v) {
            0 -> showMenu()
            1 -> ModificationQunCardActivity.start(this@MemberDetailActivity, member, permission, qunId.toString(), studentFlag)
        }
    }

    /**
     * The url, chosen by the clicked menu entry, decides whether the member is added as or removed
     * from class master; both send the same qid and uid parameters.
     */
    private fun requestClassMasterChange(url: String) {
        val builder = ApiEnqueue.Builder(url)
        builder.addLong("qid", qunId)
        builder.addLong("uid", uid)
        ApiWorkflow.request(this, builder, classMasterListener, true, true)
    }

    private val classMasterListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            DbQunMember.addTask(qunId.toString())
            DbQunMember.sendBroadcast(qunId.toString(), 0)
            // Only the local Member is adjusted here; the screen stays open.
            updateIdentity()
        }
    }

    /**
     * deleteFamily arrives as 1 or 0 from the dialog; note that the member id goes out under
     * "uid_str" here but under "uid" in requestClassMasterChange.
     */
    private fun removeMemberFromQun(deleteFamily: Int) {
        val builder = ApiEnqueue.Builder("/v1/weibo/del_user_from_qun")
        builder.addLong("qid", qunId)
        builder.addLong("uid_str", uid)
        builder.addInt("real_del_guardian", deleteFamily)
        ApiWorkflow.request(this, builder, removeMemberListener, true, true)
    }

    private val removeMemberListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            DbQunMember.addTask(qunId.toString())
            DbQunMember.sendBroadcast(qunId.toString(), 0)
            // The screen closes because the removed member's detail no longer applies.
            finish()
        }
    }

    private fun readIntentExtras() {
        uid = intent.getLongExtra("uid", 0)
        qunId = intent.getLongExtra("qun_id", 0)
        name = intent.getStringExtra("name") ?: ""
        // May be null when the extra is absent; buildMenuBeans guards its own uses of it against
        // null.
        permission = intent.getParcelableExtra("permission")
        studentFlag = intent.getParcelableExtra("hide")
    }

    private fun showRemoveDialog() {
        // The dialog receives the permission looked up by QunSrcUtil for this qun, not the one
        // from the intent.
        val privilege = QunSrcUtil.getPermission(this, qunId)
        // The confirm listener is set on the dialog built here.
        RemoveDialog(this, member, privilege).setOnConfirmClickListener(removeConfirmListener)
    }

    private val removeConfirmListener = RemoveDialog.OnConfirmClickListener { deleteFamilies ->
        val real_del_guardian = if (deleteFamilies) 1 else 0
        removeMemberFromQun(real_del_guardian)
    }

    /**
     * Sets level 2 when the current level counts as owner or as master, and level 1 otherwise; for
     * example, a member counted as neither ends at 1.
     */
    private fun updateIdentity() {
        if (!IdentificationUtil.isOwner(member!!.level)) {
            if (!IdentificationUtil.isMaster(member!!.level)) {
                member!!.level = 1
                return
            }
        }
        member!!.level = 2
    }

    companion object {

        /**
         * Stores each value under the extra key that readIntentExtras reads back, with the student
         * flag under "hide".
         */
        fun launch(context: Context, name: String, uid: Long, qid: Long,
                   permission: QunPermission, studentFlag: StudentFlag?) {
            val intent = Intent()
            intent.setClass(context, MemberDetailActivity::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("qun_id", qid)
            intent.putExtra("name", name)
            intent.putExtra("permission", permission)
            intent.putExtra("hide", studentFlag)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithoutFlag(context: Context, name: String, uid: String, qid: String,
                             permission: QunPermission) {
            startWithIdStrings(context, name, uid, qid, permission)
        }

        /**
         * Same as [startWithoutFlag]; the entry the guardian rows of the user info screens call.
         */
        @JvmStatic
        fun start(context: Context, name: String, uid: String, qid: String,
                  permission: QunPermission) {
            startWithIdStrings(context, name, uid, qid, permission)
        }

        fun startWithIdStrings(context: Context, name: String,
                               uid: String, qid: String, permission: QunPermission,
                               studentFlag: StudentFlag? = null) {
            // Empty id strings skip the launch without notice; a non-numeric id makes toLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(qid)) {
                launch(context, name, uid.toLong(), qid.toLong(), permission,
                        studentFlag)
            }
        }
    }
}
