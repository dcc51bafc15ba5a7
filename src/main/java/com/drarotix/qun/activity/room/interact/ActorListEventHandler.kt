/*
 * Keeps the interaction apply list held by InteractApplySupplier in step with server messages and
 * local actions, and pushes each change to the host and compere state bars. Incoming interaction
 * messages add, update or drop users and post EventBus events so the teacher's list and the
 * student list page can redraw. Removal by account can also send a crash_interact request when the
 * current user is the main speaker. Status is fetched through InteractStatusGetController only
 * while canInteract holds, and its success path redraws the bars. Other screens reach the instance
 * through the companion, which looks it up on an activity implementing IInstance.
 */
package com.drarotix.qun.activity.room.interact

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.live.interact.LiveStudentsFragment
import com.drarotix.qun.activity.live.interact.TeacherInterActState
import com.drarotix.qun.activity.live.live.controller.InteractStatusGetController
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.isMainSpeaker
import com.drarotix.qun.activity.room.interact.model.ActorListFlag
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.live.widget.CompereStateBarContract
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

/**
 * 函数： [refreshActorList] 先结束用户的连线和请求，再拉线列表数据确认
 * 函数： [removeByNeAccount] 既发起断开连线，也更新线列表数据
 */
class ActorListEventHandler(
        private val activity: BaseActivity,
        bean: EnterClassBean,
        private val hostBarPresenter: HostStateBarContract.IPresenter,
        private val compereBarPresenter: CompereStateBarContract.IPresenter
) {
    /**
     * Source of the role flags, and of the qid, course, chapter and token sent with
     * crash_interact.
     */
    private var enterClassBean: EnterClassBean = bean
    /**
     * Starts true so the init block can fetch. After setInteractEnabled(false), canInteract
     * returns false, so fetchInteractStatus does nothing.
     */
    private var interactEnabled = true

    /**
     * Success callback of the status fetch. It redraws the bars from the supplier list, then posts
     * a sticky SHOWSTATE so subscribers that register later still receive it.
     */
    private val applyListener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            refreshApplyList()
            EventBusUtils.postSticky(TeacherInterActState.SHOWSTATE)
        }
    }

    /**
     * Callback for crash_interact; the response is not used on success.
     */
    private val crashListener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
        }
    }

    init {
        // interactEnabled is still true here, so the result depends only on role and room type.
        if (canInteract()) {
            fetchInteractStatus()
        }
    }

    /**
     * Returns true only for a teacher or compere, in an interact-type room, while interaction is
     * enabled; all three must hold.
     */
    private fun canInteract(): Boolean {
        return (enterClassBean.isTeacher
                || RoomCompereSupplier.isCompere)
                && InteractNeRoomSupplier.isRoomTypeInteract()
                && interactEnabled
    }

    fun setInteractEnabled(enabled: Boolean) {
        interactEnabled = enabled
    }

    fun fetchInteractStatus() {
        // Checked again because public callers, including the companion's fetchStatus, do not pass
        // through the init guard.
        if (!canInteract()) {
            return
        }
        val controller = InteractStatusGetController(activity, enterClassBean, applyListener)
        controller.requestInteractUserList(false)
    }

    /**
     * 刷新申请列表数据
     */
    fun refreshApplyList() {
        // Reads the list straight from the supplier, so changes made there beforehand are shown.
        // Both bars redraw on every call.
        val applyList = InteractApplySupplier.getStudentPage().liveUsers
        hostBarPresenter.onUsersChanged(applyList)
        compereBarPresenter.refreshBar()
    }

    /**
     * 根据 json 刷新数据
     */
    fun removeBySuidFromJson(json: JSONObject) {
        // optLong yields 0 when suid is missing or not numeric, so such messages are skipped by
        // the check below.
        val suid = json.optLong("suid")
        if (suid > 0) {
            removeApplyBySuid(suid)
        }
    }

    /**
     * 从 suid 刷新数据
     */
    private fun removeApplyBySuid(suid: Long) {
        // Matches by string form: suid 1024 matches userId "1024" but not "01024". Only the first
        // match is removed, and the break right after removal stops the loop from going on over
        // the list it just changed.
        val dataList = InteractApplySupplier.getStudentPage().liveUsers
        for (bean in dataList) {
            if (bean.userId == suid.toString()) {
                dataList.remove(bean)
                refreshApplyList()
                break
            }
        }
    }

    /**
     * 根据 json 处理连线消息
     */
    fun handleInteractMessage(json: JSONObject, fragment: LiveStudentsFragment?) {
        // A missing interact_type reads as 0, which matches no branch, so the message is dropped.
        val interactType = json.optInt("interact_type")
        val suid = json.optString("suid")
        val userObj = json.optJSONObject("user")
        val inviteUid = json.optLong("invite_uid")
        when (interactType) {
            1 -> { //新的申请
                val info = InviteType(suid, 6, true)
                // The user is upserted only when the message carries a user object, but the event
                // below is posted either way.
                if (userObj != null) {
                    val userBean = LiveUserBean(userObj)
                    with(userBean.applyProgress) { onHandup() }
                    userBean.inviteType = info
                    InteractApplySupplier.getStudentPage().upsertUser(userBean)
                }
                //更新老师，上台申请列表
                if (fragment?.view == null) {
                    // Reached when the fragment has no view: only the teacher's list is told to
                    // reload. Otherwise the InviteType goes to the visible student list.
                    EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
                } else {
                    EventBusUtils.post(info)
                }
            }
            2 -> { //取消申请
                // FRESHHOSTDATA is posted only if a user was actually removed, but the InviteType
                // event below is always posted.
                if (InteractApplySupplier.getStudentPage().removeUser(suid)) {
                    //更新老师，上台申请列表
                    EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
                }
                EventBusUtils.post(InviteType(suid, 7))
            }
            3 -> { //结束通话
                // Here both events depend on the removal, while the toast below is shown even when
                // the user was not in the list.
                if (InteractApplySupplier.getStudentPage().removeUser(suid)) {
                    EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
                    EventBusUtils.post(InviteType(suid, 10))
                }
                val format = activity.resources.getString(R.string.str_live_end_call)
                // Fills the format string with the account field of the user object.
                ToastUtil.show(String.format(format, SJ.getString(userObj, "account")))
            }
            4 -> { //老师邀请
                val inviteType = InviteType(suid, 9, true, inviteUid)
                // The teacher list is refreshed when the fragment has no view; otherwise the event
                // goes to the student list page.
                handleInvite(inviteType, userObj, fragment?.view == null)
            }
            5 -> { //取消邀请
                if (InteractApplySupplier.getStudentPage().removeUser(suid)) {
                    EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
                }
                EventBusUtils.post(InviteType(suid, 8, true, inviteUid))
            }
            6 -> { //邀请通话
                val inviteType = InviteType(suid, 12, true)
                // Always refreshes the teacher list and never posts this InviteType itself.
                handleInvite(inviteType, userObj, true)
            }
        }
    }

    /**
     * Upserts the user, flagged as invited, when the user object passes both checks. It then posts
     * either FRESHHOSTDATA or the InviteType, never both.
     */
    private fun handleInvite(type: InviteType, user: JSONObject?,refreshHost:Boolean) {
        if (user != null && Macro.isTrue(user)) {
            val userBean = LiveUserBean(user)
            with(userBean.applyProgress) { onInvite() }
            userBean.inviteType = type
            InteractApplySupplier.getStudentPage().upsertUser(userBean)
        }
        if (refreshHost){
            //更新老师，上台申请列表
            EventBusUtils.post(TeacherInterActState.FRESHHOSTDATA)
        }else{
            //需要同时更新到学生连线列表页面
            EventBusUtils.post(type)
        }
    }

    companion object {

        /**
         * Returns null when the activity is null or does not implement IInstance, which turns each
         * handler call in the companion into a no-op.
         */
        private fun findHandler(activity: BaseActivity?): ActorListEventHandler? {
            return (activity as? IInstance)
                    ?.getActorListHandler()
        }

        fun refreshActorList(activity: BaseActivity?) {
            // ActorListFlag(2) is posted even when no handler is found.
            findHandler(activity)?.endSelfInteract()
            EventBusUtils.post(ActorListFlag(2))
        }


        @JvmStatic
        fun postActorListReset() {
            EventBusUtils.post(ActorListFlag(3))
        }

        @JvmStatic
        fun fetchStatus(activity: BaseActivity?) {
            findHandler(activity)?.fetchInteractStatus()
        }

        @JvmStatic
        fun refreshHandlerApplyList(activity: BaseActivity) {
            findHandler(activity)?.refreshApplyList()
        }
    }


    fun endSelfInteract() {
        // Uses the logged-in user's id from OnlineData.
        endUserInteract(OnlineData.getUid())
    }

    fun removeSelfApply() {
        // Drops the logged-in user's own entry from the apply list and redraws the bars.
        removeApplyBySuid(OnlineData.getUid())
    }

    /**
     * Unlike removeApplyBySuid, this keeps the matched entry in the list. Only its apply progress
     * moves to the left-room state before the bars redraw.
     */
    private fun endUserInteract(suid: Long) {
        for (bean in InteractApplySupplier.getStudentPage().liveUsers) {
            if (bean.userId == suid.toString()) {
                bean.applyProgress.onLeaveRoom()
                refreshApplyList()
                break
            }
        }
    }

    fun removeByNeAccount(accountNe: String) {
        val list = InteractApplySupplier.getStudentPage().liveUsers
        for (bean in list) {
            // Entries without neteaseIm never match. Only the first match is handled, and the
            // break after removal stops the loop over the changed list.
            if (bean.neteaseIm?.account == accountNe) {
                list.remove(bean)
                refreshApplyList()
                // userId is read after the entry is removed from the list; the bean object itself
                // is still in hand.
                val suid = bean.userId
                //若当前用户为连麦讲师身份，发送 crash_interact 以释放该用户（不论是否在连线中）
                if (enterClassBean.isMainSpeaker()) {
                    if (suid != null) {
                        requestCrashInteract(suid)
                    }
                }
                break
            }
        }
    }

    /**
     * Sends the class identifiers, the token and the target suid. Nothing reacts to the response
     * besides the empty success callback.
     */
    private fun requestCrashInteract(suid: String) {
        val bean = enterClassBean
        val builder = ApiEnqueue.Builder("/v1/live/crash_interact")
        builder.put("qid", bean.qunId)
        builder.put("course_id", bean.courseId)
        builder.put("chapter_id", bean.chapterId)
        builder.putString("token", bean.token)
        builder.putString("suid", suid)
        ApiWorkflow.request(activity, builder, crashListener, false, false, false)
    }

    /**
     * 存储 ActorListEventHandler 的地方，需实现此接口
     */
    interface IInstance {
        /**
         * May return null, which findHandler treats the same as a missing handler.
         */
        fun getActorListHandler(): ActorListEventHandler?
    }
}
