/*
 * Keeps the student page's live-user list in step with interact messages and removal requests. It
 * redraws the host and compere state bars whenever that list changes. Most changes are also
 * announced on the event bus as TeacherInterActState or InviteType events. When the handler is
 * built for a teacher or compere in an interact room, it fetches the current interact status at
 * once. Activities expose their handler through IInstance, which the companion helpers use to
 * reach it.
 */
package com.drarotix.qun.activity.room.interact.view

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.InteractStatusGetController
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.isMainSpeaker
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.interact.model.ActorListFlag
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.live.LiveStudentsFragment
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

class ActorListEventHandler(
    private val mActivity: BaseActivity,
    private var mBean: EnterClassBean,
    private val mHostPresenter: HostStateBarContract.IPresenter?,
    private val mComperePresenter: CompereStateBarContract.IPresenter? = null,
) {
    interface IInstance {
        fun getEventHandler(): ActorListEventHandler?
    }

    /**
     * The host presenter is handed the student page's current live-user list, while the compere
     * presenter is told to refresh itself.
     */
    fun refreshStateBars() {
        mHostPresenter?.apply {
            val ii = InteractApplySupplier.getStudentPage()
            val liveUsers = ii.liveUsers

            onUsersChanged(liveUsers)
        }

        mComperePresenter?.apply {
            refresh()
        }
    }

    /**
     * Redraws only when the uid, compared as its decimal string, is among the live users;
     * otherwise nothing happens.
     */
    private fun refreshIfOnline(uid: Long) {
        for (user in InteractApplySupplier.getStudentPage().liveUsers) {
            if (user.userId == "$uid") {
                refreshStateBars()
                break
            }
        }
    }

    private fun removeUser(uid: Long) {
        val liveUsers = InteractApplySupplier.getStudentPage().liveUsers
        for (user in liveUsers) {
            if (user.userId == "$uid") {
                // Breaking right after the removal stops the loop from stepping on over the
                // changed list, so only the first match is removed.
                liveUsers.remove(user)
                refreshStateBars()
                break
            }
        }
    }

    private var mEnabled = true

    fun setEnabled(enabled: Boolean) {
        mEnabled = enabled
    }

    /**
     * All three conditions must hold: a teacher or compere role, an interact room type, and not
     * being disabled through setEnabled.
     */
    private fun canStartInteract(): Boolean {
        return (mBean.isTeacher || RoomCompereSupplier.isCompere) &&
                InteractNeRoomSupplier.isRoomTypeInteract() &&
                mEnabled
    }

    /**
     * This listener and mEnabled must stay declared above init. Properties initialize in
     * declaration order, so moving init up would give it a false mEnabled and a null listener.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            refreshStateBars()

            EventBusUtils.postSticky(TeacherInterActState(8))
        }
    }

    init {
        if (canStartInteract()) {
            requestInteractStatus()
        }
    }

    private val mOnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // The crash report response is not used
        }
    }

    fun refreshIfOnline() {
        refreshIfOnline(OnlineData.getUid())
    }

    fun removeOnlineUser() {
        removeUser(OnlineData.getUid())
    }

    fun removeByNeAccount(neAccount: String) {
        val liveUsers = InteractApplySupplier.getStudentPage().liveUsers
        for (user in liveUsers) {
            // Users are matched on the IM account rather than on userId, so a user with no
            // neteaseIm never matches.
            if (user.neteaseIm?.account == neAccount) {
                liveUsers.remove(user)
                refreshStateBars()
                // Only the main speaker reports the dropped user to the server, and only when that
                // user has a userId.
                if (mBean.isMainSpeaker() && user.userId != null) {
                    reportCrashInteract(user.userId!!)
                }
                break
            }
        }
    }

    fun removeBySuid(jsonObject: JSONObject) {
        // A missing or non-numeric suid reads as 0, so both it and negative values are ignored.
        val suid = jsonObject.optLong("suid")
        if (suid > 0) {
            removeUser(suid)
        }
    }

    /**
     * The user is upserted only when the JSON passes Macro.isNotEmptyJsonObject. With performed
     * true a generic TeacherInterActState(10) is posted; otherwise the InviteType itself is
     * posted.
     */
    private fun handleInvite(inviteType: InviteType, user: JSONObject, performed: Boolean) {
        if (Macro.isNotEmptyJsonObject(user)) {
            val liveUserBean = LiveUserBean.createForProgress(user, 4)
            inviteType.apply {
                liveUserBean.inviteType = this
            }
            val ii = InteractApplySupplier.getStudentPage()
            ii.upsertUser(liveUserBean)
        }
        if (performed) {
            EventBusUtils.post(TeacherInterActState(10))
        } else {
            EventBusUtils.post(inviteType)
        }
    }

    /**
     * Dispatches on interact_type. A missing type reads as 0 and falls into the empty else branch,
     * and a missing suid becomes an empty string. Types 2, 3 and 5 remove the user by suid, while
     * types 1, 4 and 6 add or update the user.
     */
    fun handleInteractMessage(jsonObject: JSONObject, studentsIf: LiveStudentsFragment?) {
        val interactType = jsonObject.optInt("interact_type")
        val suid = jsonObject.optString("suid")
        val user = jsonObject.optJSONObject("user")

        val inviteUid = jsonObject.optLong("invite_uid")

        when (interactType) {
            1 -> {
                val inviteType = InviteType(suid, 6, true)

                //处理用户加入教室事件，更新讲台
                user?.apply {
                    val liveUserBean = LiveUserBean.createForStatus(this, existing = interactType)

                    inviteType.apply {
                        liveUserBean.inviteType = this
                    }

                    val ii = InteractApplySupplier.getStudentPage()
                    ii.upsertUser(liveUserBean)
                }

                // The InviteType is posted only while the students fragment has a view. With no
                // fragment, or no view, the generic state event is posted instead.
                val shown = studentsIf?.view != null
                if (shown) {
                    EventBusUtils.post(inviteType)
                } else {
                    EventBusUtils.post(TeacherInterActState(10))
                }
            }

            2 -> {
                //去除举手用户状态
                val ii = InteractApplySupplier.getStudentPage()
                val user = ii.removeUser(suid)

                if (user) {
                    EventBusUtils.post(TeacherInterActState(10))
                }

                // InviteType(suid, 7) is posted even when no user was removed, unlike the state
                // event above.
                EventBusUtils.post(InviteType(suid, 7))
            }

            3 -> {
                //去除状态信息以及讲台上的用户
                val ii = InteractApplySupplier.getStudentPage()
                val removed = ii.removeUser(suid)

                if (removed) {
                    EventBusUtils.post(TeacherInterActState(10))

                    // Unlike types 2 and 5, this type posts its InviteType only when a user was
                    // actually removed.
                    EventBusUtils.post(InviteType(suid, 10))
                }
                val format = mActivity.resources.getString(R.string.str_live_end_call)
                val msg = String.format(format, SJ.getString(user, "account"))
                ToastUtil.showDebugToast(msg)
            }

            4 -> {
                val inviteType = InviteType(suid, 9, true, inviteUid)

                user?.apply {
                    // performed is true when the fragment has no view, matching type 1: a visible
                    // list gets the InviteType, otherwise the state event is posted. Without a
                    // user object nothing happens.
                    handleInvite(inviteType, this, studentsIf?.view == null)
                }
            }

            5 -> {
                //移除举手以及邀请信息
                val ii = InteractApplySupplier.getStudentPage()
                val user = ii.removeUser(suid)

                if (user) {
                    EventBusUtils.post(TeacherInterActState(10))
                }

                // This is posted whether or not a user was removed, and carries invite_uid, which
                // is 0 when missing.
                EventBusUtils.post(InviteType(suid, 8, true, inviteUid))
            }

            6 -> {
                user?.apply {
                    val inviteType = InviteType(suid, 12, true)
                    inviteType.apply {
                        // performed is always true here, so type 6 never posts its InviteType,
                        // only TeacherInterActState(10).
                        handleInvite(this, user, true)
                    }
                }
            }

            else -> {
            }
        }
    }

    fun requestInteractStatus() {
        if (!canStartInteract()) {
            return
        }
        InteractStatusGetController(mActivity, mBean, workflowListener).requestInteractUserList(false)
    }

    private fun reportCrashInteract(suid: String) {
        // Reports the dropped student together with the room's qun, course and chapter ids and the
        // token; mOnWorkflowListener ignores the response.
        val builder = ApiEnqueue.Builder("/v1/live/crash_interact")
        builder.addParam("qid", mBean.qunId)
        builder.addParam("course_id", mBean.courseId)
        builder.addParam("chapter_id", mBean.chapterId)
        builder.addStringParam("token", mBean.token)
        builder.addStringParam("suid", suid)
        ApiWorkflow.request(mActivity, builder, mOnWorkflowListener, false, false, false)
    }

    companion object {

        @JvmStatic
        fun startActorList(activity: BaseActivity?) {
            // The bars are redrawn only if the local user is live, but ActorListFlag(2) is posted
            // whether or not a handler was found.
            findHandler(activity)?.apply {
                refreshIfOnline()
            }
            EventBusUtils.post(ActorListFlag(2))
        }

        fun stopActorList() {
            EventBusUtils.post(ActorListFlag(3))
        }

        @JvmStatic
        fun refreshInteractStatus(activity: BaseActivity?) {
            findHandler(activity)?.apply {
                requestInteractStatus()
            }
        }

        private fun findHandler(activity: BaseActivity?): ActorListEventHandler? {
            // A null activity, or one that does not implement IInstance, yields null, so the
            // handler calls in the helpers do nothing.
            return if (activity != null && activity is IInstance) {
                activity.getEventHandler()
            } else {
                null
            }
        }

        fun refreshActorBars(activity: BaseActivity) {
            findHandler(activity)?.apply {
                refreshStateBars()
            }
        }
    }
}
