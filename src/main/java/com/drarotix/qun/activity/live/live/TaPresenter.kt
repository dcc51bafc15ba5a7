/*
 * Drives the compere-side views of a live room, using the host state bar, compere state bar and
 * media controller taken from the activity layout, and keeps them in step with the model's student
 * list. Updates arrive two ways: EventBus events delivered on the main thread, and live JSON
 * messages in handleLiveMessage. The messages change model.liveStudentPageEntity before the new
 * list is pushed to the bars. Most paths return early when the current user is not the compere.
 * pagerControl is only set by initChatPractiseBarControl, so studentsFragment must not be read
 * before that call.
 */
package com.drarotix.qun.activity.live.live

import android.view.View
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.room.interact.view.HostStateBar
import com.drarotix.qun.activity.live.interact.InviteType
import com.drarotix.qun.activity.live.interact.LiveStudentsFragment
import com.drarotix.qun.activity.live.interact.TeacherInterActState
import com.drarotix.qun.activity.live.interact.model.RoomAction
import com.drarotix.qun.activity.live.interact.model.UserListBean
import com.drarotix.qun.activity.live.interact.view.CompereStateBar
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 直播老师逻辑
 */
class TaPresenter(activity: BaseActivity, model: EnterClassModel) : LiveRolePresenter(activity, model), LiveStudentsFragment.IViewOther {

    private val hostStateBar: HostStateBar = activity.findViewById(R.id.host_bar)
    /**
     * Assigned only in initChatPractiseBarControl; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerControl: FragmentPagerControl
    private val compereStateBar: CompereStateBar = activity.findViewById(R.id.fl_compere_state_bar)
    private val mediaController: LiveMediaController = activity.findViewById(R.id.media_ctl)

    /**
     * Kotlin runs property initializers in declaration order before this block, so the three views
     * above are already looked up when the bars are refreshed.
     */
    init {
        refreshMediaAndBars()
    }

    /**
     * Keeps the returned control so studentsFragment can later fetch pager page 3; the passed
     * listener is wrapped in a lambda that forwards every click to it.
     */
    override fun initChatPractiseBarControl(listener: View.OnClickListener): FragmentPagerControl {
        pagerControl = super.initChatPractiseBarControl(View.OnClickListener { listener.onClick(it) })
        return pagerControl
    }

    override fun showInteractState() {
        super.showInteractState()
        if (!model.isCompere) {//当前用户不是主持人不处理
            return
        }

        // When hand-up is allowed it overrides the interact-mode state. So with interact mode and
        // hand-up both on, the sticky state is OPEN_HANDUP_AND_SWITCH, SHOWHANDUPBAR goes out
        // first as a plain event, and SHOWSTATE follows 500 ms later.
        if (LiveStateUtil.isLiving(model)) {
            var interactState = TeacherInterActState.SHOWSWITCH//开启切换
            if (model.isInteractMode) {//开启切换 开启状态条
                interactState = TeacherInterActState.SHOW_AND_OPEN_SWITCH
                //状态条需要延迟显示
                hostStateBar.postDelayed({ EventBusUtils.postSticky(TeacherInterActState.SHOWSTATE) }, 500)
            }
            //允许举手时显示举手栏
            if (model.enableHandUp()) {
                interactState = TeacherInterActState.OPEN_HANDUP_AND_SWITCH//开启举手list 开启切换
                EventBusUtils.post(TeacherInterActState.SHOWHANDUPBAR)
            }
            // Posted sticky so subscribers that register after this call still receive the latest
            // state.
            EventBusUtils.postSticky(interactState)
        }
    }

    fun createStudentsFragment(): LiveStudentsFragment {
        val fragment = LiveStudentsFragment.newInstance()
        fragment.setViewOther(this)
        return fragment
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        // Removes this presenter from EventBus after the parent's teardown, so neither onEvent
        // handler fires afterwards.
        EventBusUtils.unregister(this)
    }

    /**
     * A compere whose player is idle gets audio or video mode from LearnMethod; otherwise only the
     * compere flag is passed on.
     */
    override fun refreshMediaAndBars() {
        if (model.isCompere) {
            if (!mediaController.isPlaying()) {
                if (LearnMethod.isAudioLive(model))
                    mediaController.showAudioMode()
                else
                    mediaController.showVideoMode()
            } else
                mediaController.setCompere(model.isCompere)
        } else
            mediaController.setCompere(model.isCompere)
        // This shows the host bar for a compere, but updateStudentList below may hide it again
        // when the list is empty or the screen is landscape.
        hostStateBar.visibility = if (model.isCompere) View.VISIBLE else View.GONE
        setCompereStateBarVisibility(View.VISIBLE)
        hostStateBar.setModel(model)
        compereStateBar.setModel(model)
        // Each output click posts RoomAction(0); this class's own RoomAction handler only reacts
        // to type 11.
        compereStateBar.setOutputListener {
            EventBusUtils.post(RoomAction(0))
        }
        if (model.isCompere) {
            updateStudentList()
        }
    }

    fun setCompereStateBarVisibility(i: Int) {
        // The requested value applies only in interact mode, for a compere, in portrait. For
        // example, a landscape compere asking for VISIBLE still gets GONE.
        compereStateBar.visibility = if (model.isInteractMode && model.isCompere && !model.screenParam.isLandscape)
            i
        else
            View.GONE
    }

    private fun updateStudentList() {
        //如果已有、学生则显示学生连麦信息icon !screenParam.isLandscape()：横屏不显示
        if ((Macro.isNotEmpty(model.liveStudentPageEntity.getAllUser())) && !model.screenParam.isLandscape) {
            hostStateBar.visibility = View.VISIBLE
            val list = model.liveStudentPageEntity.allUser
            hostStateBar.setStudents(list)
        } else
            hostStateBar.visibility = View.GONE
        val list = model.liveStudentPageEntity.allUser
        compereStateBar.setStudents(list)
    }

    /**
     * Page index 3 of the pager; the nullable cast yields null when that page is absent, and
     * callers skip their refresh then.
     */
    private val studentsFragment: LiveStudentsFragment?
        get() = pagerControl.getFragment(3) as LiveStudentsFragment?

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: TeacherInterActState) {
        // States other than the three handled fall into the empty branch.
        if (!model.isCompere) {//当前用户不是主持人不处理
            return
        }
        when (flag) {
            TeacherInterActState.HIDEHANDUPBAR -> {
                // The hand-up list is refreshed after both bars are reset, so it reflects the
                // state after hiding.
                setHandUpBarVisibility(View.GONE)
                setCompereStateBarVisibility(View.VISIBLE)
                studentsFragment?.refreshHandUpList()
            }
            TeacherInterActState.SHOWHANDUPBAR -> {
                setHandUpBarVisibility(View.VISIBLE)
                updateStudentList()
            }
            TeacherInterActState.FRESHHOSTDATA ->
                updateStudentList()
            else -> {
            }
        }
    }

    private fun updateStudentBar(bean: UserListBean) {
        hostStateBar.updateStudent(bean)
        // Uses allList, whereas updateStudentList reads allUser.
        compereStateBar.setStudents(model.liveStudentPageEntity.allList)
    }

    fun setHandUpBarVisibility(i: Int) {
        if (!model.isCompere) {//当前用户不是主持人不处理
            return
        }
//         如果已有、学生则显示学生连麦信息icon !screenParam.isLandscape()：横屏不显示
        if ((Macro.isNotEmpty(model.liveStudentPageEntity.getAllUser())) && !model.screenParam.isLandscape) {
            hostStateBar.visibility = i
        } else
            hostStateBar.visibility = View.GONE
        setCompereStateBarVisibility(i)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        // Only type 11 from a compere leads to quitLive; other types are ignored here.
        if (flag.type == 11 && model.isCompere)
            quitLive()
    }

    override fun showHostBarIfHidden() {
        // isShown is also false when an ancestor is hidden, so this can re-show the bar in that
        // case too.
        if (!hostStateBar.isShown) {
            setHandUpBarVisibility(View.VISIBLE)
        }
    }

    override fun handleLiveMessage(jsonObject: JSONObject): Boolean {
        // A missing type gives the empty default and matches no branch, but the message still
        // reaches the parent.
        val type = jsonObject.optString("type", "")
        when (type) {
            "host_interact" ->  //自动接听
                if (model.isCompere) {
                    // optInt returns 0 when the key is missing, which matches no branch, so
                    // nothing changes.
                    val int_type = jsonObject.optInt("interact_type")
                    when (int_type) {
                        // 1 adds the user as connected and 2 removes it by suid; both post an
                        // InviteType before the list is changed.
                        1, 2 -> {
                            val suid = jsonObject.optString("suid")
                            val user = jsonObject.optJSONObject("user")
                            val bean = UserListBean(user)
                            EventBusUtils.post(InviteType(suid, int_type))
                            if (2 == int_type)
                                model.liveStudentPageEntity.removeUser(suid)
                            else {
                                bean.isTeacherInvite = false
                                bean.isConnect = true
                                model.liveStudentPageEntity.addUser(bean)
                            }
                            val list = model.liveStudentPageEntity.allList
                            compereStateBar.setStudents(list)
                        }
                        3 -> {
                            val suid = jsonObject.optString("suid")
                            val user = jsonObject.optJSONObject("user")
                            val bean = UserListBean(user)
                            bean.interactType = InviteType(suid, int_type)
                            bean.isTeacherInvite = false
                            bean.isConnect = false
                            // Unlike branch 2, this removes by the bean's gid parsed from the user
                            // object, not by suid.
                            model.liveStudentPageEntity.removeUser(bean.gid)
                            hostStateBar.updateStudent(bean)
                            val list = model.liveStudentPageEntity.allList
                            compereStateBar.setStudents(list)
                            studentsFragment?.refreshAfterInvite()
                        }
                        // 4 adds and 5 removes, then updateStudentBar refreshes both bars from the
                        // changed list.
                        4, 5 -> {
                            val suid = jsonObject.optString("suid")
                            val user = jsonObject.optJSONObject("user")
                            val bean = UserListBean(user)
                            bean.interactType = InviteType(suid, int_type)
                            if (5 == int_type)
                                model.liveStudentPageEntity.removeUser(bean.gid)
                            else {
                                bean.isTeacherInvite = false
                                bean.isConnect = true
                                model.liveStudentPageEntity.addUser(bean)
                            }
                            updateStudentBar(bean)
                        }
                    }
                }
            "start_live" -> {
                // Only the status code is stored; the students fragment re-reads it on refresh.
                model.live_status = 1
                studentsFragment?.refreshStudentState()
            }
            "pause_live" -> {
                model.live_status = 4
                studentsFragment?.refreshStudentState()
            }
            "switch_room" -> {
                // Skipped when room is null; the mode defaults to 0 if absent.
                model.room?.type = jsonObject.optInt("mode")
                studentsFragment?.refreshStudentState()
            }
            "switch_compere" -> {
            }
        }
        // Every message type, handled or not, is also passed to the parent, and its result is
        // returned.
        return super.handleLiveMessage(jsonObject)
    }
}
