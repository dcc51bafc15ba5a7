/*
 * Shows one group member's details, with a card chosen by that member's role. Arguments supply
 * uid, group id, name and permission. onViewCreated registers for events and builds a
 * UserDetailManager to load the user. Each loaded user bean runs applyUserData, which fills the
 * name, middle and bottom layouts, then requests member info. That response parses a Member, may
 * request the archive digest, builds the member permission and binds a card. Events can patch the
 * member, close the activity or reload the user. View-bound fields are cleared in onDestroyView,
 * so a new view rebuilds its cards.
 */
package com.drarotix.qun.activity.qun.members

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.userinfo.NameDetailActivity
import com.drarotix.qun.activity.userinfo.UserDetailContract
import com.drarotix.qun.activity.userinfo.UserDetailManager
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.model.MemberFlag
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil
import com.drarotix.qun.activity.userinfo.utils.QunMemberParseUtil
import com.drarotix.qun.activity.userinfo.viewlayout.CommonCardLayout
import com.drarotix.qun.activity.userinfo.viewlayout.GuardianCardLayout
import com.drarotix.qun.activity.userinfo.viewlayout.OtherCardLayout
import com.drarotix.qun.activity.userinfo.viewlayout.StudentCardLayout
import com.drarotix.qun.activity.userinfo.viewlayout.TeacherCardLayout
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentMemberDetailBinding
import com.drarotix.qun.datadefine.QunMemberPermission
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.QunMemberUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 成员详情页，按成员角色显示不同卡片。
 */
class MemberDetailFragment : BaseFragment() {
    /**
     * uid and qunId stay 0 when the arguments lack them, and both are sent as the "uid" and "qid"
     * request parameters.
     */
    private var uid = 0L
    private var qunId = 0L
    /**
     * May stay null without arguments, yet the member info, card and permission code dereference
     * it with !!, so callers must pass it through newInstance.
     */
    private var permission: QunPermission? = null
    private var myUserBean: MyUserBean? = null
    private var member: Member? = null
    /**
     * The raw member_info JSON from the last response, kept only so the identity click can forward
     * it.
     */
    private var memberInfo: JSONObject? = null
    private var binding: FragmentMemberDetailBinding? = null
    /**
     * These five card layouts are created lazily, at most one of each per view, and nulled in
     * onDestroyView.
     */
    private var studentCardLayout: StudentCardLayout? = null
    private var commonCardLayout: CommonCardLayout? = null
    private var teacherCardLayout: TeacherCardLayout? = null
    private var guardianCardLayout: GuardianCardLayout? = null
    private var otherCardLayout: OtherCardLayout? = null
    private var callback: UserDetailContract.ICallback? = null
    /**
     * Set only from a member info response; addCardView reads it to decide whether an existing
     * card is replaced.
     */
    private var role = 0
    private var userDetailManager: UserDetailManager? = null
    private var qunMemberPermission: QunMemberPermission? = null

    /**
     * Starts as the "name" argument, then is overwritten by applyUserData and by MemberFlag events
     * before being shown as the title.
     */
    private var name: String = ""

    /**
     * Each user bean update reruns the whole applyUserData chain, including a fresh member info
     * request.
     */
    private val managerCallback: UserDetailManager.ICallback = object : UserDetailManager.ICallback {
        override fun onUserBeanUpdated(bean: MyUserBean) {
            myUserBean = bean
            applyUserData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements the contract receives titles and member selections;
        // otherwise those calls are skipped through callback?.
        if (context is UserDetailContract.ICallback) {
            callback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMemberDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView only installs click listeners that read myUserBean and userDetailManager at
        // click time, so running it before readArguments is harmless.
        initView()
        readArguments()
        // Registration here is paired with unregistration in onDestroyView, so each new view
        // registers once. Responses can still arrive while binding is null. That is why the
        // handlers use binding?. where they can.
        EventBusUtils.register(this)
        // readArguments must already have run so that the manager receives the real uid rather
        // than 0.
        userDetailManager = UserDetailManager(
            requireActivity() as BaseActivity, uid, managerCallback
        )
        userDetailManager!!.loadUser()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
        // The manager is created in onViewCreated, so it can still be null if the view was torn
        // down before that ran.
        if (userDetailManager != null) {
            userDetailManager!!.unregisterReceiver()
        }
        // Clearing the cached cards lets the next view create and attach fresh ones, because a
        // cached card is never passed to addCardView again.
        studentCardLayout = null
        commonCardLayout = null
        teacherCardLayout = null
        guardianCardLayout = null
        otherCardLayout = null
        binding = null
    }

    private fun applyUserData() {
        // Title and name layout are set from the user bean first, and set again once member info
        // arrives.
        name = NameRuleUtil.getUserDisplayName(myUserBean)
        callback?.showTitle(name)
        updateNameLayout()
        bindMiddlePart()
        bindBottomButtons()
        requestMemberInfo()
    }

    /** 拉取成员信息，解析后刷新卡片与标题 */
    private fun requestMemberInfo() {
        val rqApi = ApiEnqueue.Builder("/v1/weibo/get_member_info")
        rqApi.addLong("qid", qunId)
        rqApi.addLong("uid", uid)
        ApiWorkflow.request(this, rqApi, object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                // A response without member_info returns silently, so no card is bound and the
                // archive is not requested.
                val mi = json.optJSONObject("member_info") ?: return
                memberInfo = mi
                val mem = QunMemberParseUtil.parseMember(mi)
                role = mem.role
                // The archive digest is fetched for role-2 members, or for any member when the
                // viewer cannot rate.
                if (mem.isRole2() || !permission!!.canRate) {
                    requestArchive()
                }
                // Non-null here because requestMemberInfo is only started from applyUserData,
                // after myUserBean is assigned.
                val mb = myUserBean!!

                // email2 is replaced with the ruleName result, built from remark, email2, nick,
                // account and id; updateNameLayout later shows this value as the nickname.
                mem.setEmail2(
                    NameRuleUtil.ruleName(mb.getRemark(), mem.getEmail2(), mb.getNick(), mb.getAccount(), mb.getId().toString())
                )

                member = mem
                // The derived permission is stored through the setter so the host can read it with
                // getQunMemberPermission.
                val perm = QunMemberUtil.buildMemberPermission(permission!!, mem, myUserBean!!)
                setQunMemberPermission(perm)
                callback?.onMemberSelected(mem)
                bindCardLayout()

                callback?.showTitle(name)
                updateNameLayout()
            }
        }, true)
    }

    private fun addCardView(view: View) {
        val vs = binding!!.flCard
        // The first card goes straight into the empty container.
        if (vs.childCount == 0) {
            vs.addView(view)
            return
        }
        // 已有卡片时，仅在 role 为 0 时替换为新卡片
        if (role == 0) {
            vs.removeAllViews()
            vs.addView(view)
        }
    }

    private fun readArguments() {
        val args = arguments
        if (args != null) {
            // Missing keys fall back to 0 for the ids and to an empty string for the name.
            uid = args.getLong("uid", 0)
            qunId = args.getLong("qun_id", 0)
            name = args.getString("name") ?: ""
            permission = args.getParcelable("permission")
        }
    }

    private fun bindMiddlePart() {
        // binding?. makes these no-ops when the bean arrives after the view is destroyed.
        binding?.midLayout?.setData2View(myUserBean)
    }

    private fun bindBottomButtons() {
        binding?.bottomButtonLayout?.bind(myUserBean)
    }

    private fun bindCardLayout() {
        // The container is shown on every call; only the final branch, where no role check
        // matches, hides it again.
        binding!!.flCard.visibility = View.VISIBLE
        val qid = qunId.toString()
        // Without rate permission, every member gets the same common card whatever the role.
        if (!permission!!.canRate) {
            // Each card layout is built once per view and cached, so later calls only rebind data and do
            // not call addCardView again.
            if (commonCardLayout == null) {
                commonCardLayout = CommonCardLayout(requireContext())
                addCardView(commonCardLayout!!)
            }
            commonCardLayout!!.bind(member, myUserBean)
            return
        }
        val m = member!!
        if (m.isRole1()) {
            if (teacherCardLayout == null) {
                teacherCardLayout = TeacherCardLayout(requireContext())
                addCardView(teacherCardLayout!!)
            }
            teacherCardLayout!!.bindData(m, myUserBean)
        } else if (m.isRole2()) {
            if (studentCardLayout == null) {
                studentCardLayout = StudentCardLayout(requireContext())
                addCardView(studentCardLayout!!)
            }
            studentCardLayout!!.bindData(m, myUserBean, qid, permission)
        } else if (m.isRole3()) {
            if (guardianCardLayout == null) {
                guardianCardLayout = GuardianCardLayout(requireContext())
                addCardView(guardianCardLayout!!)
            }
            guardianCardLayout!!.bind(m, myUserBean, qid, permission)
        } else if (m.isRole0()) {
            // Only the role-0 card receives its data as a Bundle, rebuilt on each call, with uid
            // passed as a string.
            val headBundle = Bundle()
            headBundle.putParcelable("permission", permission)
            headBundle.putParcelable("member", member)
            headBundle.putParcelable("myUserBean", myUserBean)
            headBundle.putString("uid", uid.toString())
            if (otherCardLayout == null) {
                otherCardLayout = OtherCardLayout(requireContext())
                addCardView(otherCardLayout!!)
            }
            // The identity click listener is set again on each bind; setting it repeatedly has no
            // extra effect.
            otherCardLayout!!.getViewIdentity().setOnClickListener(identityClickListener)
            otherCardLayout!!.bindData(headBundle)
        } else {
            binding!!.flCard.visibility = View.GONE
        }
    }
    /**
     * Opens member type selection with the current qunId, uid and the latest memberInfo, which is
     * null until a member info response arrives.
     */
    private val identityClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            StartActivityUtils.openQunSelectMemberType(
                activity,
                qunId,
                uid,
                memberInfo
            )
        }
    }

    private fun initView() {
        // The digest stays hidden until archiveListener gets a successful response.
        binding?.archiveDigestLayout?.visibility = View.GONE
        binding?.bottomButtonLayout?.getBtnSend()?.setOnClickListener {
            // Before the user bean loads, tapping send does nothing.
            val mb = myUserBean
            if (mb != null) userDetailManager?.startChat(mb)
        }
        binding?.bottomButtonLayout?.getBtnAdd()?.setOnClickListener {
            userDetailManager?.addFollow()
        }
    }

    private fun updateNameLayout() {
        // The right arrow is made visible even when no user bean is loaded yet and the method
        // returns early.
        binding?.nameLayout?.getIvRight()?.visibility = View.VISIBLE
        val mb = myUserBean ?: return
        val bundle = Bundle()
        bundle.putString("account", mb.getAccount())
        bundle.putString("remark", mb.getRemark())
        // The nickname prefers the member's email2, which is the ruleName result after member
        // info, and falls back to the bean nickname.
        val on = member?.getEmail2() ?: mb.getNickname()
        bundle.putString("nickname", on)
        bundle.putString("nick", mb.getNick())
        bundle.putString("honour", mb.getHonour())
        bundle.putString("icon", mb.getIcon())
        bundle.putLong("id", uid)
        bundle.putInt("isfollow", mb.getLevel())
        bundle.putInt("gender", mb.getScore())
        binding?.nameLayout?.bindData(bundle, permission)
        // The click listener captures this call's bundle, and each later update replaces it.
        binding?.nameLayout?.setOnClickListener {
            NameDetailActivity.start(requireActivity(), bundle)
        }
    }

    /** 成员档案摘要：获取后填充 archiveDigestLayout 并显示 */
    private val archiveListener: OnWorkflowListener = object : OnWorkflowListener() {
        // Counts are copied as strings, and optString yields an empty string for any key absent
        // from the response.
        override fun onSuccessInUiThread(json: JSONObject) {
            val bundle = Bundle()
            bundle.putString("rizhiTotal", json.optString("weibo_total"))
            bundle.putString("zanTotal", json.optString("up_total"))
            bundle.putString("pingTotal", json.optString("pingTotal"))
            bundle.putString("uid", uid.toString())
            bundle.putInt("role", member!!.role)
            bundle.putString("qunid", qunId.toString())
            bundle.putParcelable("permission", permission)
            binding?.archiveDigestLayout?.bind(bundle)
            binding?.archiveDigestLayout?.visibility = View.VISIBLE
        }
    }

    private fun requestArchive() {
        // Uses the same qid and uid parameters as the member info request; its result goes to the
        // shared archiveListener.
        val rqApi = ApiEnqueue.Builder("/v1/qun/get_member_archive")
        rqApi.addLong("qid", qunId)
        rqApi.addLong("uid", uid)
        ApiWorkflow.request(this, rqApi, archiveListener, true)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: UserBeanFlag) {
        if (userDetailManager != null) {
            userDetailManager!!.handleUserFlag(flag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MemberFlag) {
        val state = flag.state
        if (state == 1) {
            if (activity != null) {
                activity!!.finish()
            }
        } else if (state == 0 && member != null) {
            member!!.setJoinType(flag.member.getJoinType())
            member!!.setContact(flag.member.getContact())
            member!!.setEmail2(flag.member.getEmail2())
            member!!.setPhone(flag.member.getPhone())
            member!!.setLabels(flag.member.getLabels())
            member!!.setDepartment(flag.member.getDepartment())
            member!!.setSeniority(flag.member.getSeniority())
            // Only member.role changes here; the fragment's role field keeps the value from the
            // last member info response.
            member!!.role = flag.member.role

            val mb = myUserBean!!

            // The title is recomputed with the event's email2 in place of the previous value.
            name = NameRuleUtil.ruleName(
                mb.getRemark(),
                member!!.getEmail2(),
                mb.getNick(),
                mb.getAccount(),
                mb.getId().toString()
            )
            callback?.showTitle(name)
            updateNameLayout()
            // Rebinding reuses the cached card for the member's role type, or creates one and
            // passes it to addCardView.
            bindCardLayout()
        } else if (state == 2) {
            if (userDetailManager != null) {
                // Reloading ends in managerCallback, so the full applyUserData chain, including
                // member info, runs again.
                userDetailManager!!.loadUser()
            }
        }
    }

    companion object {
        /**
         * The argument keys written here must match the ones readArguments reads: "name", "uid",
         * "qun_id" and "permission".
         */
        fun newInstance(
            name: String,
            uid: Long,
            qunId: Long,
            permission: QunPermission?
        ): MemberDetailFragment {
            val fragment = MemberDetailFragment()
            val args = Bundle()
            args.putString("name", name)
            args.putLong("uid", uid)
            args.putLong("qun_id", qunId)
            args.putParcelable("permission", permission)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Returns null until the first member info response has set it.
     */
    fun getQunMemberPermission(): QunMemberPermission? {
        return qunMemberPermission
    }

    fun setQunMemberPermission(qunMemberPermission: QunMemberPermission?) {
        this.qunMemberPermission = qunMemberPermission
    }
}
