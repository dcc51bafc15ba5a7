/*
 * Shows the students of a live room as a list and keeps each row's invite, mic, video and speaking
 * state current. The rows come from the shared student page in InteractApplySupplier. Emissions of
 * the shared online data source rebuild the header stats and redraw the list. InviteType and
 * TeacherInterActState events from EventBus, and live push payloads, change row state or refresh
 * the adapter. Tapping a row opens a menu that lets the user set or cancel compere, or give a
 * star, for that student. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, so events can still arrive while no view exists.
 */
package com.drarotix.qun.activity.room.live

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.dialog.SelectMenuController
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.interact.datasource.HostInteractWorkFlow
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.SubQunStatBean
import com.drarotix.qun.activity.room.interact.util.LimitUtils
import com.drarotix.qun.activity.room.live.adapter.OnChoiceInviteListener
import com.drarotix.qun.activity.room.live.adapter.SubStudentAdapter
import com.drarotix.qun.activity.room.live.controller.SubStudentsController
import com.drarotix.qun.activity.room.live.dialog.GiveStarUtil
import com.drarotix.qun.activity.room.live.dialog.SetCompereUtil
import com.drarotix.qun.activity.room.live.model.findShareOnlineDataSource
import com.drarotix.qun.activity.room.live.push.OnLivePushListener
import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.activity.room.subqun.createAllSubQun
import com.drarotix.qun.activity.room.subqun.fromFragment
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.databinding.FragmentLiveSubStudentsBinding
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LiveSubStudentsFragment : BaseFragment(), XRecyclerView.LoadingListener, ILiveSubFragment, OnLivePushListener {

    /**
     * The host activity can implement this; onAttach stores it, and it is told to refresh only
     * when a teacher sends an invite.
     */
    interface IViewOther {
        fun onInviteRefresh()
    }

    companion object {
        fun newInstance() = LiveSubStudentsFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every later use goes through safe
     * calls.
     */
    private var binding: FragmentLiveSubStudentsBinding? = null
    private var subStudentsController: SubStudentsController? = null
    private var subStudentAdapter: SubStudentAdapter? = null

    private var isFirstLoad = true
    private var other: IViewOther? = null

    private var selectMenuController: SelectMenuController? = null

    /**
     * The row whose menu was opened last; the compere and star actions both act on this user, so
     * it is assigned before the menu is shown.
     */
    private var selectedUser: LiveUserBean? = null

    /**
     * Handed to the adapter in initView: onInvite starts a HostInteractWorkFlow for the uid with
     * the mic flag, and canInvite blocks invites once LimitUtils reports no free slot.
     */
    private val inviteListener = object : OnChoiceInviteListener {
        override fun onInvite(uid: String, isMic: Boolean) {
            // 老师操作时才通知刷新
            if (isTeacher()) {
                other?.onInviteRefresh()
            }

            // The context is cast to Activity and the live model is forced non-null, so this only
            // works while the fragment is attached to an Activity that has a live model.
            HostInteractWorkFlow(
                context as Activity,
                getLiveModel(this@LiveSubStudentsFragment)!!,
                1,
                uid,
                isMic,
                true
            ).execute()
        }

        override fun canInvite(): Boolean {
            return !isLimitReached()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, longer than the view, so the handlers
        // must tolerate a null binding and adapter.
        EventBusUtils.register(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When the context does not implement IViewOther, other stays null and invites skip the
        // refresh callback.
        if (context is IViewOther) {
            other = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait gets a 20dp bottom margin and landscape gets none; updateBackground also
        // resizes the no-content text for the new orientation.
        updateBottomMargin(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        updateBackground()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view references are dropped here, but events keep arriving until onDestroy
        // unregisters.
        binding = null
        subStudentAdapter = null
    }

    override fun onDetach() {
        super.onDetach()
        other = null
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveSubStudentsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Loading more is disabled in initView, so this is never expected to do work.
     */
    override fun onLoadMore() {
    }

    /**
     * As a sticky subscriber it gets the last posted state on registration. The sticky copy is
     * removed after handling so a later registration does not replay it. State 12 also requests a
     * fresh online user list before the list is redrawn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(flag: TeacherInterActState) {
        if (flag.state == 12) {
            reloadOnline()
        }
        EventBusUtils.removeStickyEvent(TeacherInterActState::class.java)
        refreshList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: InviteType) {
        // Types 1, 4, 6 and 9 set a row's mic and image flags (1: mic only, 4: image only, 6:
        // neither, 9: both). Types 2, 3, 5, 7, 8 and 10 remove the user, and 11 marks who is
        // speaking. Type 8 also shows a toast when the current user sent the invite.
        when (flag.getInteractType()) {
            1 -> {
                updateInviteState(flag, flag.getUid(), true, false)
            }
            2,
            3,
            5,
            7,
            10 -> {
                removeUser(flag.getUid())
            }
            8 -> {
                if (flag.getInviteUid() == OnlineData.getCurrentUserId()) {
                    ToastUtil.show(R.string.str_student_refuse_invite, 0)
                }
                removeUser(flag.getUid())
            }
            4 -> {
                updateInviteState(flag, flag.getUid(), false, true)
            }
            6 -> {
                updateInviteState(flag, flag.getUid(), false, false)
            }
            9 -> {
                updateInviteState(flag, flag.getUid(), true, true)
            }
            11 -> {
                updateSpeakingState(flag.getUid())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // Each emission of the shared online data calls refreshStats; tying it to
        // viewLifecycleOwner stops delivery once the view is destroyed.
        this@LiveSubStudentsFragment.findShareOnlineDataSource()?.let {
            it.liveData.observe(viewLifecycleOwner) { refreshStats() }
        }
        refresh()
    }

    /**
     * Pull-to-refresh only requests the users; the result comes back through the liveData
     * observer, whose refreshStats ends the refresh indicator.
     */
    override fun onRefresh() {
        this@LiveSubStudentsFragment.findShareOnlineDataSource()?.requestOnlineUsers()
    }

    override fun refresh() {
        notifyAdapter()
        binding?.recyclerView?.reset()
    }

    override fun onLivePush(payload: JSONObject) {
        // A missing type falls back to an empty string, which matches no branch. "main_screen" is
        // re-posted as an InviteType of type 11 so that onEvent marks the speaker.
        when (payload.optString("type", "")) {
            "start_live",
            "pause_live",
            "switch_room" -> notifyAdapter()
            "enter_interact",
            "set_compere",
            "cancel_compere" -> refresh()
            "main_screen" -> EventBusUtils.post(InviteType(SJ.optString(payload, "suid"), 11))
            "student_interact" -> {
                if (isTeacher()) {
                    // The interact_type field must be exactly 6 for a refresh; a missing field
                    // reads as -1 and is ignored.
                    if (SJ.getInt(payload, "interact_type", -1) == 6) {
                        refresh()
                    }
                }
            }
        }
    }

    private fun initView() {
        binding?.let { viewBinding ->
            viewBinding.root.post { updateBottomMargin(isPortrait()) }
            subStudentsController = SubStudentsController(viewBinding.llSubHeader)

            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            viewBinding.recyclerView.layoutManager = layoutManager
            // The adapter is built over the supplier's liveUsers list, the same source that
            // getAllList reads.
            subStudentAdapter = SubStudentAdapter(
                this,
                InteractApplySupplier.getStudentPage().liveUsers
            )
            viewBinding.recyclerView.adapter = subStudentAdapter
            viewBinding.recyclerView.setLoadingMoreEnabled(false)
            viewBinding.recyclerView.setLoadingListener(this)
            subStudentAdapter?.setInviteListener(inviteListener)
            // Only views tagged with a LiveUserBean open the menu. The controller is created once
            // and reused, so its visibility and compere text are reset on every click.
            subStudentAdapter?.setItemClickListener {
                if (it.tag is LiveUserBean) {
                    selectedUser = it.tag as LiveUserBean
                    if (selectMenuController == null) {
                        selectMenuController = SelectMenuController(it.context as Activity).apply {
                            setCompereClickListener {
                                setCompere()
                                selectMenuController?.dismiss()
                            }
                            setEncourageStarClickListener {
                                giveStar()
                                selectMenuController?.dismiss()
                            }
                        }
                    }
                    // Compere appears only for teachers outside AI courses, its label follows the
                    // user's current compere flag, and the star option is hidden for role 1.
                    selectMenuController?.setCompereVisible(isTeacher() && !getLiveModel(this)!!.isAiCourse())
                    selectMenuController?.setCompereText(
                        if (selectedUser!!.compere) {
                            it.context.getString(R.string.cancel_compere)
                        } else {
                            it.context.getString(R.string.set_compere)
                        }
                    )
                    selectMenuController?.setEncourageStarVisible(selectedUser!!.role != 1)
                    selectMenuController?.show(it)
                }
            }
        }
        updateBackground()
    }

    private fun refreshStats() {
        // Ends any running pull-to-refresh before the stats are rebuilt.
        binding?.recyclerView?.refreshComplete()
        isFirstLoad = false
        this@LiveSubStudentsFragment.findShareOnlineDataSource()?.onlineBean?.let { bean ->
            val subQunSource = this@LiveSubStudentsFragment.fromFragment()
            // With no selected sub-qun, the header falls back to an "all" sub-qun built from the
            // context.
            val subQunBean: SubQunBean = subQunSource?.selectedSubQun ?: createAllSubQun(requireContext())
            subStudentsController?.bindStats(
                SubQunStatBean(
                    subQunBean.id,
                    subQunBean.name,
                    bean.regCount,
                    bean.learnCount,
                    bean.onlineCount,
                    subQunSource?.let { getAllList().size } ?: 0
                )
            )
        }
        refreshList()
        updateEmptyView()
        // Other subscribers hear about the change. This fragment gets it too, through its sticky
        // handler, and redraws again; because 10 is not 12, that does not trigger another reload.
        EventBusUtils.post(TeacherInterActState(10))
    }

    /**
     * Synchronized on the fragment. It removes the first entry with this uid from the shared list,
     * and the break prevents iterating on after the modification. The adapter redraws only if its
     * list holds the uid, and the uid is then dropped from the shared data source as well.
     */
    @Synchronized
    private fun removeUser(uid: String) {
        val allList = getAllList()
        for (one in allList) {
            if (uid == one.userId) {
                allList.remove(one)
                break
            }
        }
        EventBusUtils.post(TeacherInterActState(10))
        val lst = getAdapterList()
        if (lst != null && updateUserStatus(uid, lst)) {
            refreshList()
        }

        this@LiveSubStudentsFragment.findShareOnlineDataSource()?.removeUserId(uid)
    }

    @Synchronized
    private fun updateInviteState(type: InviteType, uid: String, isHaveMic: Boolean, isHaveImage: Boolean) {
        val lst = getAdapterList()
        if (lst != null && updateUserInList(uid, isHaveImage, isHaveMic, type, lst)) {
            EventBusUtils.post(TeacherInterActState(10))
            refreshList()
        }
    }

    @Synchronized
    private fun updateSpeakingState(uid: String) {
        // Clears speaking on every user, then sets it on entries whose id equals uid; an unknown
        // uid leaves nobody speaking. The redraw happens through the posted state 10, which
        // reaches onEvent.
        val allList = getAllList()
        val iterator = allList.iterator()
        while (iterator.hasNext()) {
            val one = iterator.next()
            one.speaking = false
            if (uid == one.userId) {
                one.speaking = true
            }
        }
        EventBusUtils.post(TeacherInterActState(10))
    }

    /**
     * Updates the first adapter entry whose id matches. If the shared data source does not hold
     * that object, the same changes are copied to matching entries of the full list so the two
     * stay in step. Returns whether a match was found.
     */
    private fun updateUserInList(uid: String?, isHaveImage: Boolean, isHaveMic: Boolean, type: InviteType, lst: MutableList<LiveUserBean>): Boolean {
        var changed = false
        for (one in lst) {
            if (uid == one.userId) {
                changed = true
                one.applyVideoState(isHaveImage)
                one.updateMicState(isHaveMic)
                one.inviteType = type
                this.findShareOnlineDataSource()?.let {
                    if (!it.hasUser(one)) {
                        getAllList().forEach { item ->
                            if (uid == item.userId) {
                                item.applyVideoState(isHaveImage)
                                item.updateMicState(isHaveMic)
                                item.inviteType = type
                            }
                        }
                    }
                }
                break
            }
        }
        return changed
    }

    /**
     * Returns true when the uid appears in the given list, which tells removeUser whether a redraw
     * is needed.
     */
    private fun updateUserStatus(uid: String?, lst: MutableList<LiveUserBean>): Boolean {
        var changed = false
        for (one in lst) {
            if (uid == one.userId) {
                changed = true
                if (one.isPendingApply()) {
                }
                break
            }
        }
        return changed
    }

    private fun updateEmptyView() {
        // Without an adapter nothing is toggled; otherwise the list and the no-member placeholder
        // are shown one at a time.
        val list = getAdapterList() ?: return
        ViewUtility.setVisible(binding?.recyclerView, list.isNotEmpty())
        updateBackground()

        ViewUtility.setVisible(binding?.llNoMember, list.isEmpty())
    }

    private fun refreshList() {
        updateBackground()
        subStudentAdapter?.notifyDataSetChanged()
    }

    private fun notifyAdapter() {
        subStudentAdapter?.notifyDataSetChanged()
    }

    private fun isTeacher(): Boolean {
        getLiveModel(this)?.let {
            return it.isTeacher
        }
        return false
    }

    private fun giveStar() {
        selectedUser?.let { GiveStarUtil.popupDialog(this, it) }
    }

    private fun setCompere() {
        selectedUser?.let { SetCompereUtil.showCompereDialog(this, it) }
    }

    private fun reloadOnline() {
        this@LiveSubStudentsFragment.findShareOnlineDataSource()?.requestOnlineUsers()
    }

    /**
     * An empty list gets a flat color and a non-empty one gets the outer drawable. The bare return
     * inside the nested let exits the whole function, so with no adapter the text styling below is
     * skipped as well.
     */
    private fun updateBackground() {
        binding?.root?.let {
            val context = it.context ?: return@let
            binding?.rootLayout?.let { layout ->
                val list = getAdapterList() ?: return
                when (list.isEmpty()) {
                    true -> layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f7f8))
                    false -> layout.background = ContextCompat.getDrawable(context, R.drawable.student_item_outer)
                }
            }

            binding?.tvNoContent?.let { textView ->
                textView.setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isPortrait()) 15F else 13F)
            }
        }
    }

    /**
     * Only existing MarginLayoutParams get new margins; other param types are reassigned
     * unchanged.
     */
    private fun updateBottomMargin(isPortrait: Boolean) {
        binding?.rootLayout?.let {
            val params = it.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.setMargins(0, 0, 0, if (isPortrait) DensityUtil.dp2px(requireContext(), 20F) else 0)
            }
            it.layoutParams = params
        }
    }

    private fun getAdapterList() = subStudentAdapter?.mList

    private fun getAllList() = InteractApplySupplier.getStudentPage().liveUsers

    /**
     * True when the live model reports no free slot; the model is forced non-null.
     */
    private fun isLimitReached() = !with(LimitUtils) { getLiveModel(this@LiveSubStudentsFragment)!!.hasFreeSlotForModel() }
}
