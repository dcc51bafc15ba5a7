/*
 * Shows the people in a live lesson and keeps that list in step with invite, speaker and
 * room-presence events. Data flows from a pull-to-refresh: onRefresh sends
 * GetOnlineStudentsWorkflow, handleOnlineData parses the reply, sortUsers rebuilds the shared
 * list, and the adapter redraws. The shown list and the wider all-user list are held by
 * InteractApplySupplier, not by this fragment, and EventBus handlers change them in place before
 * redrawing. A row's menu leads to a compere confirmation dialog or a star dialog, and each sends
 * its own API request. The fragment must come from create(), and its host context must implement
 * IGetLiveModel.
 */
package com.drarotix.qun.activity.live.interact

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.dialog.EncourageStarDialogFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.dialog.SelectMenuController
import com.drarotix.qun.activity.room.live.adapter.StudentAdapter
import com.drarotix.qun.activity.live.interact.model.OnlineBean
import com.drarotix.qun.activity.live.interact.model.RoomUser
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isInLesson
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.live.LessonPositionUtils
import com.drarotix.qun.activity.room.star.util.StarChangeUtils
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

/**
 * XRecyclerView's pull-to-refresh calls onRefresh, and ILiveSubFragment.refresh() goes through the
 * same recyclerView.refresh() path, so there is one reload entry point.
 */
class LiveStudentsFragment : BaseFragment(), XRecyclerView.LoadingListener, ILiveSubFragment {
    private var rootLayout: ConstraintLayout? = null
    private var recyclerView: XRecyclerView? = null
    private var onlineBean: OnlineBean? = null
    private var liveUsers: ArrayList<LiveUserBean>? = null
    private var adapter: StudentAdapter? = null
    private var noMemberLayout: LinearLayout? = null
    private var isLandscape = false
    /**
     * Set only in create(); itemClickListener reads it when a teacher selects a row, so an
     * instance built any other way throws UninitializedPropertyAccessException there.
     */
    private lateinit var iViewOther: IViewOther
    /**
     * Set in onCreate; the model getter casts it to IGetLiveModel on every read.
     */
    private lateinit var myContext: Context
    private var menuController: SelectMenuController? = null
    /**
     * Only the first non-empty reply switches a master's adapter to loading and editable; after
     * that the flag stays false.
     */
    private var firstLoad = true

    /**
     * Uids that have had an invite, kept across reloads so sortUsers can mark the rebuilt rows as
     * invited again; removeInvitedUser drops one uid and clearUsers drops all.
     */
    private val invitedUids = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs after the fragment is attached, so the context is present here; the getter
        // is not used again elsewhere.
        myContext = getContext()!!
        // Paired with unregister in onDestroy, so handlers can still fire while the view is
        // destroyed; they use safe calls on the adapter and recyclerView.
        EventBusUtils.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_live_students, container, false)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Sticky, so a state posted before this fragment registered is still delivered. It is removed
     * after handling so it is not delivered again. Only HIDEHANDUPBAR clears data, but every state
     * leads to a redraw.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(state: TeacherInterActState?) {
        state?.let {
            when (it) {
                TeacherInterActState.HIDEHANDUPBAR -> clearUsers()
            }
            EventBusUtils.removeStickyEvent(it.javaClass)
            refreshList()
        }
    }

    @SuppressLint("InflateParams")
    private fun initView(view: View) {
        // The 20dp bottom padding is set only in portrait and only when the context is a
        // BaseActivity; onConfigurationChanged keeps it correct after rotation.
        rootLayout = view.findViewById(R.id.cl_root)
        rootLayout?.let {
            if (it.context is BaseActivity) {
                if ((it.context as BaseActivity).isPortrait) {
                    it.setPadding(0, 0, 0, DensityUtil.dip2px(it.context, 20F))
                }
            }
        }

        recyclerView = view.findViewById(R.id.recyclerView)
        noMemberLayout = view.findViewById(R.id.ll_no_member)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView!!.layoutManager = layoutManager
        // The adapter gets the shared list object itself, so in-place changes to getUserList()
        // appear after notifyDataSetChanged without handing over a new list.
        adapter = StudentAdapter(view.context, getUserList())
        recyclerView!!.adapter = adapter
        // Only pull-to-refresh loads data, which is why onLoadMore is empty.
        recyclerView!!.setLoadingMoreEnabled(false)
        recyclerView!!.setLoadingListener(this)
        adapter!!.itemClickListener = itemClickListener
        // The row's view tag must be a LiveUserBean or the tap is ignored. selectedUser lives in
        // this listener so that the controller's callbacks, created once, act on the most recently
        // tapped row.
        adapter!!.setOnMenuClickListener(object : View.OnClickListener {
            private var selectedUser: LiveUserBean? = null
            override fun onClick(v: View?) {
                if (v!!.tag is LiveUserBean) {
                    selectedUser = v.tag as LiveUserBean
                    // The controller is built on the first tap and then reused; only its
                    // visibility and text are reset on each later tap.
                    if (menuController == null) {
                        menuController = SelectMenuController(v.context as Activity).apply {
                            setOnCompereClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    showCompereDialog(v, selectedUser!!)
                                    menuController?.dismiss()
                                }
                            })
                            setOnStarClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    showEncourageDialog(v, selectedUser!!)
                                    menuController?.dismiss()
                                }
                            })
                        }
                    }
                    // The star item is shown to a teacher only outside AI courses. The compere
                    // item is hidden for role 1, the same role that sortUsers groups as teachers.
                    menuController?.setStarVisible(model.isTeacher && !model.isAiCourse())
                    menuController?.setCompereText(if (selectedUser!!.compere) {
                        v.context.getString(R.string.cancel_compere)
                    } else {
                        v.context.getString(R.string.set_compere)
                    })
                    menuController?.setCompereVisible(selectedUser!!.role != 1)
                    menuController?.show(v)
                }
            }
        })
        updateBackground()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        rootLayout?.let {
            val bottom = if (newConfig!!.orientation == Configuration.ORIENTATION_PORTRAIT) {
                DensityUtil.dip2px(it.context, 20F)
            } else {
                0
            }
            it.setPadding(0, 0, 0, bottom)
        }
        updateBackground()
        // Only double-video lessons re-run the layout logic; the padding and background above
        // update for every lesson type.
        if (LearnMethod.isDoubleVideo(model)) {
            when (newConfig!!.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    isLandscape = true
                    updateLayoutForOrientation(view)
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    isLandscape = false
                    updateLayoutForOrientation(view)
                }
            }
        }
    }

    /**
     * isLandscape is worked out again from the display metrics (height < width), overriding what
     * the caller set. Only one case hides both the list and the empty placeholder: a double-video
     * lesson that is in progress, in landscape, seen by a teacher. Every other case falls back to
     * updateEmptyView.
     */
    private fun updateLayoutForOrientation(view: View?) {
        if (LearnMethod.isDoubleVideo(model) && view != null) {
            val metrics = view.context.resources.displayMetrics
            isLandscape = metrics.heightPixels < metrics.widthPixels
            if (model.isInLesson()) {
                if (!isLandscape) {
                    updateEmptyView()
                } else {
                    if (model.isTeacher) {
                        recyclerView!!.visibility = View.GONE
                        noMemberLayout!!.visibility = View.GONE
                    } else {
                        updateEmptyView()
                    }
                }
            } else {
                updateEmptyView()
            }
        } else {
            updateEmptyView()
        }
    }

    /**
     * The value given to adapter.isSelectable is the negation of
     * InteractApplySupplier.canInteract(model).
     */
    private fun isInteractionLocked(): Boolean {
        return !InteractApplySupplier.canInteract(model)
    }

    /**
     * Also refreshes the background, because it depends on whether the list is empty;
     * refreshAdapterView below only redraws the rows.
     */
    private fun refreshList() {
        updateBackground()
        adapter?.notifyDataSetChanged()
    }

    private fun refreshAdapterView() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * The shared list is cleared before parsing. If the reply has no users, the list stays empty
     * and the placeholder shows, while the header and liveUsers keep their earlier values.
     * FRESHHOSTDATA is posted after every successful load.
     */
    private fun handleOnlineData(jsonObject: JSONObject) {
        recyclerView?.refreshComplete()
        getUserList().clear()
        onlineBean = OnlineBean(model, jsonObject)
        if (T.isNotEmpty(onlineBean?.userList)) {
            if (firstLoad && model.isMaster) {
                adapter?.isLoading = true
                adapter?.isEditable = true
            }
            firstLoad = false
            val studentSb = StringBuilder()
            // The header joins the online, learning and registered counts, with five spaces
            // between each.
            studentSb.append(String.format(resources.getString(R.string.str_live_student_onlinecount), onlineBean?.onlineCount))
                    .append("     ").append(String.format(resources.getString(R.string.str_live_student_learncount), onlineBean?.learnCount))
                    .append("     ").append(String.format(resources.getString(R.string.str_live_student_regcount), onlineBean?.regCount))
            adapter?.header = studentSb.toString()
            liveUsers = onlineBean?.userList
            // sortUsers clears and refills this same list object. Users whose first device state
            // is 0 end up only in the shared list, so the RoomUser handler never matches them in
            // liveUsers.
            sortUsers(liveUsers!!)
        }
        adapter?.isSelectable = isInteractionLocked()
        refreshList()
        updateEmptyView()
        EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
    }

    /**
     * Compere changes, and interact_type 6 seen by a teacher, trigger a network reload. Room and
     * live-state changes only redraw the rows. Unknown or missing types (optString gives "") are
     * ignored.
     */
    fun handleLiveEvent(jsonObject: JSONObject) {
        when (jsonObject.optString("type", "")) {
            "set_compere" -> {
                refresh()
            }
            "cancel_compere" -> {
                refresh()
            }
            "switch_room" -> {
                refreshAdapterView()
            }
            "start_live" -> {
                refreshAdapterView()
            }
            "pause_live" -> {
                refreshAdapterView()
            }
            "student_interact" -> {
                if (model.isTeacher) {
                    // The default -1 means a message without interact_type never triggers a
                    // reload.
                    val interactType: Int = SJ.optInt(jsonObject, "interact_type", -1)
                    if (interactType == 6) {
                        refresh()
                    }
                }
            }
        }
    }

    /**
     * Mapping of interactType to (answering, enable): 1 gives (true, false), 4 gives (false,
     * true), 6 gives (false, false), and 9 gives (true, true). Codes 2, 3, 5, 7 and 10 clear the
     * invite. Code 8 also clears it, showing a toast only when this user sent the invite. Code 11
     * sets the speaker, and any other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(type: InviteType?) {
        type?.let {
            when (it.interactType) {
                1 -> {
                    updateInviteState(type, type.uid, true, false)
                }
                2, 3, 5, 7, 10 -> {
                    removeInvitedUser(type.uid)
                }
                4 -> {
                    updateInviteState(type, type.uid, false, true)
                }
                6 -> {
                    updateInviteState(type, type.uid, false, false)
                }
                8 -> {
                    if (type.fromUid == OnlineData.getMyUid()) {
                        ToastUtil.show(R.string.str_student_refuse_invite, 0)
                    }
                    removeInvitedUser(type.uid)
                }
                9 -> {
                    updateInviteState(type, type.uid, true, true)
                }
                11 -> setActiveSpeaker(type.uid)
                else -> {

                }
            }
        }
    }

    /**
     * Matches by IM account. The first match updates its presence state, redraws and returns. If
     * no row matches, a full reload runs through refreshRecycler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(user: RoomUser) {
        liveUsers?.forEach { bean: LiveUserBean ->
            if (bean.neteaseIm?.account.equals(user.account)) {
                if (user.isEnter) {
                    bean.interactState.onEnter()
                } else {
                    bean.interactState.onLeave()
                }
                refreshList()
                return
            }
        }
        refreshRecycler()
    }

    /**
     * The framed drawable is used only when the list is non-empty and the context is a portrait
     * BaseActivity; otherwise the background is transparent.
     */
    private fun updateBackground() {
        if (recyclerView != null) {
            if (Macro.isNotEmpty(getUserList()) && recyclerView?.context is BaseActivity && (recyclerView?.context as? BaseActivity)?.isPortrait == true) {
                recyclerView?.setBackground(ContextCompat.getDrawable(recyclerView!!.context, R.drawable.student_item_outer))
            } else {
                recyclerView?.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.transparent))
            }
        }
    }

    /**
     * Example: teachers (role 1) with order 3 (the host) and 1, and students with order 2 and 0.
     * Teachers sort to [1, 3], then the host moves to the front, giving [3, 1], and order 1 is
     * flagged first assistant. The result is host, teacher 1, student 0, student 2. With no host
     * present, the first teacher is flagged. If the host is the only teacher, the else branch
     * flags the host.
     */
    private fun sortUsers(onlineUsers: ArrayList<LiveUserBean>) {
        try {
            val teacherList = ArrayList<LiveUserBean>()
            val studentList = ArrayList<LiveUserBean>()
            var hasHosted = false
            for (liveUser in onlineUsers) {
                if (1 == liveUser.role) {
                    liveUser.setFirstAssistant(false)
                    teacherList.add(liveUser)
                } else {
                    studentList.add(liveUser)
                }
            }

            onlineUsers.clear()

            // Ascending by order; Collections.sort is stable, so users with equal order keep the
            // order the reply gave them.
            Collections.sort(teacherList, Comparator { o1, o2 ->
                var result = 0
                if (o1!!.order > o2!!.order) {
                    result = 1
                } else if (o1.order < o2.order) {
                    result = -1
                }
                result
            })

            Collections.sort(studentList, Comparator { o1, o2 ->
                var result = 0
                if (o1!!.order > o2!!.order) {
                    result = 1
                } else if (o1.order < o2.order) {
                    result = -1
                }
                result
            })

            // The loop breaks right after removing and re-inserting, so the iterator is not used
            // again after the list has changed.
            for (liveUser in teacherList) {
                if (isHost(liveUser)) {
                    teacherList.remove(liveUser)
                    teacherList.add(0, liveUser)
                    hasHosted = true
                    break
                }
            }
            onlineUsers.addAll(teacherList)
            onlineUsers.addAll(studentList)
            if (hasHosted && teacherList.size > 1) {
                // The flag is set after addAll, but the lists share the same objects, so it still
                // shows in onlineUsers.
                teacherList[1].setFirstAssistant(true)
            } else if (Macro.isNotEmpty(teacherList)) {
                teacherList[0].setFirstAssistant(true)
            }
        } catch (e: Exception) {
            // After an exception the method still continues to the device pass, with onlineUsers
            // in whatever state it had reached.
            e.printStackTrace()
        }
        // 首个设备状态为0的用户排到列表末尾
        val abnormalList = ArrayList<LiveUserBean>()
        val iterator = onlineUsers.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            val devices = bean.devices
            // Only the first device decides: a user whose first device has state 0 is moved after
            // every other user, keeping relative order. A user with a null or empty device list
            // keeps its place.
            if (devices?.firstOrNull()?.state == 0) {
                abnormalList.add(bean)
                iterator.remove()
            }
        }
        // The shared list was cleared in handleOnlineData, so this is a full rebuild, with
        // first-device-state-0 users appended last.
        getUserList().addAll(onlineUsers)
        getUserList().addAll(abnormalList)
        InteractApplySupplier.update()
        // Rows rebuilt from the reply are marked invited again when their userId is still in
        // invitedUids.
        getUserList().forEach {
            invitedUids.forEach { uid ->
                if (uid == it.userId) {
                    it.interactState.markInvited()
                }
            }
        }
    }

    private fun isHost(user: LiveUserBean): Boolean {
        // The host's uid is turned into a string and compared with user.uid.
        return model.host.uid.toString() == user.uid
    }

    fun refreshRecycler() {
        recyclerView?.refresh()
    }

    override fun onRefresh() {
        // Fetches one page of online users; the cast throws if the fragment is not attached to an
        // Activity.
        GetOnlineStudentsWorkflow(getContext() as Activity).execute()
    }

    override fun refresh() {
        refreshRecycler()
    }

    /**
     * Reloads only when errcode is 0 and the tag is a Boolean; toggleCompere always sets a Boolean
     * tag before sending.
     */
    private val setCompereListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (SJ.getInt(json, "errcode") == 0) {
                if (tag is Boolean) {
                    refreshRecycler()
                }
            }
        }
    }

    /**
     * Read from the host each time rather than cached, so changes to the lesson model are seen at
     * once.
     */
    private val model: EnterClassModel
        get() = (myContext as IGetLiveModel).getModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because updateLayoutForOrientation and the refresh below use
        // recyclerView and noMemberLayout through !!.
        initView(view)
        updateLayoutForOrientation(view)
        recyclerView!!.refresh()
    }


    override fun onLoadMore() {

    }

    /**
     * Requires initView to have run, since both views are accessed with !!.
     */
    fun updateEmptyView() {
        if (Macro.isNotEmpty(getUserList())) {
            recyclerView!!.visibility = View.VISIBLE
            noMemberLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            noMemberLayout!!.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clears the invite for rows whose userId matches uid. Entries with that uid in the all-user
     * list are removed only when a shown row matched, and FRESHHOSTDATA is posted once per removed
     * entry.
     */
    @Synchronized
    private fun removeInvitedUser(uid: String) {
        getUserList().forEach {
            if (uid == it.userId) {
                it.interactState.reset()
                if (invitedUids.contains(uid)) {
                    invitedUids.remove(uid)
                }
                val iterator = getAllList()!!.iterator()
                while (iterator.hasNext()) {
                    val temp = iterator.next()
                    if (uid == temp.userId) {
                        iterator.remove()
                        EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
                    }
                }
            }
        }
        adapter?.isSelectable = isInteractionLocked()
        refreshList()
    }

    /**
     * Example: code 1 for uid 42 the first time sets the row to answering and disabled, records
     * 42, and adds the row to InteractApplySupplier. A later code 4 for 42 updates the row and,
     * because 42 is already recorded, also updates the all-user entries with that userId.
     */
    @Synchronized
    private fun updateInviteState(type: InviteType, deviceId: String, answering: Boolean, enable: Boolean) {
        getUserList().forEach {
            if (deviceId == it.userId) {
                it.setEnable(enable)

                it.setAnswering(answering)
                it.inviteType = type
                if (!invitedUids.contains(deviceId)) {
                    invitedUids.add(deviceId)
                    // 如果不包含才去增加，不要去减
                    InteractApplySupplier.add(it)
                } else {
                    getAllList()!!.forEach {
                        if (deviceId == it.userId) {
                            it.setEnable(enable)
                            it.setAnswering(answering)
                            it.inviteType = type
                        }
                    }
                }
                EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
            }
        }
        adapter?.isSelectable = isInteractionLocked()
        refreshList()
    }

    /**
     * The message follows the user's current compere flag. Confirming calls toggleCompere, while
     * cancelling only closes the dialog.
     */
    private fun showCompereDialog(view: View, userBean: LiveUserBean) {
        var message = ""
        if (userBean.compere) {
            message = String.format(view.context.getString(R.string.tip_cancel_compere), getUserName(userBean))
        } else {
            message = String.format(view.context.getString(R.string.tip_set_compere), getUserName(userBean))
        }

        val builder = MyAlertDialog.Builder(getContext())
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.setPositiveButton(R.string.str_ok, DialogInterface.OnClickListener { dialog, which ->
            if (userBean != null) {
                toggleCompere(userBean)
            }
            dialog.dismiss()
        })
        builder.create().show()
    }

    /**
     * The available count comes from the cached account info. The dialog is shown only when the
     * context is a BaseActivity, and any exception is dropped without notice.
     */
    private fun showEncourageDialog(view: View?, userBean: LiveUserBean) {
        try {
            view?.context?.let { context ->
                val available: Int = CacheMyAccountInfo.getStarCount(context)
                val displayName: String = getUserName(userBean)
                val fragment = EncourageStarDialogFragment.newInstance(displayName, available, 0).apply {
                    setOnClickConfirmListener(object : EncourageStarDialogFragment.OnClickConfirmListener {
                        override fun onConfirm(dialogFragment: EncourageStarDialogFragment, view: View, value: Int) {
                            giveStar(userBean, value)
                            dialogFragment.dismiss()
                        }
                    })
                }
                if (context is BaseActivity) {
                    fragment.show(context.supportFragmentManager, "StudentEncourageStarDialogFragment")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The star value is stored as the listener's tag before sending, so the success callback
     * subtracts that same amount. For example, giving 3 calls chapterStarValueChange(-3). suid!!
     * throws if the user has no userId.
     */
    private fun giveStar(userBean: LiveUserBean, value: Int) {
        val model = model
        val b = ApiEnqueue.Builder("/v1/live/give_star")
        b.putLong("qid", model.qunId)
        b.putLong("course_id", model.courseId)
        b.putLong("chapter_id", model.chapterId)
        b.putString("token", model.token)
        b.putInt("star_value", value)

        val suid = userBean.userId
        b.putString("suid", suid!!)
        LessonPositionUtils.addPlaybackPosition(b)
        encourageStarListener.setTag(value)
        ApiWorkflow.request(context as BaseActivity, b, encourageStarListener, true, true)
    }

    /**
     * Runs on any success callback without reading the reply body, and only when the model has
     * starInfo.
     */
    private val encourageStarListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (model.starInfo != null) {
                model.starInfo?.chapterStarValueChange(-(tag as Int))
                StarChangeUtils.notifyChanged(model.starInfo, model.courseId, model.chapterId)
            }
        }
    }

    private fun getUserName(userBean: LiveUserBean): String {
        return DisplayNameUtil.getShortName("", userBean.nickname, "", userBean.account)
    }

    private fun toggleCompere(user: LiveUserBean) {
        val model = model
        // The endpoint follows the current flag, and the tag holds the new state, for example
        // compere=false gives set_compere with tag true.
        val path = if (user.compere) "/v1/live/cancel_compere" else "/v1/live/set_compere"
        val b = ApiEnqueue.Builder(path)
        b.putLong("qid", model.qunId)
        b.putLong("course_id", model.courseId)
        b.putLong("chapter_id", model.chapterId)
        b.putString("token", model.token)
        val uid = user.userId
        b.putString("uid", uid!!)
        setCompereListener.setTag(!user.compere)
        ApiWorkflow.request(context as BaseActivity, b, setCompereListener, true)
    }

    /**
     * 清空全部用户列表和已邀请列表
     */
    public fun clearUsers() {
        // Only the all-user list and invitedUids are cleared; the shown list is left as is and is
        // redrawn by the caller's refreshList.
        getAllList()!!.clear()
        invitedUids.clear()
    }

    /**
     * 设置发言人
     */
    @Synchronized
    private fun setActiveSpeaker(deviceId: String) {
        // Afterwards only entries whose userId equals deviceId are marked speaking, so an unknown
        // id clears every speaker. The rows are not redrawn here; only FRESHHOSTDATA is posted.
        getAllList()!!.forEach {
            it.speaking = false
            if (deviceId == it.userId) {
                it.speaking = true
            }
        }
        EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
    }

    /**
     * A teacher notifies iViewOther before the interact request is sent; other roles send the
     * request directly.
     */
    private val itemClickListener = object : StudentAdapter.IonClick {
        override fun onSelect(uid: String, isOpen: Boolean) {
            if (model.isTeacher) {
                iViewOther.onInteract()
            }
            HostInteractWorkFlow(getContext() as Activity, model, 1, uid, isOpen, true).execute()
        }
    }

    /**
     * An inner class, so it reads model and hands the reply to handleOnlineData. It asks only for
     * page 1 with limit 500, so users beyond 500 are never loaded.
     */
    inner class GetOnlineStudentsWorkflow(activity: Activity) : ApiWorkflow(null, false, activity) {

        override fun execute() {
            super.execute()
            val b = ApiEnqueue.Builder("/v1/live/get_online_user_list")
            b.putLong("qid", model.qunId)
            b.putLong("course_id", model.courseId)
            b.putLong("chapter_id", model.chapterId)
            b.putString("token", model.token)
            b.putInt("cap", 0)
            b.putInt("page", 1)
            b.putInt("limit", 500)

            pushCall(ApiEnqueue.enqueue(b, mCallback))
        }

        /**
         * On failure only the empty view is updated; the shared list keeps its earlier content.
         */
        override fun onFailedInUiThread(`object`: JSONObject, errno: Int, error: String) {
            super.onFailedInUiThread(`object`, errno, error)
            updateEmptyView()
        }

        override fun onSuccessInUiThread(`object`: JSONObject) {
            super.onSuccessInUiThread(`object`)
            handleOnlineData(`object`)
        }
    }

    /**
     * Both lists belong to InteractApplySupplier, so other code sharing that supplier sees these
     * changes.
     */
    private fun getUserList(): ArrayList<LiveUserBean> {
        return InteractApplySupplier.userList
    }

    /**
     * Nullable, so every caller here forces it with !!.
     */
    private fun getAllList(): ArrayList<LiveUserBean>? {
        return InteractApplySupplier.allList
    }

    interface IViewOther {
        fun onInteract()
    }

    companion object {
        /**
         * Looks only at the activity's own fragment manager, not child managers, and returns the
         * first added instance.
         */
        @JvmStatic
        fun findFragment(baseActivity: BaseActivity): LiveStudentsFragment? {
            val fragmentManager = baseActivity.supportFragmentManager
            val fragments = fragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is LiveStudentsFragment) {
                    if (fragment.isAdded) {
                        return fragment
                    }
                }
            }
            return null
        }

        /**
         * The only place iViewOther is set; see the field's precondition.
         */
        @JvmStatic
        fun create(iViewOther: IViewOther): LiveStudentsFragment {
            val fragment = LiveStudentsFragment()
            fragment.iViewOther = iViewOther
            return fragment
        }
    }

}
