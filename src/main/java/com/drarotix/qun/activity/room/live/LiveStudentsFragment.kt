/*
 * Shows the students in a live room as a list, with a header of online, learning and registered
 * counts and a pop-up menu for setting a compere or giving stars. Data comes either from a shared
 * online data source, watched through its liveData, or from this fragment's own
 * GetOnlineStudentsWorkflow request. Both routes end in setOnlineData, which sorts the users into
 * the list the adapter shares. EventBus invite events and live pushes then change mic, video,
 * applying and speaker state on the users already held. The visible list and the full live list
 * both live in InteractApplySupplier's student page, not in the fragment itself.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.dialog.EncourageStarDialogFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.dialog.SelectMenuController
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.interact.datasource.HostInteractWorkFlow
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.OnlineBean
import com.drarotix.qun.activity.room.interact.util.LimitUtils
import com.drarotix.qun.activity.room.live.adapter.StudentAdapter
import com.drarotix.qun.activity.room.live.model.findShareOnlineDataSource
import com.drarotix.qun.activity.room.live.push.OnLivePushListener
import com.drarotix.qun.activity.room.live.utils.StudentsUtil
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
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Acts as the XRecyclerView pull-to-refresh listener, as an ILiveSubFragment whose refresh() is
 * called from outside, and as an OnLivePushListener. The host context must implement
 * IGetLiveModel, because liveModel casts it and most methods use that model with !!.
 */
class LiveStudentsFragment : BaseFragment(), XRecyclerView.LoadingListener, ILiveSubFragment,
    OnLivePushListener {
    private var mRootLayout: ConstraintLayout? = null
    private var mNoContentText: TextView? = null
    private var mRecyclerView: XRecyclerView? = null
    /**
     * The last OnlineBean given to setOnlineData; the header counts are read from it.
     */
    private var mOnlineBean: OnlineBean? = null
    private var onlineUsers: ArrayList<LiveUserBean>? = null
    private var mStudentAdapter: StudentAdapter? = null
    private var mNoMemberLayout: LinearLayout? = null
    private var mNoMemberImage: ImageView? = null
    /**
     * True when the screen is narrower than it is tall; only updateLayoutForMultiVideo and
     * onConfigurationChanged write it.
     */
    private var isSmallScreen: Boolean = false
    private  var viewOther: IViewOther? = null
    private var hostContext : Context? = null
    /**
     * The adapter is built over this same list object in initView, so the list is always changed
     * in place with clear and addAll, never replaced.
     */
    private val studentList: ArrayList<LiveUserBean>
        get() = InteractApplySupplier.getStudentPage().pendingUsers
    /**
     * The full live-user list. removeApplicant and markSpeaker walk it, and updateInviteState
     * updates its matching entries.
     */
    private val allList: CopyOnWriteArrayList<LiveUserBean>
        get() = InteractApplySupplier.getStudentPage().liveUsers
    private var mSelectMenuController: SelectMenuController? = null
    /**
     * Set by a row click; the menu actions, dialogs, giveStar and toggleCompere all read it later,
     * and each returns early if it is null.
     */
    private var selectedUser: LiveUserBean? = null
    /**
     * Cleared by the first non-empty load, so the adapter's count-down flag is armed only once per
     * fragment instance.
     */
    private var firstRequest = true
    /**
     * Uids that have taken part in an invite. loadStudents uses them to put the hand-up state back
     * after a reload, so the state survives a list refresh.
     */
    private val applyingUids = ArrayList<String>()

    /**
     * toggleCompere always tags this shared listener with a Boolean before a request. A reply ends
     * the refresh spinner only when errcode is 0 and that tag is a Boolean.
     */
    private val mSetCompereListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(responseObj: JSONObject) {
            val errcode: Int = SJ.getInt(responseObj, "errcode")
            if (errcode == 0) {
                val tag = tag
                if (tag is Boolean) {
                    finishLoading()
                }
            }
        }
    }

    /**
     * This is a getter, so every read builds a new listener object. The tag holds the star value
     * that was sent; on success it is taken off the chapter star count and saved. For example, a
     * tag of 3 calls chapterStarValueChange(-3).
     */
    private val mEncourageStarListener: OnWorkflowListener get() = object : OnWorkflowListener() {
        override fun isWeak(): Boolean = false

        override fun onSuccessInUiThread(responseObj: JSONObject) {
            if (liveModel?.starInfo != null) {
                liveModel!!.starInfo?.chapterStarValueChange(-(tag as Int))
                StarChangeUtils.saveStarChange(
                    liveModel!!.starInfo,
                    liveModel!!.courseId,
                    liveModel!!.chapterId
                )
            }
        }
    }

    /**
     * Decides the data route: when a shared online data source is found, refresh, reset and
     * removal go through it instead of this fragment's own request and lists.
     */
    private fun isShareOnline() = this.findShareOnlineDataSource() != null
    /**
     * Any user may toggle a student here, but only a teacher first tells viewOther that an
     * interaction is starting. The context must be an Activity and liveModel must be non-null.
     */
    private val studentClickListener = object :StudentAdapter.IonClick{
        override fun onSelect(uid: String, isOn: Boolean) {
            if(isTeacher){
                viewOther?.onInteractStart()
            }
            HostInteractWorkFlow(context as Activity,liveModel!!,1,uid,isOn,true).execute()
        }
    }

    /**
     * A one-shot request for the online user list. It quits silently if there is no live model,
     * and both outcomes run on the UI thread.
     */
    inner class GetOnlineStudentsWorkflow(activity: Activity) :
        ApiWorkflow(null, false, activity) {

        override fun execute() {
            super.execute()
            val model = liveModel ?: return
            val builder = ApiEnqueue.Builder("/v1/live/get_online_user_list")
            builder.addLong("qid", model.qunId)
            builder.addLong("course_id", model.courseId)
            builder.addLong("chapter_id", model.chapterId)
            builder.addString("token", model.token)
            builder.addInt("cap", 0)
            builder.addInt("page", 1)
            // Always asks for page 1 with a limit of 500, and load-more is turned off, so no later
            // page is ever requested.
            builder.addInt("limit", 500)
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
        }

        /**
         * On failure the list data is left as it is; only the empty-view and list visibility are
         * brought up to date.
         */
        override fun onFailedInUiThread(responseObj: JSONObject, errCode: Int, msg: String) {
            super.onFailedInUiThread(responseObj, errCode, msg)
            updateEmptyVisibility()
        }

        /**
         * Wraps the reply and the current model in an OnlineBean and sends it down the same path
         * the shared data source uses.
         */
        override fun onSuccessInUiThread(responseObj: JSONObject) {
            super.onSuccessInUiThread(responseObj)
            val model = liveModel
            if (model != null) {
                setOnlineData(OnlineBean(model, responseObj))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept so that liveModel can read the host's model through IGetLiveModel, even in
        // callbacks that run outside the view's lifetime.
        hostContext = requireContext()
        // Stays registered from onCreate until onDestroy, so events are handled for the whole life
        // of the fragment, not just the view.
        EventBusUtils.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_live_students, container, false)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(message: TeacherInterActState) {
        // State 12 clears the lists before the redraw, so the student list starts again from
        // empty.
        if (message.state == 12) {
            resetOnlineList()
        }
        // Removing the sticky event stops it from being delivered again when a subscriber next
        // registers.
        EventBusUtils.removeStickyEvent(TeacherInterActState::class.java)
        refreshList()
    }

    /**
     * Left empty because initView turns load-more off.
     */
    override fun onLoadMore() {
    }

    /**
     * The shared source fetches for every screen that shares it; without one, this fragment sends
     * its own request. It does nothing if the fragment has no activity.
     */
    override fun onRefresh() {
        if (isShareOnline()) {
            this.findShareOnlineDataSource()?.requestOnlineUsers()
        } else {
            val activity = activity ?: return
            GetOnlineStudentsWorkflow(activity).execute()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because updateLayoutForMultiVideo and the refresh below use
        // mRecyclerView with !!.
        initView(view)
        updateLayoutForMultiVideo(view)
        // Every change on the shared source's liveData re-reads its current onlineBean; a null
        // bean is ignored.
        this.findShareOnlineDataSource()?.liveData?.observe(viewLifecycleOwner) {
            this.findShareOnlineDataSource()?.onlineBean?.let { bean -> setOnlineData(bean) }
        }
        mRecyclerView!!.refreshComplete()
        onRefresh() // the page is made when its tab is first chosen, after the tab's refresh found no list to refresh
    }

    /**
     * In shared mode only the source is cleared; otherwise the full list and applyingUids are
     * emptied. The visible studentList is not touched here.
     */
    private fun resetOnlineList() {
        if (isShareOnline()) {
            this.findShareOnlineDataSource()?.clear()
        } else {
            allList.clear()
            applyingUids.clear()
        }
    }


    /**
     * Any exception while building or showing the dialog is dropped, for example when view.context
     * is not a BaseActivity, and then no dialog appears.
     */
    private fun showEncourageStarDialog(view: View) {
        try {
            val myStarValue = CacheMyAccountInfo.getStarTotal(view.context)
            val studentName = selectedUser?.let { getDisplayName(it) }.orEmpty()
            val dlg = EncourageStarDialogFragment.newInstance(studentName, myStarValue, 0)
            dlg.setOnClickConfirmListener(object : EncourageStarDialogFragment.OnClickConfirmListener {
                override fun onConfirm(dialog: EncourageStarDialogFragment, v: View, starValue: Int) {
                    giveStar(starValue)
                    dialog.dismiss()
                }
            })
            dlg.show(
                (view.context as BaseActivity).supportFragmentManager,
                "StudentEncourageStarDialogFragment"
            )
        } catch (_: Exception) {
        }

    }

    /**
     * Sends nothing when no user is selected or there is no model. The selected user's userId must
     * be non-null because of the !!.
     */
    private fun giveStar(starValue: Int) {
        val user = selectedUser ?: return
        val model = liveModel ?: return
        val builder = ApiEnqueue.Builder("/v1/live/give_star")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addInt("star_value", starValue)
        builder.addString("suid",user.userId!!)
        LessonPositionUtils.addPlaybackPosition(builder)
        // Each request gets its own listener, so every reply reads the value it was sent with.
        val listener = mEncourageStarListener
        listener.setTag(starValue)
        ApiWorkflow.request(
            context as BaseActivity,
            builder,
            listener,
            true,
            true
        )
    }

    private fun toggleCompere() {
        val user = selectedUser ?: return
        val model = liveModel ?: return
        // Chooses the endpoint from the user's current state. A user who is not yet compere gets
        // set_compere, and the tag becomes true, the new state.
        val path = if (user.compere) "/v1/live/cancel_compere" else "/v1/live/set_compere"
        val builder = ApiEnqueue.Builder(path)
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addString("uid", user.userId!!)
        mSetCompereListener.setTag(!user.compere)
        ApiWorkflow.request(context as BaseActivity, builder, mSetCompereListener, true)
    }

    /**
     * Reads the model through hostContext. This is null before onCreate, and the cast throws if
     * the host does not implement IGetLiveModel.
     */
    private val liveModel: EnterClassModel?
        get() {
            val contract = hostContext as IGetLiveModel?
            return contract?.getModel()

        }

    /**
     * Builds the short name from the nickname and account only, passing empty strings for the
     * other two parts.
     */
    private fun getDisplayName(user: LiveUserBean): String {
        return DisplayNameUtil.getShortDisplayName("", user.nickname, "", user.account)
    }


    // In a multi-video lesson a teacher on a portrait screen hides both the list and the empty view
    private fun updateLayoutForMultiVideo(view: View?) {
        if (liveModel!!.isMultiVideo() && view != null) {
            // Width compared with height; for example 1080 by 2340 gives true. That portrait case,
            // in a lesson and for a teacher, hides both views. Every other branch falls back to
            // updateEmptyVisibility.
            isSmallScreen = ScreenUtils.getScreenWidth(mRecyclerView!!.context) < ScreenUtils.getScreenHeight(
                mRecyclerView!!.context
            )
            if (liveModel!!.isInLesson()) {
                if (isSmallScreen) {
                    if (isTeacher) {
                        mRecyclerView!!.visibility = View.GONE
                        mNoMemberLayout!!.visibility = View.GONE
                    } else {
                        updateEmptyVisibility()
                    }
                } else {
                    updateEmptyVisibility()
                }
            } else {
                updateEmptyVisibility()
            }
        } else {
            updateEmptyVisibility()
        }
    }

    /**
     * True when LimitUtils reports no free slot for the current model; the adapter's isSelectable
     * is set from this after every data change.
     */
    private val isNotLimited get() = !with(LimitUtils) { liveModel!!.hasFreeSlotForModel() }

    /**
     * False whenever there is no model, so a null model never throws here.
     */
    private val isTeacher get() = liveModel != null && liveModel!!.isTeacher

    /**
     * Clears the visible list first. A null or empty user list therefore leaves it empty and shows
     * the empty view, while the header and the adapter's modes stay as they were.
     */
    private fun setOnlineData(onlineBean: OnlineBean?) {
        mRecyclerView?.refreshComplete()
        studentList.clear()
        this.mOnlineBean = onlineBean

        if (T.isNonEmptyArrayList(onlineBean?.userList)) {
            if (liveModel!!.isMaster) {
                mStudentAdapter?.isHeaderMode = true
                // Only the first non-empty load for a master arms the adapter's one-shot compere
                // tip (the count-down view on the first screen-sharing row); later reloads do not.
                if (firstRequest) {
                    mStudentAdapter?.isCountingDown = true
                }
            }
            firstRequest = false
            // The header is the three formatted counts joined by five spaces each, for example
            // online, then learning, then registered text in that order.
            val onlineCount = String.format(
                resources.getString(R.string.str_live_student_onlinecount),
                mOnlineBean?.onlineCount
            )
            val learnCount = String.format(
                resources.getString(R.string.str_live_student_learncount),
                mOnlineBean?.learnCount
            )
            val regCount = String.format(
                resources.getString(R.string.str_live_student_regcount),
                mOnlineBean?.regCount
            )
            val headText = StringBuilder()
            headText.append(onlineCount).append("     ").append(learnCount).append("     ")
                .append(regCount)
            mStudentAdapter?.headerText = headText.toString()
            // userList is known to be non-empty here, so the !! on onlineUsers passes.
            onlineUsers = mOnlineBean?.userList
            loadStudents(onlineUsers!!)
        }
        mStudentAdapter?.isSelectable = isNotLimited
        refreshList()
        updateEmptyVisibility()
        // Posted after every load, whether the list came back empty or not.
        EventBusUtils.post(TeacherInterActState(10))
    }
    /**
     * Restyles before redrawing, because the background depends on whether studentList has rows.
     */
    private fun refreshList() {
        updateViewStyle()
        mStudentAdapter?.notifyDataSetChanged()
    }

    /**
     * The allList entry is dropped only when the uid is also in studentList. The shared source is
     * asked to remove it in every case, and selectability is worked out again afterwards.
     */
    @Synchronized
    private fun removeApplicant(uid: String) {
        studentList.forEach {
            if (uid == it.userId) {
                it.applyProgress.onLeaveRoom()
                if (applyingUids.contains(uid)) {
                    applyingUids.remove(uid)
                }
                // allList is a CopyOnWriteArrayList, so its iterator walks a snapshot and the
                // remove inside the loop does not disturb the walk.
                val iterator = allList.iterator()
                while (iterator.hasNext()) {
                    val user = iterator.next()
                    if (uid == user.userId) {
                        allList.remove(user)
                        EventBusUtils.post(TeacherInterActState(10))
                    }
                }
            }
        }

        this.findShareOnlineDataSource()?.removeUserId(uid)

        mStudentAdapter?.isSelectable = isNotLimited
        refreshList()
    }

    /**
     * Does nothing before initView has found the root layout.
     */
    private fun updateViewStyle() {
        mRootLayout?.let {
            // The outlined background is used only when there are rows and the context is a
            // BaseActivity; otherwise the plain grey is used and the no-member image is shown.
            if (Macro.isNotEmptyArrayList(studentList) && context is BaseActivity) {
                mRecyclerView?.background =
                    ContextCompat.getDrawable(it.context, R.drawable.student_item_outer)
            } else {
                if (mNoMemberImage != null) {
                    mNoMemberImage!!.visibility = View.VISIBLE
                }
                mRecyclerView?.setBackgroundColor(
                    ContextCompat.getColor(
                        it.context,
                        R.color.color_f7f7f8
                    )
                )

            }
            it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.color_f7f7f8))
            mNoContentText?.setTextColor(ContextCompat.getColor(it.context, R.color.gray_99))
            // The empty-state text is 15dip in portrait and 13dip in landscape.
            if (isPortrait()) {
                mNoContentText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            } else {
                mNoContentText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }
        }
    }

    /**
     * The message names the user and is the cancel tip when the user is already compere, otherwise
     * the set tip.
     */
    private fun showCompereDialog(v: View) {
        if (selectedUser == null) {
            return
        }
        val message = if (selectedUser != null && selectedUser!!.compere) {
            String.format(
                v.context.getString(R.string.tip_cancel_compere), getDisplayName(
                    selectedUser!!
                )
            )
        } else {
            String.format(
                v.context.getString(R.string.tip_set_compere), getDisplayName(
                    selectedUser!!
                )
            )
        }
        val dlg =
            MyAlertDialog.Builder(context).setMessage(message).setCancelable(true)
                .setNegativeButton(R.string.str_cancel, null).setPositiveButton(
                    R.string.str_ok
                ) { dialog, which ->
                    if (selectedUser != null) {
                        // selectedUser is checked again at click time, because another row click
                        // may have changed it while the dialog was open.
                        toggleCompere()
                    }
                    dialog.dismiss()
                }.create()
        dlg?.show()
    }

    private fun initView(view: View) {
        mRootLayout = view.findViewById(R.id.cl_root)
        // The 20dp bottom padding in portrait matches what onConfigurationChanged applies later.
        if (mRootLayout != null && isPortrait()) {
            mRootLayout!!.setPadding(0, 0, 0, DensityUtil.dip2px(mRootLayout!!.context, 20F))
        }
        mNoContentText = view.findViewById(R.id.tv_no_content)
        mRecyclerView = view.findViewById(R.id.recyclerview)
        mNoMemberImage = view.findViewById(R.id.iv_no_member)
        mNoMemberLayout = view.findViewById(R.id.ll_no_member)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView!!.layoutManager = layoutManager
        mStudentAdapter = StudentAdapter(view.context, studentList)
        mRecyclerView!!.adapter = mStudentAdapter
        // Only pull-to-refresh is used; paging is off.
        mRecyclerView!!.setLoadingMoreEnabled(false)
        mRecyclerView!!.setLoadingListener(this)
        mStudentAdapter!!.setIonClick(studentClickListener)
        // Only rows whose view tag is a LiveUserBean open the menu. That user becomes selectedUser
        // before the menu is shown.
        mStudentAdapter!!.setOnItemClickListener { itemView ->
            if (itemView!!.tag is LiveUserBean) {

                selectedUser = itemView.tag as LiveUserBean

                // The menu controller is built once, using the first clicked row's Activity, and
                // reused for every later row; only its visibility and text are reset on each
                // click.
                if (mSelectMenuController == null) {
                    mSelectMenuController = SelectMenuController(itemView.context as Activity)

                    mSelectMenuController?.setCompereClickListener { v ->
                        showCompereDialog(v!!)
                        mSelectMenuController?.dismiss()
                    }
                    mSelectMenuController?.setEncourageStarClickListener { v ->
                        showEncourageStarDialog(v!!)
                        mSelectMenuController?.dismiss()
                    }
                }

                mSelectMenuController?.let {
                    // The compere option is offered only to teachers outside AI courses, and its
                    // text follows the user's current compere state.
                    it.setCompereVisible(isTeacher && !liveModel!!.isAiCourse())
                    it.setCompereText(if (selectedUser!!.compere) itemView.context.getString(R.string.cancel_compere) else itemView.context.getString(
                        R.string.set_compere
                    ))
                    // The star option is hidden for users whose role is 1.
                    it.setEncourageStarVisible(selectedUser!!.role != 1)
                    it.show(itemView)
                }
            }
        }
        updateViewStyle()
    }
    private fun notifyListChanged() {
        mStudentAdapter?.notifyDataSetChanged()
    }
    /**
     * Starts the list's own refresh. notifyListChanged below only redraws the rows with the data
     * already held.
     */
    override fun refresh() {
        mRecyclerView?.refresh()
    }
    /**
     * Room-state pushes only redraw. Interact and compere pushes call refresh, and unknown types
     * are ignored.
     */
    override fun onLivePush(joPush: JSONObject) {
        when (joPush.optString("type", "")) {
            "start_live", "pause_live", "switch_room" -> notifyListChanged()
            "enter_interact","set_compere","cancel_compere" -> refresh()
            "main_screen" -> {
                // Reposts with the number 11, the same value that onEvent(InviteType) sends to
                // markSpeaker.
                val suid = SJ.optString(joPush, "suid")
                EventBusUtils.post(InviteType(suid, 11))
            }
            "student_interact" -> {
                // Only teachers react, and only to interact_type 6; a missing field reads as -1
                // and is ignored.
                if (isTeacher) {
                    if (SJ.getInt(joPush, "interact_type", -1) == 6) {
                        refresh()
                    }
                }
            }
            else -> Unit
        }
    }
    /**
     * Ends the pull-to-refresh animation and is called by the compere listener on success.
     */
    fun finishLoading() {
        mRecyclerView?.refreshComplete()
    }

    /**
     * Padding and style follow the new orientation. The multi-video layout is worked out again
     * only when the model is multi-video.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mRootLayout?.let {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                it.setPadding(0, 0, 0, DensityUtil.dip2px(it.context, 20F))
            } else {
                it.setPadding(0, 0, 0, 0)
            }
        }
        updateViewStyle()
        if (liveModel!!.isMultiVideo()) {
            when (newConfig.orientation) {
                // updateLayoutForMultiVideo recomputes isSmallScreen from the screen size whenever
                // view is non-null.
                Configuration.ORIENTATION_PORTRAIT -> {isSmallScreen = false
                    updateLayoutForMultiVideo(view)}
                Configuration.ORIENTATION_LANDSCAPE -> {isSmallScreen = true
                    updateLayoutForMultiVideo(view)}
            }
        }
    }

    /**
     * Events are handled on the main thread, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(inviteType: InviteType?) {
        if (inviteType == null) {
            return
        }
        // Interaction types of InviteType
        when (inviteType.getInteractType()) {
            // The boolean pairs are isUpMic and showed: 1 is mic on with video off, 4 is mic off
            // with video on, 6 is both off, and 9 is both on.
            1 -> updateInviteState(
                inviteType,
                inviteType.getUid(),
                true,
                false
            )
            // These types take the user out of the applying state and out of the full list.
            2, 3, 5, 7, 10 -> removeApplicant(
                inviteType.getUid()
            )
            4 -> updateInviteState(
                inviteType,
                inviteType.getUid(),
                false,
                true
            )
            6 -> updateInviteState(
                inviteType,
                inviteType.getUid(),
                false,
                false
            )
            8 -> {
                // The refusal toast appears only to the user who sent the invite, but the
                // applicant is removed for everyone.
                if (inviteType.getInviteUid() == OnlineData.currentId()) {
                    ToastUtil.showToast(R.string.str_student_refuse_invite, 0)
                }
                removeApplicant(inviteType.getUid())
            }
            9 -> updateInviteState(
                inviteType,
                inviteType.getUid(),
                true,
                true
            )
            11 -> markSpeaker(inviteType.getUid())
        }
    }

    /**
     * Only users found in studentList are changed; a uid that is not there is ignored, but
     * selectability is still worked out again and the list redrawn.
     */
    @Synchronized
    private fun updateInviteState(inviteType: InviteType, uid: String, isUpMic: Boolean, showed: Boolean) {
        studentList.forEach {
            if (uid == it.userId) {
                it.applyVideoState(showed)
                it.updateMicState(isUpMic)
                it.inviteType = inviteType
                // The first event for a uid records it and upserts the student into the shared
                // page. Later events instead update the matching entries already in allList.
                if (!applyingUids.contains(uid)) {
                    applyingUids.add(uid)
                    InteractApplySupplier.getStudentPage().upsertUser(it)
                } else {
                    allList.forEach { item ->
                        if (uid == item.userId) {
                            item.applyVideoState(showed)
                            item.updateMicState(isUpMic)
                            item.inviteType = inviteType
                        }
                    }
                }

                EventBusUtils.post(TeacherInterActState(10))
            }
        }
        mStudentAdapter?.isSelectable = isNotLimited
        this.refreshList()
    }

    /**
     * Clears the flag on every user and then sets it on the match, so at most one user per uid is
     * speaking. An unknown uid leaves no one speaking.
     */
    @Synchronized
    private fun markSpeaker(uid: String) {
        allList.forEach {
            it.speaking = false
            if (uid == it.userId) {
                it.speaking = true
            }
        }
        EventBusUtils.post(TeacherInterActState(10))
    }

    /**
     * Needs initView to have run, because both views are used with !!. It restyles after switching
     * between the list and the empty view.
     */
    private fun updateEmptyVisibility() {
        if (Macro.isNotEmptyArrayList(studentList)) {
            mRecyclerView!!.visibility = View.VISIBLE
            mNoMemberLayout!!.visibility = View.GONE
        } else {
            mRecyclerView!!.visibility = View.GONE
            mNoMemberLayout!!.visibility = View.VISIBLE
        }
        updateViewStyle()
    }
    /**
     * Sorts with the live model, then fills the shared list in place. Any student whose uid is in
     * applyingUids is put back into the hand-up state, so a reload does not lose it.
     */
    private fun loadStudents(users: ArrayList<LiveUserBean>) {
        val result: MutableList<LiveUserBean> = StudentsUtil.sortUsers(users, liveModel)
        studentList.clear()
        studentList.addAll(result)
        InteractApplySupplier.getStudentPage().resetUserIds()
        studentList.forEach { r ->
            applyingUids.forEach {
                if (it == r.userId) {
                    r.applyProgress.onHandup()
                }
            }
        }
    }

    companion object {
        /**
         * Searches only the activity's top-level fragments and returns the first attached
         * LiveStudentsFragment, or null.
         */
        fun findFragment(activity: BaseActivity): LiveStudentsFragment? {
            activity.supportFragmentManager.fragments.forEach {
                if (it is LiveStudentsFragment && it.isAdded) {
                    return it
                }
            }
            return null
        }

        @JvmStatic
        fun create(iViewOther: IViewOther): LiveStudentsFragment {
            val fragment = LiveStudentsFragment()
            fragment.viewOther = iViewOther
            return fragment
        }
    }

    /**
     * Called when a teacher toggles a student in the list, before the interact workflow starts.
     */
    interface IViewOther{
        fun onInteractStart()
    }

}
