/*
 * Shows a group's members as a role view or a permission view, each in its own fragment, with
 * local search, an add/invite menu and a share sheet for invite links. Launch extras set the group
 * id, the permission and the starting view. Without the invite permission, category lists are
 * built right away from the group id. With it, a single worker thread reads member rows through
 * ClassMemberListRunnable, and a network workflow writes fresh rows to the local database before
 * that read is repeated. Refresh broadcasts, EventBus events and fragment callbacks all lead back
 * into this reload path, and onDestroy tears down the receiver, the subscription and the executor.
 */
package com.drarotix.qun.activity.qun.tabmember.clss

import android.animation.AnimatorInflater
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.forbiddenlist.StudentFlag
import com.drarotix.qun.activity.live.utils.JumpLiveMemberUtils
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity
import com.drarotix.qun.activity.qun.members.InviteEntryActivity
import com.drarotix.qun.activity.qun.members.MemberDetailActivity
import com.drarotix.qun.activity.qun.members.QunCardUtil
import com.drarotix.qun.activity.qun.members.QunMember2AddStudentActivity
import com.drarotix.qun.activity.qun.tabmember.IFragmentUpdate
import com.drarotix.qun.activity.qun.tabmember.OnFragmentChangeListener
import com.drarotix.qun.activity.qun.tabmember.PermissionFragment
import com.drarotix.qun.activity.qun.task.InviteSmsTask
import com.drarotix.qun.activity.qun.tabmember.MemberCategory
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.model.MenuBean
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil
import com.drarotix.qun.activity.userinfo.view.MenuMore
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SharedAccountHelper
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.widget.MySearchLayout
import com.drarotix.qun.widget.recycle.MyRecycleAdapter
import java.util.concurrent.ScheduledThreadPoolExecutor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class QunMemberListActivity : BaseActivity(),
    ClassMemberListRunnable.OnMemberSuccess,
    OnFragmentChangeListener {

    /**
     * One worker thread, so queued member reads run one at a time in the order they were queued.
     */
    private val executor =
        ScheduledThreadPoolExecutor(1, NameThreadFactory("ClassMemberActivity"))

    private var qunId: Long = 0
    private var permission: QunPermission? = null
    /**
     * Set in readIntentExtras: 0 when the permission can rate, otherwise 1. onModeChanged switches
     * it later.
     */
    private var viewMode: Int = 0 // 0:角色, 1:权限
    /**
     * When true, the add button is hidden for users who lack the rate permission.
     */
    private var addMode: Boolean = false
    private var titleView: TextView? = null
    private var addView: TextView? = null
    private var searchLayout: MySearchLayout? = null
    private var noInfoView: View? = null

    /**
     * Categories for the role view. handleMemberList rebuilds them, keeping expand state through
     * roleFlags.
     */
    private val roleList = ArrayList<MemberCategory>()
    /**
     * Categories for the permission view, rebuilt the same way with modeFlags.
     */
    private val permissionList = ArrayList<MemberCategory>()
    /**
     * Backs the search list. It is filled either by local filtering or by the server search reply,
     * and item clicks index into it.
     */
    private val memberList = ArrayList<Member>()
    /**
     * Cached count; 0 means it is not counted yet (see memberCountValue).
     */
    private var memberCount: Int = 0
    private var searchAdapter: MemberSearchLvAdapter? = null
    private var fragmentUpdater: IFragmentUpdate? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Set just before a reload starts. The next refreshFragments ends the fragment's refresh state
     * and clears it, so the indicator stops only once new data has arrived.
     */
    private var pendingRefresh: Boolean = false
    private var roleFragment: RoleFragment? = null
    private var permissionFragment: PermissionFragment? = null
    private var studentFlag: StudentFlag? = null

    /**
     * Expand state per role category, carried across rebuilds; only the first starts expanded.
     */
    private var roleFlags = booleanArrayOf(true, false, false, false)
    /**
     * Expand state for the two permission categories.
     */
    private var modeFlags = booleanArrayOf(true, false)

    companion object {
        // Same as startWithAddFlag with add = false.
        fun start(context: Context, qunId: Long, permission: QunPermission?) {
            startWithAddFlag(context, qunId, permission, false)
        }

        fun startWithAddFlag(
            context: Context,
            qunId: Long,
            permission: QunPermission?,
            add: Boolean
        ) {
            startWithFlag(context, qunId, permission, add, null)
        }

        // The extra keys written here must match the ones readIntentExtras reads.
        fun startWithFlag(
            context: Context,
            qunId: Long,
            permission: QunPermission?,
            add: Boolean,
            studentFlag: StudentFlag?
        ) {
            val intent = Intent().apply {
                setClass(context, QunMemberListActivity::class.java)
                putExtra("qunid", qunId)
                putExtra("permission", permission)
                putExtra("add", add)
                putExtra("studentFlag", studentFlag)
            }
            context.startActivity(intent)
        }
    }

    private val isRoleMode: Boolean
        get() = viewMode == 0

    /**
     * The mask needs permission, so it must run after readIntentExtras.
     */
    private fun initMask() {
        val viewStub = findViewById<View>(R.id.vsMask)
        val hasTeacherPerm = permission!!.canPost && permission!!.canRate
        if (!hasTeacherPerm) {
            viewStub.visibility = View.GONE
            return
        }

        val showHint = SharedAccountHelper.isFirstClassEnter(this, 2)
        // The mask appears only when the user can both post and rate and the first-enter check for
        // key 2 returns true.
        if (!hasTeacherPerm || !showHint) {
            viewStub.visibility = View.GONE
            return
        }

        viewStub.visibility = View.VISIBLE
        // An empty listener takes taps on the mask so they do not reach the views beneath it.
        viewStub.setOnClickListener { }
        val ivAdd = viewStub.findViewById<ImageView>(R.id.ivAdd)
        ivAdd.setOnClickListener {
            viewStub.visibility = View.GONE
            // Records the entry so the mask does not come back, then opens the add menu the mask
            // points at.
            SharedAccountHelper.markClassEntered(this, 2)
            showAddMenu(getInviteType())
        }
        val ivFinger = viewStub.findViewById<ImageView>(R.id.ivFinger)
        val animator = AnimatorInflater.loadAnimator(this, R.animator.anim_hint_finger)
        animator.setTarget(ivFinger)
        animator.start()
    }

    private val memberCountValue: Int
        get() {
            // A zero count triggers a fresh count from MemberHelper. Setting memberCount to 0
            // therefore forces a recount on the next read.
            if (memberCount == 0) {
                memberCount = MemberHelper.getMemberCount(this, qunId)
            }
            return memberCount
        }

    /**
     * Returns 0 for no menu, 1 for the menu with the invite entry, or 2 without it. For example
     * canRate true, canNotify false, canPost true and roleLevel 3 gives 1; the same flags with
     * roleLevel 0 give 2.
     */
    private fun getInviteType(): Int {
        permission?.let {
            if (it.canRate && !it.canNotify && (it.canPost || it.canComment || it.isAdmin)) {
                return if (it.roleLevel != 0) 1 else 2
            }
        }
        return 0
    }

    private fun showAddMenu(inviteType: Int) {
        // A type of 0 means no menu. The entries' order (student, teacher, invite) matches the
        // branches 0, 1 and 2 in menuClickListener.
        if (inviteType <= 0) return
        val items = ArrayList<MenuBean>(inviteType)
        items.add(MenuBean().apply {
            setIconRes(R.drawable.img_student)
            setSortOrder(R.string.XNW_QunMemberForStudentActivity_1)
        })
        items.add(MenuBean().apply {
            setIconRes(R.drawable.img_add_teacher)
            setSortOrder(R.string.XNW_QunMemberForTeacherActivity_1)
        })
        if (inviteType == 1) {
            items.add(MenuBean().apply {
                setIconRes(R.drawable.img_send_invitation)
                setSortOrder(R.string.str_invite)
            })
        }
        MenuMore(this, addView, items, menuClickListener).show()
    }

    fun getSearchAdapter(): MemberSearchLvAdapter? = searchAdapter

    /**
     * Shows the fragment for the current viewMode, ends any refresh still waiting, then gives it
     * the matching list.
     */
    private fun refreshFragments() {
        switchFragment()
        if (pendingRefresh) {
            refreshFragment()
            pendingRefresh = false
        }
        updateFragmentData()
    }

    private fun showShareDialog(shareInfo: ShareInfo, infoList: List<APPInfo>) {
        val dialog = ShareToPartySoftwareDialog(this, infoList, shareInfo)
        val window = dialog.window
        // The dialog is shown only when it has a window. It is laid out as a full-width sheet at
        // the bottom of the screen.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
            dialog.show()
        }
    }

    private val searchWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {
            // No-op
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val dataList = json.optJSONArray("data_list")
            // An empty reply shows a toast and leaves the previous results in place.
            if (!Macro.isNotEmptyJsonArray(dataList)) {
                AppUtils.showToastRes(this@QunMemberListActivity, R.string.XNW_ContactsofFriendActivity_5, true)
                return
            }
            memberList.clear()
            memberList.addAll(MemberHelper.parseMembers(dataList!!))
            getSearchAdapter()!!.notifyDataSetChanged()
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            // No-op
        }
    }

    private fun searchMembers(key: String) {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_search_qun_member").apply {
            addLong("qid", qunId)
            addString("keyword", key)
        }
        ApiWorkflow.request(this, builder, searchWorkflowListener)
    }

    /**
     * Fragments are looked up by tag first, so a recreated activity reuses the ones the fragment
     * manager restored instead of adding copies.
     */
    private fun switchFragment() {
        val fm = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        var fragment: Fragment?

        if (viewMode == 0) {
            fragment = fm.findFragmentByTag("fragment_qun_member")
            if (fragment == null) {
                fragment = RoleFragment.newInstance(permission)
            }
            if (!fragment.isAdded) {
                transaction.add(R.id.fragmentContainer, fragment, "fragment_qun_member")
            }
            roleFragment = fragment as RoleFragment?
        } else {
            fragment = fm.findFragmentByTag("permission_fragment")
            if (fragment == null) {
                fragment = PermissionFragment.newInstance(permission)
            }
            if (!fragment!!.isAdded) {
                transaction.add(R.id.fragmentContainer, fragment, "permission_fragment")
            }
            permissionFragment = fragment as PermissionFragment?
        }

        if (viewMode == 0) {
            permissionFragment?.let { transaction.hide(it) }
            // Allows the commit even after instance state has been saved, for example when a
            // reload finishes while the activity is stopped.
            transaction.show(roleFragment!!).commitAllowingStateLoss()
        } else {
            roleFragment?.let { transaction.hide(it) }
            transaction.show(permissionFragment!!).commitAllowingStateLoss()
        }

        // Only the visible fragment becomes the updater, so updateFragmentData and refreshFragment
        // reach that one alone. Both fragment classes must implement IFragmentUpdate for this
        // cast.
        fragmentUpdater = fragment as IFragmentUpdate?
    }

    private fun updateFragmentData() {
        fragmentUpdater?.setMembers(if (isRoleMode) roleList else permissionList)
    }

    /**
     * Rebuilds both category lists from the database rows. Expand flags are saved from the old
     * lists before clearing and reapplied to the new ones.
     */
    private fun handleMemberList(members: List<JSONObject>) {
        if (!Macro.isNotEmptyList(members)) return
        // Forces memberCountValue to recount for the new rows.
        memberCount = 0

        MemberHelper.loadRoleExpand(roleList, roleFlags)
        roleList.clear()
        val roleData = MemberHelper.buildGroupCategories(members, memberCountValue)
        roleList.addAll(roleData!!)
        MemberHelper.applyRoleExpand(roleList, roleFlags)

        MemberHelper.loadPermissionExpand(permissionList, modeFlags)
        permissionList.clear()
        val permissionData = MemberHelper.buildClassCategories(members, memberCountValue)
        permissionList.addAll(permissionData!!)
        MemberHelper.applyPermissionExpand(permissionList, modeFlags)

        refreshFragments()
        updateTitleCount()
    }

    private fun updateTitle(total: Int) {
        val template = getString(R.string.tv_qun_member_manage_ph)
        titleView!!.text = String.format(template, total)
    }

    private fun updateTitleCount() {
        updateTitle(memberCountValue)
    }

    /**
     * Needs the views from initView, because it sets up the add button, the search list and the
     * empty view.
     */
    private fun readIntentExtras() {
        qunId = intent.getLongExtra("qunid", 0)
        permission = intent.getParcelableExtra("permission")
        val hasManagePermission = permission?.canRate == true
        // Users who can rate start on the role view; all others start on the permission view.
        viewMode = if (hasManagePermission) 0 else 1
        addMode = intent.getBooleanExtra("add", false)
        studentFlag = intent.getParcelableExtra("studentFlag")

        initAddButton()

        searchAdapter = MemberSearchLvAdapter(this, memberList, permission)
        searchLayout!!.listView.setAdapter(searchAdapter)
        searchLayout!!.listView.setOnItemClickListener(itemClickListener)
        searchLayout!!.setFilterListener(searchFilterListener)

        val inAppLimited = isRestrictedMode
        // The empty-state view is shown only outside restricted mode.
        noInfoView!!.visibility = if (inAppLimited) View.GONE else View.VISIBLE
    }

    private fun refreshFragment() {
        // Tells the visible fragment to end its refresh state.
        fragmentUpdater?.finishRefresh()
    }

    private fun initReceiver() {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A refresh broadcast reloads from the network and marks the refresh as
                    // pending, so the fragment's indicator ends once the data is rebuilt.
                    if (Constants.ACTION_REFRESH_QUN_MEMBER == intent.action) {
                        pendingRefresh = true
                        GetMemberListWorkflow(this@QunMemberListActivity, qunId, memberWorkflowListener).execute()
                    }
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(Constants.ACTION_REFRESH_QUN_MEMBER)
        }
        registerReceiver(receiver, filter)
    }

    private fun initView() {
        titleView = findViewById(R.id.tvTitle)
        addView = findViewById(R.id.tvAdd)
        searchLayout = findViewById(R.id.searchView)
        noInfoView = findViewById(R.id.layoutNoInfo)
    }

    /**
     * Outside restricted mode, categories come straight from MemberHelper by group id; the role
     * list is filled only when the user can rate. In restricted mode the local rows are read
     * first, then onRefreshRequested starts the network reload.
     */
    private fun loadData() {
        if (!isRestrictedMode) {
            if (permission!!.canRate) {
                roleList.clear()
                roleList.addAll(MemberHelper.buildAdminCategories(qunId))
            }
            permissionList.clear()
            permissionList.addAll(MemberHelper.buildMemberCategories(qunId))
            updateTitleCount()
            refreshFragments()
        } else {
            val runnable = ClassMemberListRunnable(this, qunId)
            runnable.setOnMemberSuccess(this)
            executor.execute(runnable)
            onRefreshRequested()
        }
    }

    private fun loadMembers() {
        // A reply that comes after onDestroy finds the executor shut down and loads nothing.
        if (executor.isShutdown) return
        val runnable = ClassMemberListRunnable(this, qunId)
        runnable.setOnMemberSuccess(this)
        executor.execute(runnable)
    }

    private fun openAddStudent() {
        val intent = Intent(this, QunMember2AddStudentActivity::class.java).apply {
            putExtra("qunid", qunId)
        }
        startActivity(intent)
    }

    /**
     * Users who cannot rate get a button to InviteEntryActivity, passing the group id as a string.
     * It shows if any of the four flags is set and addMode is off. Users who can rate get the add
     * menu, shown only when getInviteType is above 0.
     */
    private fun initAddButton() {
        val perm = permission ?: return
        val canAdd = perm.canRate || perm.canPost || perm.isAdmin || perm.canView
        if (!perm.canRate) {
            addView!!.visibility = if (canAdd && !addMode) View.VISIBLE else View.GONE
            addView!!.setOnClickListener {
                startActivity(Intent(this, InviteEntryActivity::class.java).putExtra("qunId", qunId.toString()))
            }
            return
        }

        val inviteType = getInviteType()
        addView!!.visibility = if (inviteType > 0) View.VISIBLE else View.GONE
        addView!!.setOnClickListener {
            showAddMenu(inviteType)
        }
    }

    /**
     * position indexes memberList, the list behind the search adapter.
     */
    private fun onItemClick(position: Int) {
        val member = memberList[position]
        openMemberDetail(member)
    }

    private val isRestrictedMode: Boolean
        get() = permission?.canInvite == true

    private fun hideSearch() {
        searchLayout?.visibility = View.GONE
    }

    private val menuClickListener = MyRecycleAdapter.OnItemClickListener { _: View?, level: Int ->
        when (level) {
            0 -> openAddStudent()
            1 -> StartActivityUtils.openQunMemberForTeacherDefault(this, qunId)
            2 -> InviteSmsTask("", false, this, inviteWorkflowListener, qunId).execute()
        }
        Unit
    }

    private val inviteWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {
            // No-op
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val errCode = json.optInt("errcode")
            // A missing errcode reads as 0 and counts as success.
            if (errCode != 0) return
            showInviteShareDialog(json)
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            // No-op
        }
    }

    private fun showInviteShareDialog(json: JSONObject) {
        val shareInfo = QunShareInfo(
            json.optString("invite_url"),
            json.optString("title"),
            json.optString("brief")
        )
        // The group id, the invite code and the close time travel with the share info to the
        // dialog.
        shareInfo.shareId = qunId
        shareInfo.shareText = json.optString("code")
        shareInfo.shareTime = SJ.getLong(json, "close_time")

        val infoList = ArrayList<APPInfo>().apply {
            add(APPInfo.QQInvite)
            add(APPInfo.WeChatInvite)
            add(APPInfo.SMSInvite)
            add(APPInfo.InviteFromXnw)
        }
        showShareDialog(shareInfo, infoList)
    }

    /**
     * Members the user can manage open the archives screen. Otherwise, roles that pass
     * QunSrcUtil.isLabelTypeB load member info through JumpLiveMemberUtils, and everyone else
     * opens MemberDetailActivity with the display name.
     */
    private fun openMemberDetail(member: Member) {
        if (QunCardUtil.canManageMember(member, permission!!)) {
            PersonArchivesActivity.start(this, member.id, qunId, member.role, permission!!)
        } else {
            if (hasSourcePermission()) {
                val jumpUtil = JumpLiveMemberUtils(this, qunId.toString(), permission!!)
                jumpUtil.loadMemberInfo(member.id.toString())
            } else {
                val name = NameRuleUtil.getDisplayName(member)
                MemberDetailActivity.launch(this, name!!, member.id, qunId, permission!!, studentFlag)
            }
        }
    }

    private val searchFilterListener = MySearchLayout.SearchFilterListener { key: String ->
        val sourceList = if (viewMode == 0) roleList else permissionList
        val flatList = MemberHelper.collectMembers(sourceList)
        // Below 500 members, matching runs on the device on every key change; for example 120
        // members filter locally. From 500 up, a non-empty key goes to the server search, and an
        // empty key does nothing.
        if (flatList.size < 500) {
            MemberHelper.filterMembers(memberList, flatList, key)
            searchAdapter!!.notifyDataSetChanged()
        } else if (T.isNotEmpty(key)) {
            searchMembers(key)
        }
    }

    private fun hasSourcePermission(): Boolean {
        return permission?.let { QunSrcUtil.isLabelTypeB(it.roleId) } == true
    }

    override fun onMemberClick(member: Member) {
        openMemberDetail(member)
    }

    override fun onSearchClick() {
        searchLayout!!.showSearch()
    }

    override fun onRefreshRequested() {
        // Outside restricted mode there is nothing to reload, so the refresh state just ends.
        if (!isRestrictedMode) {
            refreshFragment()
        } else {
            pendingRefresh = true
            GetMemberListWorkflow(this, qunId, memberWorkflowListener).execute()
        }
    }

    override fun onBackPressed() {
        // Back presses while the activity is already finishing are ignored.
        if (!isFinishing) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_member)
        initView()
        initReceiver()
        readIntentExtras()
        initMask()
        loadData()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        // Matches what onCreate registered. shutdownNow also tries to interrupt a member read that
        // is still running.
        super.onDestroy()
        receiver?.let { unregisterReceiver(it) }
        EventBusUtils.unregister(this)
        executor.shutdownNow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventFlag: UserBeanFlag) {
        onRefreshRequested()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back with the search open closes the search and keeps the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchLayout?.isShown == true) {
            hideSearch()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onModeChanged(position: Int) {
        // Position 0 selects the permission view (viewMode 1); any other position selects the role
        // view (viewMode 0).
        viewMode = if (position == 0) 1 else 0
        updateTitle(memberCountValue)
        refreshFragments()
    }

    override fun onMembersLoaded(members: List<*>?) {
        // The runnable reads the member rows of the local database, one JSON object each.
        @Suppress("UNCHECKED_CAST")
        handleMemberList((members ?: emptyList<JSONObject>()) as List<JSONObject>)
    }

    private val itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        onItemClick(position)
    }
    private val memberWorkflowListener = object : OnWorkflowListener() {
        // Runs before onSuccessInUiThread. Rows are written to the database here so that
        // loadMembers reads the new data; an empty user_list leaves the database unchanged.
        override fun onSuccessInBackground(json: JSONObject) {
            val list = json.optJSONArray("user_list")
            if (T.isNonEmptyJsonArray(list)) {
                DbQunMember.writeMemberDb(qunId.toString(), list)
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            loadMembers()
        }
    }
}
