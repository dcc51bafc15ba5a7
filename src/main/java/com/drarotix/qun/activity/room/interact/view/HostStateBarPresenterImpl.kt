/*
 * Drives the host's bar of interacting users, shown in a portrait view and an optional landscape
 * view, from one shared model list. User lists come in through onUsersChanged, usually after
 * refreshDataAsync sorts the apply supplier's student page on a background thread. Each list
 * change pushes the non-host users to both views and posts the list on the event bus. Tapping a
 * user opens one of two dialogs, whose listeners start host interaction workflows or set_mute
 * requests, and the replies update the model's mute and speaking flags. Event-bus handlers, active
 * from construction until onRefresh, feed state, main-speaker and room join/leave events into the
 * same model, and onBack and onDestroy end other users' interaction before the activity closes.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.res.Configuration
import android.util.Log
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.model.ResponseHandoutListBean
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.isBook
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.interact.datasource.HostInteractMainWorkFlow
import com.drarotix.qun.activity.room.interact.datasource.HostInteractWorkFlow
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.interact.dialog.ActorSetDialog
import com.drarotix.qun.activity.room.interact.dialog.HostAlertDialog
import com.drarotix.qun.activity.live.interact.model.InteractUserListFlag
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.live.LiveConnectingStudentActivity
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Both views get the same user list. When landscapeView or stateBarInstance is null, calls on it
 * are skipped. Most handlers read model.classBean with !!, so it must be set before users are
 * clicked or the bar is torn down.
 */
class HostStateBarPresenterImpl(
    private val activity: BaseActivity,
    private var model: HostStateBarModel,
    private val portraitView: HostStateBarContract.IView,
    private val landscapeView: HostStateBarContract.IView?,
    private val stateBarInstance: StateBarContract.IGetInstance?,
    private val environment: LiveExtensionEnvironment.ICallback
) : HostStateBarContract.IPresenter {

    /**
     * Gates refreshDataAsync, so refresh requests that come too close together return early
     * instead of each starting a thread.
     */
    private val tooFastUtil = TooFastUtil()

    init {
        // From here until onRefresh unregisters, the @Subscribe handlers below receive bus events.
        EventBusUtils.register(this)
    }

    /**
     * Used by the dialog shown for locked users. Each action becomes a workflow or a set_mute
     * request for the chosen user's id.
     */
    private val actorSetListener: ActorSetDialog.Builder.IClickListener =
        object : ActorSetDialog.Builder.IClickListener {
            override fun onSetMain(sUid: String) {
                HostInteractMainWorkFlow(activity, model.classBean!!, sUid).execute()
            }

            override fun onForbidMic(sUid: String) {
                setMute(sUid, true)
            }

            override fun onCancelForbidMic(sUid: String) {
                setMute(sUid, false)
            }

            override fun onCancelMain() {
                // Passing the host's own uid hands the main role back to the host.
                HostInteractMainWorkFlow(activity, model.classBean!!, model.host.uid.toString()).execute()
            }

            override fun onFinishInteract(sUid: String) {
                // The user is disconnected only from the dialog's positive button. Cancel just
                // closes the dialog.
                val builder: MyAlertDialog.Builder = FinishAlertDialog.Builder(activity)
                builder.setMessage(R.string.str_live_interact_end)
                builder.setPositiveButton(R.string.str_ok) { _, _ ->
                    log(" end $sUid")
                    disconnectUser(sUid)
                }.setNegativeButton(R.string.str_cancel, null).create()
                builder.show()
            }
        }

    /**
     * Used by the dialog shown for users who are neither locked nor able to request the mic. Codes
     * 2 and 5 are the same ones onDestroy sends for invitations and hand-ups.
     */
    private val hostAlertListener: HostAlertDialog.Builder.ClickListen =
        object : HostAlertDialog.Builder.ClickListen {
            override fun onCancel(sUid: String) {
                HostInteractWorkFlow(activity, model.classBean!!, 2, sUid).execute()
            }

            override fun onRefuse(sUid: String) {
                // A refusal (code 5) goes through a confirmation dialog first. Accepting (code 4,
                // below) is sent at once.
                val builder: MyAlertDialog.Builder = FinishAlertDialog.Builder(activity)
                builder.setMessage(R.string.str_live_refuse)
                builder.setPositiveButton(R.string.str_ok) { _, _ ->
                    HostInteractWorkFlow(activity, model.classBean!!, 5, sUid).execute()
                }.setNegativeButton(R.string.str_cancel, null).create()
                builder.show()
            }

            override fun onAccept(sUid: String) {
                log(" agree $sUid")
                HostInteractWorkFlow(activity, model.classBean!!, 4, sUid).execute()
            }
        }

    // Holds the user and state of one set_mute request; held strongly so the reply is not lost
    private fun workflowListener(suid: String, muted: Boolean) = object : OnWorkflowListener() {
        override fun isWeak() = false
        // The model row is updated before refreshList, so both views redraw with the new mute
        // state.
        override fun onSuccessInUiThread(json: JSONObject) {
            updateUserMute(suid, muted)
            portraitView.refreshList()
            landscapeView?.refreshList()
        }
    }

    /**
     * The activity finishes both on success and on an error message from pause_live.
     */
    private val pauseLiveListener: BaseOnApiModelListener<ResponseHandoutListBean> =
        object : BaseOnApiModelListener<ResponseHandoutListBean>() {
            override fun onSuccess(model: ResponseHandoutListBean) {
                activity.finish()
            }

            override fun onErrorMessage(model: ResponseHandoutListBean?, errCode: Int, msg: String?) {
                super.onErrorMessage(model, errCode, msg)
                activity.finish()
            }
        }

    /**
     * Builds a new list on each read, leaving out rows whose userId equals the host's uid as text.
     * For example, a list holding the host and two students yields the two students.
     */
    private val otherUsers: ArrayList<LiveUserBean>
        get() {
            val ret = ArrayList<LiveUserBean>()
            for (item in model.mList) {
                if (item.userId != model.host.uid.toString()) {
                    ret.add(item)
                }
            }
            return ret
        }

    /**
     * True only for a teacher or compere with a loaded class that is not a book, in portrait, with
     * at least one other user.
     */
    private val isPortraitBarVisible: Boolean
        get() = if (model.isTeacherOrCompere() && model.classBean != null &&
            !model.classBean!!.isBook() &&
            !ScreenSupplier.getScreenParam().isLandscape &&
            otherUsers.isNotEmpty()
        ) {
            true
        } else false

    /**
     * The same checks as the portrait bar, but for landscape. The bar is also hidden while
     * environment.canInteract() is true.
     */
    private val isLandscapeBarVisible: Boolean
        get() = if (model.isTeacherOrCompere() && model.classBean != null &&
            !model.classBean!!.isBook() &&
            ScreenSupplier.getScreenParam().isLandscape &&
            otherUsers.isNotEmpty() &&
            !environment.canInteract()
        ) {
            true
        } else false

    private fun refresh() {
        updateViews()
    }

    /**
     * enabled is ANDed with each bar's checks. Passing false hides both bars; passing true lets
     * orientation and the model decide which one shows.
     */
    override fun onHandUpChanged(enabled: Boolean) {
        portraitView.setVisibility(isPortraitBarVisible && enabled)
        landscapeView?.setVisibility(isLandscapeBarVisible && enabled)
    }

    /**
     * The current user is removed from the student page before the list is sorted and reloaded.
     */
    private fun refreshApplyList() {
        val page = InteractApplySupplier.getStudentPage()
        page.removeUser(OnlineData.getUid().toString())
        refreshDataAsync()
    }

    /**
     * mList is cleared and refilled in place, so the model keeps the same list object. Then the
     * views are redrawn, visibility is checked again and the new list is posted.
     */
    override fun onUsersChanged(list: List<LiveUserBean>) {
        model.mList.clear()
        model.mList.addAll(list)
        updateViews()
        onHandUpChanged(true)
        EventBusUtils.post(InteractUserListFlag(model.mList))
        log("updateList " + model.mList.size)
    }

    /**
     * Marks an invite as arrived on every row whose userId equals the given number written as
     * text.
     */
    override fun onDurationChanged(second: Long) {
        for (item in model.mList) {
            if (item.userId == second.toString()) {
                item.applyProgress.onInviteArrived()
            }
        }
    }

    /**
     * Sets speaking on rows whose userId matches and clears it on every other row. The views are
     * not redrawn here.
     */
    private fun updateMainUser(sUid: String) {
        log("onSetMain " + sUid)
        for (item in model.mList) {
            item.speaking = sUid == item.userId
        }
    }

    private fun updateViews() {
        portraitView.setUsers(otherUsers)
        landscapeView?.setUsers(otherUsers)
    }

    /**
     * A null tap is ignored. The cases are checked in order: locked users get the actor dialog,
     * users who can request the mic get only a toast, and everyone else gets the host alert
     * dialog.
     */
    override fun onUserClicked(item_user: LiveUserBean?) {
        val lu = item_user ?: return
        if (lu.isLocked()) {
            ActorSetDialog.Builder(activity).setClickListener(actorSetListener)
                .setShowMainOption(!LearnMethod.isAudioLive(model.classBean!!) && !LearnMethod.isDoubleVideo(model.classBean!!))
                .setLiveUser(lu).show()
        } else if (lu.canRequestMic()) {
            ToastUtil.show(R.string.str_live_joining_state)
        } else {
            val builder = HostAlertDialog.Builder(activity)
            builder.setData(model.classBean!!, lu).buildDialog()
            builder.show()
            // The listener is attached after show(). The dialog uses it only when a button is
            // tapped.
            builder.setClickListen(hostAlertListener)
        }
    }

    override fun onUserJoined(lu: LiveUserBean) {
        // The invite type is sent to the user as a shortcut first. Then type 4 adds or updates the
        // user in the student page, and types 3 and 5 remove the user. Each of these ends in a
        // full list update. Other types change nothing more.
        lu.inviteType?.let { lu.dispatchShortcut(it.getInteractType()) }
        when (lu.inviteType?.getInteractType()) {
            4 -> {
                val page = InteractApplySupplier.getStudentPage()
                log("onEchoHandUp.agree $lu")
                page.upsertUser(lu)
                onUsersChanged(page.liveUsers)
            }
            3, 5 -> {
                val page = InteractApplySupplier.getStudentPage()
                log("onEchoHandUp.remove $lu")
                page.removeUser(lu.userId)
                onUsersChanged(page.liveUsers)
            }
        }
    }

    // Ends the connection, invitation or hand-up of every other user
    override fun onDestroy() {
        // Status is checked in order: idle rows get code 3, rows pending apply get code 2, and all
        // other rows get code 5. The trailing true argument is passed only here.
        for (item in model.mList) {
            if (item.userId != model.host.uid.toString()) {
                when {
                    item.isIdle() -> {
                        log(" kick connected " + item.userId)
                        HostInteractWorkFlow(activity, model.classBean!!, 3, item.userId!!, true).execute()
                    }
                    item.isPendingApply() -> {
                        log(" kick invite " + item.userId)
                        HostInteractWorkFlow(activity, model.classBean!!, 2, item.userId!!, true).execute()
                    }
                    else -> {
                        log(" kick handup " + item.userId)
                        HostInteractWorkFlow(activity, model.classBean!!, 5, item.userId!!, true).execute()
                    }
                }
            }
        }
        // A kick RoomAction is posted only when the host is someone other than the current user.
        if (model.host.uid != OnlineData.getUid()) {
            EventBusUtils.post(RoomAction(10, "kick"))
        }
    }

    private fun refreshDataAsync() {
        if (tooFastUtil.isTooFast) {
            log("updateData too fast")
            return
        }
        // Sorting runs on a new thread. The result is handed back on the UI thread, because
        // onUsersChanged updates the views.
        val runnable = Runnable {
            InteractApplySupplier.getStudentPage().sortUsers()
            activity.runOnUiThread(Runnable {
                onUsersChanged(InteractApplySupplier.getStudentPage().liveUsers)
            })
        }
        Thread(runnable).start()
    }

    private fun updateUserMute(sUid: String, mute: Boolean) {
        // Only the first matching row changes. If that user is the current user, the local
        // switcher lock follows the mute state as well.
        for (item in model.mList) {
            if (sUid == item.userId) {
                item.muted = mute
                break
            }
        }
        if (sUid == OnlineData.getUid().toString()) {
            SwitcherValues.setLocked(mute)
        }
    }

    override fun onRefresh() {
        // After this, bus events no longer reach the handlers in this class.
        EventBusUtils.unregister(this)
    }

    override fun onMoreClick() {
        val bean = model.classBean!!
        LiveConnectingStudentActivity.launch(activity, bean.qunId, bean.chapterId, bean.courseId, bean.token)
    }

    fun isInteracting(): Boolean = model.getInteractUserCount()

    /**
     * Returns true when it handled back itself. It returns false unless there is a loaded class
     * run by a teacher with interaction going on. A paused double-video class ends interaction and
     * finishes after a delay. Otherwise only the major speaker device asks for confirmation, and
     * audio and video classes differ in what happens next.
     */
    override fun onBack(): Boolean {
        val bean = model.classBean
        if (bean == null || !bean.isTeacher || !isInteracting()) return false
        if (LearnMethod.isDoubleVideo(this.model.classBean!!) && LiveStatusSupplier.isPaused()) {
            onDestroy()
            finishAfterDelay()
            return true
        } else if (MajorDeviceSupplier.isMajorSpeaker(this.model.dataId)) {
            if (this.model.classBean!!.isAudioLive()) {
                showCloseAllAudioDialog()
                return true
            } else {
                showCloseAllVideoDialog()
                return true
            }
        } else {
            return false
        }
    }

    /**
     * On confirm, all interaction ends and the live is paused. The activity then closes in
     * pauseLiveListener.
     */
    private fun showCloseAllAudioDialog() {
        val builder: MyAlertDialog.Builder = FinishAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_live_close_all_connect)
        builder.setPositiveButton(R.string.str_ok) { _, _ ->
            onDestroy()
            pauseLive()
        }.setNegativeButton(R.string.str_cancel, null).create()
        builder.show()
    }

    /**
     * On confirm, all interaction ends and the activity closes through finishAfterDelay rather
     * than at once.
     */
    private fun showCloseAllVideoDialog() {
        val builder: MyAlertDialog.Builder = FinishAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_live_close_all_connect)
        builder.setPositiveButton(R.string.str_ok) { _, _ ->
            onDestroy()
            finishAfterDelay()
        }.setNegativeButton(R.string.str_cancel, null).create()
        builder.show()
    }

    /**
     * Both steps are skipped when classBean is null. The hand-up switch workflow starts as soon as
     * the pause request is queued, without waiting for its reply.
     */
    private fun pauseLive() {
        model.classBean?.let {
            val bd = ApiEnqueue.Builder("/v1/live/pause_live")
                .addLong("qid", it.qunId)
                .addLong("course_id", it.courseId)
                .addLong("chapter_id", it.chapterId)
                .addString("token", it.token)
            ApiWorkflow.request(activity, bd, pauseLiveListener)
        }
        model.classBean?.let { SwitchHandupWorkFlow.startWithRoom(it) }
    }

    private fun setMute(sUid: String, mute: Boolean) {
        val bd = ApiEnqueue.Builder("/v1/live/set_mute")
            .addLong("qid", model.classBean!!.qunId)
            .addLong("course_id", model.classBean!!.courseId)
            .addLong("chapter_id", model.classBean!!.chapterId)
            .addString("token", model.classBean!!.token)
            .addString("suid", sUid)
            .addInt("status", if (mute) 1 else 0)
        // Each request gets its own listener, so onSuccessInUiThread knows which user to update.
        ApiWorkflow.request(activity, bd, workflowListener(sUid, mute), true)
    }

    /**
     * If the ended user is the current user, who is a compere but not the class master, the state
     * bar presenter handles the end and the apply list is refreshed here. Any other user gets
     * workflow code 3.
     */
    private fun disconnectUser(uid: String) {
        if (uid == OnlineData.getUid().toString()
            && model.classBean?.isMaster == false && RoomCompereSupplier.isCompere
        ) {
            val presenter = stateBarInstance?.getStateBarPresenter()
            presenter?.onConfirmEnd()
            refreshApplyList()
        } else {
            HostInteractWorkFlow(activity, model.classBean!!, 3, uid).execute()
        }
    }

    private fun finishAfterDelay() {
        // Closes the activity 500 ms after the call, through the window's decor view.
        activity.window.decorView.postDelayed({ activity.finish() }, 500L)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // After a rotation, visibility is checked again so the bar that matches the new
        // orientation shows.
        onHandUpChanged(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TeacherInterActState) {
        // State 10 reloads the list, 11 shows the bars and reloads, and 12 hides both bars. Any
        // other state is ignored.
        when (event.state) {
            10 -> refreshDataAsync()
            11 -> {
                onHandUpChanged(true)
                refreshDataAsync()
            }
            12 -> {
                onHandUpChanged(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteType) {
        // Only interact type 11 is handled: the speaking flag moves to the event's uid.
        when (event.getInteractType()) {
            11 -> updateMainUser(event.getUid())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(room: RoomUser) {
        onRoomUserChange(room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: RoomAction) {
        // An on_back action with code 10 runs the onDestroy teardown. The action onDestroy posts
        // is named "kick", so it does not come back here.
        if (action.action == 10 && action.roomName == "on_back") {
            onDestroy()
        }
    }

    fun onRoomUserChange(room: RoomUser) {
        // The room account is matched against each row's IM account. The first match moves its
        // apply progress to joined or left and redraws the views; later rows are not checked.
        for (item in model.mList) {
            if (item.neteaseIm?.account == room.account) {
                if (room.action) {
                    item.applyProgress.onJoinRoom()
                } else {
                    item.applyProgress.onLeaveRoom()
                }
                log("onRoomUserChange " + room + " " + item)
                refresh()
                break
            }
        }
    }

    companion object {
        /**
         * Each message goes to both the Android log and SdLogUtils under the same tag, with the
         * prefix "pi.".
         */
        fun log(msg: String) {
            Log.d("HostStateBar", "pi.$msg")
            SdLogUtils.d("HostStateBar", "\r\n pi.$msg")
        }
    }
}
