/*
 * Drives the interactive session inside a live room. JSON messages passed to handleJson and
 * RoomAction and InteractMode events from the event bus decide when to show the invite dialog,
 * join, end or report an error. start() adds a LiveInteractFragment into R.id.layout_video, and
 * pause() stops and removes it. Most methods check that fragment for null before forwarding
 * lifecycle, camera, snapshot and layout calls, while session-wide state sits in suppliers such as
 * RoomInteractStateSupplier, which the event handlers move between states. The init block
 * registers for events and release() unregisters, so release() has to run when the owner is done.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.content.res.Configuration
import android.util.Log
import android.view.View
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.live.LiveInteractFragment
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.controller.InteractStatusReportController
import com.drarotix.qun.activity.live.live.model.CastCommand
import com.drarotix.qun.activity.live.live.report.StudentReporter
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.room.interact.dialog.InviteModeDialog
import com.drarotix.qun.activity.room.interact.event.JoinReason
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.fragment.InteractWorkContract
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.model.RoomUser
import com.drarotix.qun.activity.room.interact.request.JoinFailSilentWorkflow
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.HandUpContract
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.live.IContext
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.service.suspend.SuspendUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * stateBarPresenter and handUpPresenter are nullable and every use goes through ?. or a null
 * check, so the presenter runs without a state bar or hand-up view; actorVideoPresenter must
 * always be given.
 */
class InteractPresenterImpl(
        private val context: BaseActivity,
        private val model: EnterClassModel,
        private val stateBarPresenter: StateBarContract.IPresenter?,
        private val actorVideoPresenter: ActorListVideoContract.IPresenter,
        private val handUpPresenter: HandUpContract.IPresenter?) : LiveRoomContract.IInteractPresenter, InteractWorkContract.IPresenter, StateBarContract.ICallback, InviteModeDialog.IInviteDialog {

    /**
     * Used only as a target for postDelayed retries in start() and setFloatVisible.
     */
    private val decorView: View
    /**
     * Null whenever no session view is attached; only addInteractFragment sets it, and
     * removeInteractFragment and release clear it.
     */
    private var interactFragment: LiveInteractFragment? = null
    /**
     * Last switch_room message whose host account id matched this user; it is handed to every
     * later fragment and never cleared here.
     */
    private var switchRoomData: JSONObject? = null
    /**
     * Set by finishInteract and reset by the next addInteractFragment, so it reaches exactly one
     * new fragment.
     */
    private var pendingShow: Boolean = false
    /**
     * Blocks start() from adding a second fragment while one is pending; start() clears it when
     * the session is already playing, when the state value is -1, or when no fragment exists.
     */
    private var isStarting = false
    /**
     * Read from the model on every access, not cached.
     */
    private val isDoubleVideo: Boolean
        get() = model.isDoubleVideo()
    /**
     * Kept so a repeated interact_type 1 message is ignored while the dialog shows, and so type 2
     * can dismiss it.
     */
    private var inviteDialog: InviteModeDialog? = null

    private val isInviteDialogVisible: Boolean
        get() = inviteDialog != null && inviteDialog!!.isVisible

    /**
     * The fragment's listener wrapper reads this on every call, so it may be set before or after
     * the fragment exists.
     */
    private var windowListener: SmallWindowController.Listener? = null
    /**
     * Handed to each new fragment; written through setTop by setFloatVisible.
     */
    private var isTop: Boolean = false
    /**
     * Book courses start with it false.
     */
    private var isCameraOff = true
    /**
     * Created lazily by whichever of startStatusReport or stopStatusReport runs first, then
     * reused.
     */
    private var statusReportController: InteractStatusReportController? = null
    /**
     * Set when a type 3 message ends this user's own session, so the next -11 event skips the
     * leave-failure toast once; the 110 event also clears it.
     */
    private var isExitRequested: Boolean = false

    /**
     * True only while a fragment exists and reports itself live.
     */
    val isInteractPlaying: Boolean
        get() = interactFragment != null && interactFragment!!.isLive()

    /**
     * Either the model's flag or the global supplier flag is enough.
     */
    override fun isLive(): Boolean = model.isLiving() || LiveStatusSupplier.isLiveStarted()

    val fragment: LiveInteractFragment?
        get() = interactFragment

    val isTopEnabled: Boolean
        get() = isTop

    private val isCompere: Boolean
        get() = RoomCompereSupplier.isCompere

    /**
     * Ignored when no fragment is attached.
     */
    override fun handleSnapShot(flag: Any) {
        if (interactFragment != null) {
            interactFragment!!.handleSnapShot(flag)
        }
    }

    /**
     * Cancels the raised hand when a hand-up presenter exists; otherwise nothing happens.
     */
    override fun prepareInteract() {
        if (handUpPresenter != null) {

            handUpPresenter.cancelHandUp()
        }
    }

    /**
     * Only marks pendingShow; nothing changes until addInteractFragment builds the next fragment.
     */
    override fun finishInteract() {
        pendingShow = true
    }

    /**
     * Dispatches on the type field. Messages of any other type are ignored. Example: {type:
     * host_interact, interact_type: 5} calls onInteractRefused and returns without reaching the
     * fragment.
     */
    override fun handleJson(data: JSONObject) {
        // A missing type becomes an empty string, which matches no branch.
        var type = data.optString("type", "")

        when (type) {
            "switch_room" -> {
                val hostId = data.optString("host_im_accid")
                val accId = RoomInteractSupplier.getAccId()
                // The switch is stored only when the message's host account id equals this user's
                // account id; otherwise it is dropped.
                if (hostId == accId) {
                    switchRoomData = data
                }
            }
            "host_interact" -> {
                // A missing interact_type reads as 0 and falls to the else branch, which forwards
                // the message to the fragment.
                val typeValue = data.optInt("interact_type")
                when (typeValue) {
                    1 -> {
                        // Skipped when interaction is disabled for this class or an invite dialog
                        // is already visible, so repeated invites cannot stack dialogs.
                        if (!model.isDisableInteract() && !isInviteDialogVisible) {
                            val studentId = SJ.getStringByKeys("", data, "suid")
                            val myId = model.userBean.id.toString()
                            // Compared as strings: the suid read from the message against the user
                            // id converted with toString.
                            if (studentId == myId) {
                                LiveStatusSupplier.setStatusStarted()

                                // interact_mode 1 reaches the dialog as true; any other value,
                                // including a missing one, as false.
                                val mode = data.optInt("interact_mode")
                                val inviteDialog = InviteModeDialog.create(model, model.host.icon, mode == 1, this)
                                inviteDialog.showFromCurrentActivity()
                                this.inviteDialog = inviteDialog
                                val teacherId = SJ.getLong(data.optJSONObject("teacher"), "id")

                                // Stores a pending JoinReason built from 2 and the teacher id read
                                // from the teacher object.
                                JoinFailSilentWorkflow.savePending(model, JoinReason(2, teacherId))
                            }
                        }
                        return
                    }
                    2 -> {
                        // Any open invite dialog is dismissed before the end handling; the message
                        // does not reach the fragment.
                        inviteDialog?.dismiss()
                        onInteractEnd()
                        return
                    }
                    3 -> {
                        val suid = data.optLong("suid")
                        val curGid = OnlineData.getCurrentGid()
                        // Only when suid is this user's gid and the user is not a teacher does the
                        // fragment get the message and the chat panel get hidden; isExitRequested
                        // then silences the failure toast of a later -11 event.
                        if (suid == curGid && !model.isTeacher) {
                            interactFragment?.handleJson(data)
                            releaseEnvironment()
                            isExitRequested = true
                        }
                        // Runs for every type 3 message, including ones about other users, to pick
                        // the right toast.
                        handleTeacherFinish(data)
                        return
                    }
                    5 -> {
                        onInteractRefused()
                        return
                    }
                    else -> {
                        if (interactFragment != null) {
                            interactFragment!!.handleJson(data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registering here pairs with the unregister in release(); isCameraOff is recomputed from the
     * model, overriding the field default.
     */
    init {
        decorView = (context as BaseActivity).window.decorView

        isCameraOff = !model.isBookCourse()

        stateBarPresenter?.setCallback(this)
        EventBusUtils.register(this)
        val name = DisplayNameUtil.getDisplayName(null, model.userBean.nickname, model.userBean.nick,
                model.userBean.account)
        MyIconManager.updateIcon(context, name!!)
    }

    private fun onInteractRefused() {
        stateBarPresenter?.showBar(false)
        handUpPresenter?.refresh()
        // The toast is shown only to users who are neither master nor compere.
        if (!model.isMaster && !isCompere) {
            ToastUtil.show(R.string.str_live_interact_refuse)
        }
    }

    /**
     * Resets the interact state and reports a failed result (false) for this class.
     */
    private fun reportInteractError() {

        RoomInteractStateSupplier.resetState()
        StudentReporter.reportInteractResult(context, EnterClassBean(model), false)
    }

    /**
     * Order matters: the state becomes active first, then layout and video update, a RoomUser is
     * posted, the state bar starts, and the fragment's join callback and actor-video attach run
     * only when a fragment exists; status reporting starts last.
     */
    private fun onInteractJoined() {
        RoomInteractStateSupplier.enterActive()
        updateLayoutAndVideo(ScreenSupplier.getScreenParam().isLandscape)
        // Posts a RoomUser carrying true and the current gid as a string.
        EventBusUtils.post(RoomUser(true, OnlineData.getCurrentGid().toString()))
        updateStateBar()
        if (interactFragment != null) {
            interactFragment!!.onSdkJoinSuccess()
            actorVideoPresenter.attachView(interactFragment!!)
        }
        startStatusReport()
    }

    private fun releaseEnvironment() {
        // The environment resizes its chat panel only when the activity implements IContext and has one;
        // otherwise nothing happens.
        if (context is IContext) {
            if ((context as IContext).getEnvironment() != null) {
                (context as IContext).getEnvironment()?.hideChatPanel()
            }
        }
    }

    /**
     * Called on the main thread by the event bus. Codes not listed fall through, but every event,
     * listed or not, ends with a hand-up refresh. Example: -11 after a type 3 exit finds
     * isExitRequested true, clears it and shows no toast; any other -11 shows the leave-failure
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        when (flag.action) {
            1 -> RoomInteractStateSupplier.enterActive()
            101 -> onInteractJoined()
            -1 -> {
                // The failure is reported before onInteractError pauses and removes the fragment.
                reportInteractError()
                onInteractError(flag.roomName)
            }
            110 -> {
                RoomInteractStateSupplier.setStateIdle()
                stateBarPresenter?.setInteractState(false)
                stateBarPresenter?.showBar(false)
                SuspendUtils.postHidden()
                isExitRequested = false
            }
            10 -> if (interactFragment != null) {
                interactFragment!!.stop()
            }
            11 -> {
                // Clears state, stops actor video and reports leaving, but keeps the fragment
                // attached.
                RoomInteractStateSupplier.clearState()
                actorVideoPresenter.onStop()
                stopStatusReport()
            }
            -11 -> {
                RoomInteractStateSupplier.resumeActive()
                if(isExitRequested){
                    isExitRequested = false
                }else {
                    ToastUtil.show(R.string.leave_interact_fail)
                }
            }
            -2001 -> {
                refreshStateBar()
            }

        }
        handUpPresenter?.refresh()
    }

    /**
     * Runs onConfirmEnd on the UI thread wherever it is called from.
     */
    private fun refreshStateBar() {
        (context as BaseActivity).runOnUiThread { stateBarPresenter?.onConfirmEnd() }
    }

    /**
     * The flag is stored first so any fragment created later gets it. When the fragment is
     * finished or detached, the call is retried once after 500 ms against whatever fragment exists
     * then.
     */
    override fun setFloatVisible(visible: Boolean) {
        setTop(visible)
        Log.d("InteractPImpl", " setTop " + isTopEnabled)
        if (interactFragment != null && interactFragment!!.isFinishedOrDetached()) {
            decorView.postDelayed(Runnable { interactFragment?.setFloatVisible(visible) }, 500)
        } else if (interactFragment != null) {
            interactFragment?.setFloatVisible(visible)
        }
    }

    fun setWindowListener(listener: SmallWindowController.Listener?) {
        windowListener = listener
    }

    /**
     * Fragment layout updates only when a fragment exists; actor video always updates.
     */
    fun updateLayoutAndVideo(isLandscape: Boolean) {
        if (interactFragment != null) {
            interactFragment!!.updateLayout(isLandscape)
        }
        actorVideoPresenter.updateVideo(isLandscape)
    }

    /**
     * Stops the fragment without removing it, unlike pause().
     */
    override fun stop() {
        if (interactFragment != null) {
            interactFragment!!.stop()
        }
        stopStatusReport()
    }

    /**
     * Relayouts only for single video while the state is active; double video or an inactive state
     * makes it a no-op.
     */
    override fun reset() {
        if (!isDoubleVideo && RoomInteractStateSupplier.isActiveState()) {
            updateLayoutAndVideo(ScreenSupplier.getScreenParam().isLandscape)
        }
    }

    /**
     * Returns true, having shown the back dialog, only while the fragment is live; otherwise the
     * caller handles back.
     */
    override fun onBack(): Boolean {
        if (interactFragment != null && interactFragment!!.isLive()) {
            stateBarPresenter?.showBackDialog()
            return true
        }
        return false
    }

    /**
     * Stops the fragment, then removes it, which also resets the global interact state.
     */
    override fun pause() {
        if (interactFragment != null) {
            interactFragment!!.stop()
        }
        removeInteractFragment()
    }

    /**
     * The fragment is paused first and then stopped and removed by pause(); the toast shows even
     * when no fragment exists.
     */
    private fun onInteractError(roomName: String) {
        (context as BaseActivity).log2sd("onInteractError " + roomName)
        if (interactFragment != null) {
            interactFragment!!.pause()
        }
        pause()
        ToastUtil.showWithDuration(R.string.interact_join_fail, 1)
    }

    override fun resume() {
        if (interactFragment != null) {
            interactFragment!!.resume()
        }
    }

    /**
     * Forwarded only to an existing fragment.
     */
    override fun release2() {
        if (interactFragment != null) {
            interactFragment!!.release2()
        }
    }

    /**
     * Always unregisters from the event bus. The fragment is paused, stopped and dropped without a
     * fragment transaction, and the state is reset only when a fragment existed.
     */
    override fun release() {
        EventBusUtils.unregister(this)
        if (interactFragment != null) {
            interactFragment!!.pause()
            interactFragment!!.stop()
            interactFragment = null
            RoomInteractStateSupplier.initState()
        }
    }

    /**
     * Skipped entirely while the activity is finishing, leaving the reference and state unchanged.
     * commitAllowingStateLoss lets the removal commit after the activity's state is saved.
     */
    @Synchronized
    private fun removeInteractFragment() {
        if (!context.isFinishing) {
            if (interactFragment != null) {
                val fm = (context as BaseActivity).supportFragmentManager
                val ft = fm.beginTransaction()
                ft.remove(interactFragment!!)
                ft.commitAllowingStateLoss()
                interactFragment = null
                RoomInteractStateSupplier.initState()
            }
        }
    }

    /**
     * Returns at once when already playing or when the state value is 2. A pending start is
     * abandoned when the state value is -1 or no fragment exists. Example: the first call with no
     * fragment and a room id sets isStarting and adds a fragment; a second call before it goes
     * live, with the state neither 2 nor -1, returns early.
     */
    @Synchronized
    override fun start() {
        if (isInteractPlaying || RoomInteractStateSupplier.getStateLiveData().value == 2) {
            isStarting = false
            return
        }
        if (RoomInteractStateSupplier.getStateLiveData().value == -1 || interactFragment == null) {
            isStarting = false
        }
        if (isStarting) {
            return
        }

        // Without a room id, the toast shows and start() retries every second through startDelayed
        // until one appears, showing the toast again on each retry.
        if (!Macro.isNotEmptyString(InteractNeRoomSupplier.getRoom().roomId)) {
            Log.d("InteractPImpl", " roomId is null ")
            ToastUtil.showWithDuration(R.string.err_param_is_null, 0)
            startDelayed()
            return
        }
        isStarting = true
        addInteractFragment()
    }

    private fun startDelayed() {
        decorView.postDelayed(Runnable { this@InteractPresenterImpl.start() }, 1000)
    }

    /**
     * Hides every fragment whose view sits directly in R.id.layout_video, removes any old session
     * fragment and adds a new one under the tag interact, all in one transaction.
     */
    private fun addInteractFragment() {

        val fm = (context as BaseActivity).supportFragmentManager
        val ft = fm.beginTransaction()

        val v = context.findViewById<View>(R.id.layout_video)
        for (f in fm.fragments) {
            if (f.view?.parent == v) {
                ft.hide(f)
            }
        }
        if (interactFragment != null) {
            ft.remove(interactFragment!!)
        }
        // Captures isTop, isCameraOff, pendingShow and switchRoomData as they are at this moment.
        interactFragment = LiveInteractFragment.newInstance(isTopEnabled, isCameraOff, pendingShow, switchRoomData)
        pendingShow = false
        // Forwards onSwitch to windowListener, then re-shows the float view of whichever fragment
        // is current.
        interactFragment!!.setListener(object : SmallWindowController.Listener {
            override fun onSwitch() {
                if (windowListener != null) {
                    windowListener!!.onSwitch()
                }
                if (interactFragment != null) {
                    interactFragment!!.setFloatVisible(true)
                }
            }
        })
        ft.add(R.id.layout_video, interactFragment!!, "interact")
        ft.commitAllowingStateLoss()
    }

    /**
     * For non-teachers with an active session, the state bar shows in landscape and hides in
     * portrait; orientations other than these two are ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val ori = newConfig.orientation
        when (ori) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (!model.isTeacher && RoomInteractStateSupplier.isActiveState()) {
                    stateBarPresenter?.showBar(true)
                }
                updateLayoutAndVideo(true)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                if (!model.isTeacher && RoomInteractStateSupplier.isActiveState()) {
                    stateBarPresenter?.showBar(false)
                }
                updateLayoutAndVideo(false)
            }
        }
    }

    /**
     * Same as onInteractRefused without the toast.
     */
    override fun onInteractEnd() {
        stateBarPresenter?.showBar(false)
        handUpPresenter?.refresh()
    }

    /**
     * Pauses the fragment and hides the chat panel, as releaseEnvironment does.
     */
    override fun onInteractStart() {
        if (interactFragment != null) {
            interactFragment!!.pause()
        }
        if (context is IContext) {
            if ((context as IContext).getEnvironment() != null) {
                (context as IContext).getEnvironment()?.hideChatPanel()
            }
        }
    }

    fun setTop(top: Boolean) {
        this.isTop = top
    }

    /**
     * Unlike the Configuration overload, this only refreshes the hand-up view.
     */
    override fun onConfigurationChanged() {
        handUpPresenter?.refresh()
    }

    /**
     * An enabled mode turns the camera off; a disabled one turns it on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: InteractMode) {
        if (flag.isEnabled()) {
            onCameraOff()
        } else {
            onCameraOn()
        }
    }

    /**
     * The flag is kept even without a fragment, so the next fragment and startInteract begin with
     * it.
     */
    override fun onCameraOn() {
        isCameraOff = false

        if (interactFragment != null) {
            interactFragment!!.setVideo(true)
        }
    }

    override fun onCameraOff() {
        isCameraOff = true

        if (interactFragment != null) {
            interactFragment!!.setVideo(false)
        }
    }

    /**
     * startInteract gets the current camera flag, so camera switches made before joining decide
     * what it is told.
     */
    fun updateStateBar() {
        stateBarPresenter?.showBar(true)
        stateBarPresenter?.startInteract(isCameraOff)
        stateBarPresenter?.updateButtons(true)
        ActorListEventHandler.startActorList(context)
    }

    /**
     * Posts RoomAction(0), which this class's onEvent handles only with a hand-up refresh, then
     * sends cast command 2.
     */
    private fun resetInteractState() {
        EventBusUtils.post(RoomAction(0))
        CastCommand.send(2)
        handUpPresenter?.refresh()
    }

    /**
     * Runs the workflow with true and 4; only its success callback, on the UI thread, resets the
     * state, and a failure changes nothing here.
     */
    override fun onAgree() {

        InteractWorkFlow(true, context as BaseActivity, model, 4,
                object : OnWorkflowListener() {

                    override fun onSuccessInUiThread(json: JSONObject) {
                        resetInteractState()
                    }
                }).execute()
    }

    /**
     * Runs with false and 5; on success only a compere refreshes the actor list status.
     */
    override fun onCancelInvite() {

        InteractWorkFlow(false, context as BaseActivity, model, 5,
                object : OnWorkflowListener() {

                    override fun onSuccessInUiThread(json: JSONObject) {
                        if (RoomCompereSupplier.isCompere) {
                            ActorListEventHandler.refreshInteractStatus(context)
                        }
                    }
                }).execute()
    }

    /**
     * Asks the fragment to change camera; a no-op without one.
     */
    override fun start3() {
        if (interactFragment != null) {
            interactFragment!!.changeCamera()
        }
    }

    override fun onMicOn() {
        MicUtils.switchMic(true)
    }

    override fun onMicOff() {
        MicUtils.switchMic(false)
    }

    /**
     * Reuses one controller and reports a successful result for this class after entering.
     */
    private fun startStatusReport() {
        if (statusReportController == null) {
            statusReportController = InteractStatusReportController(context)
        }

        statusReportController!!.enterInteract(false)
        StudentReporter.reportInteractResult(context, EnterClassBean(model), true)
    }

    /**
     * Teachers skip leave reporting, although startStatusReport has no such check.
     */
    private fun stopStatusReport() {
        if (model.isTeacher) {
            return
        }
        if (statusReportController == null) {
            statusReportController = InteractStatusReportController(context)
        }
        statusReportController!!.leaveInteract(false)
    }

    /**
     * Does nothing without a teacher object or when this user is that teacher. If suid is this
     * user, the text depends on whether the teacher is the host; otherwise only a compere sees a
     * toast, and only when the host ended it. Example: teacher id 7 equal to host uid 7 and suid
     * equal to my gid 9 gives str_live_interact_finish.
     */
    private fun handleTeacherFinish(root: JSONObject) {
        val teacher = root.optJSONObject("teacher")
        if (teacher != null) {
            val tUiUid = teacher.optLong("id")
            val myUiUid = OnlineData.getCurrentGid()
            if (tUiUid == myUiUid) {
                return
            }
            val msgUiUid = root.optLong("suid")
            val isTeacherStopMessage = msgUiUid == myUiUid
            val hostId = model.host.uid
            val isHostStopMessage = teacher.optLong("id") == hostId
            if (isTeacherStopMessage) {
                if (isHostStopMessage) {
                    ToastUtil.show(R.string.str_live_interact_finish)
                } else {
                    val name = DisplayNameUtil.getDisplayNameFromJson(teacher)
                    ToastUtil.showText(name + context.getString(R.string.str_live_interact_finish_by_compere))
                }
            } else {
                if (RoomCompereSupplier.isCompere && isHostStopMessage) {

                    val name = DisplayNameUtil.getDisplayNameFromJson(root.optJSONObject("user"))
                    val msg = String.format(context.getString(R.string.fmt_live_interact_finish), name)
                    ToastUtil.showText(msg)
                }
            }
        }
    }
}
