/*
 * Drives the student-side interaction state bar of a live room by turning channel messages,
 * event-bus events and live-data changes into view updates, a local interactState code and
 * callback notifications. Construction subscribes to live status and streaming live data and
 * registers on the event bus, so unregisterEvents must be called to stop events and elapsed-time
 * ticks. A typical flow is showRequesting while a request is pending, then startInteract once
 * connected, then notifyEnd through cancel, confirm or a host message. notifyEnd clears the
 * camera, default and state flags. TimeHandler repaints the elapsed time every 500 ms on the main
 * looper until its messages are removed.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.interact.event.JoinReason
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.model.VolumeFlag
import com.drarotix.qun.activity.room.interact.request.JoinFailSilentWorkflow
import com.drarotix.qun.activity.room.interact.screen.ScreenShareUtil
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.virtual.InteractVirtualFragment
import com.drarotix.qun.activity.room.outline.ChangeRoomFragment
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class StateBarPresenterImpl(
        private val activity: BaseActivity,
        private val model: EnterClassModel,
        private val view: StateBarContract.IView,
        private val micView: MicVolumeContract.IView) : StateBarContract.IPresenter {
    /**
     * May stay unset, so every notification checks for null first.
     */
    private var callback: StateBarContract.ICallback? = null
    /**
     * Local camera flag: flipped by toggleCamera, forced false by setCameraState while
     * isDefaultState is true, and cleared by resetState.
     */
    private var isCameraOn = false

    // 0: idle, 1: interacting outside the channel, 2: interacting in the channel, 12: set by room action 1
    private var interactState = 0

    private val timeHandler: TimeHandler
    /**
     * True means the default, camera-off start; set by startInteract, setInteractFlag and
     * InteractMode events.
     */
    private var isDefaultState = true

    init {
        // Live status 4 takes the same path as a "pause_live" message.
        LiveStatusSupplier.statusLiveData.observe(activity, Observer { status: Int? ->
            if (status != null && status == 4) {
                onPauseLive()
            }
        })
        InteractSteamSupplier.steamingLiveData.observe(activity, Observer { streaming: Boolean? ->
            val on: Boolean = streaming!!
            // While streaming, the camera and virtual buttons hide; otherwise they follow
            // isCameraOn. Share-screen state shows only when streaming in a non-audio live.
            view.setCameraButtonVisibility(!on && isCameraOn)
            view.setVirtualButtonVisibility(!on && isCameraOn)
            view.setVideoButtonVisibility(!on)
            view.setShareScreenState(on && !model.isAudioLive())
        })
        // Created before any startInteract can post ticks; updateVolume(0) then draws the initial
        // mic state from SwitcherValues.
        timeHandler = TimeHandler(view)
        updateVolume(0)
        EventBusUtils.register(this)
    }

    /**
     * Host agreed to the raised hand: marks interacting, as state 1 or 2 depending on channel
     * membership, and reports the event.
     */
    private fun onAgreeHandUp() {
        view.showStateText(4, 0)
        setInteractState(true)
        NeLogReporter.enqueue(NeLogBean(model.chapterId, "push", "agree_handup"))
        NeLogReporter.reportPermissions(activity)
    }

    /**
     * The cancel request runs asynchronously, but the bar is hidden and the state cleared right
     * away, even if onClickCancel skips a too-fast tap.
     */
    private fun cancelInteract() {
        onClickCancel()
        view.setVisibility(false)
        setInteractState(false)
    }

    /**
     * The timer is stopped first so no tick repaints state 5 after the reset; resetState finally
     * zeroes interactState and the flags.
     */
    private fun resetInteract() {
        timeHandler.removeMessages(0)
        setInteractState(false)
        showBar(false)
        view.showStateText(4, 0)
        resetState()
    }

    private fun notifyStart() {
        if (null != callback) {
            callback!!.onInteractStart()
        }
    }

    private fun notifyEnd() {
        // Resets before notifying, so the callback sees the cleared state.
        resetInteract()
        if (null != callback) {
            callback!!.onInteractEnd()
        }
    }

    private fun onMuteChanged(muted: Boolean) {
        // Muting locks the switcher; unmuting also re-enables the mic. updateVolume(0) then
        // redraws either way.
        SwitcherValues.setLocked(muted)
        if (!muted) {
            SwitcherValues.setEnabled(true)
            if (null != callback) {
                callback!!.onMicOn()
            }
        } else {
            if (null != callback) {
                callback!!.onMicOff()
            }
            ToastUtil.show(R.string.be_forbid_mic)
        }
        updateVolume(0)
    }

    private fun onPauseLive() {
        // An active interaction ends fully, callback included; a pending request outside the
        // channel is only cancelled.
        if (RoomInteractStateSupplier.isActiveState()) {
            onConfirmEnd()
        } else if (isInteractive()) {
            cancelInteract()
        }
    }

    private fun setMuteRemote(muted: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/live/set_mute")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addLong("suid", OnlineData.getUserId())
        // status is 1 for muted and 0 for unmuted; no listener is passed with the request.
        builder.addInt("status", if (muted) 1 else 0)
        ApiWorkflow.request(activity, builder)
    }

    /**
     * Returns the camera, default flag and interactState to their idle values.
     */
    private fun resetState() {
        isCameraOn = false
        isDefaultState = true
        interactState = 0
    }

    private fun setCameraState(on: Boolean) {
        if (LearnMethod.isAudioLive(model)) {
            return
        }
        // Because startInteract passes !defaultCase, startInteract(true) leaves the camera off and
        // startInteract(false) turns it on; audio lives skip this.
        isCameraOn = if (isDefaultState) false else on
        view.setLocalVideo(isCameraOn)
    }

    private fun setVideoButtons(buttonVisible: Boolean) {
        view.setVideoButtonVisibility(buttonVisible)
        view.setShareScreenButtonVisibility(buttonVisible)
    }

    /**
     * A locked or disabled mic shows inactive on both views; otherwise percent goes to both and
     * the style refreshes.
     */
    private fun updateVolume(percent: Int) {
        if (SwitcherValues.isLocked || !SwitcherValues.isEnabled) {
            view.setMicActive(false)
            micView.setMicActive(false)
        } else {
            view.setVolumeLevel(percent)
            updateStyle()
            micView.setVolumeLevel(percent)
        }
    }

    private fun updateStyle() {
        // False only when linked courses exist and the screen is landscape.
        val areLinkCousersLandscape = (!model.hasLinkCourses(activity)
                || !ScreenSupplier.getScreenParam().isLandscape)
        micView.setStyle(areLinkCousersLandscape)
    }

    /**
     * Flips the camera and shows the camera and virtual buttons only while it is on.
     */
    override fun toggleCamera() {
        isCameraOn = !isCameraOn
        view.setCameraButtonVisibility(isCameraOn)
        view.setVirtualButtonVisibility(isCameraOn)
        view.setLocalVideo(isCameraOn)
        if (isCameraOn) {
            callback?.onCameraOn()
        } else {
            callback?.onCameraOff()
        }
    }

    override fun setCallback(callback: StateBarContract.ICallback) {
        this.callback = callback
    }

    override fun isInteractive(): Boolean {
        // True only for state 1 outside the channel; states 2 and 12 return false.
        return if (NeChannelManager.isInChannel()) {
            false
        } else interactState == 1
    }

    override fun stopScreenShare() {
        ScreenShareUtil.stopShare()
    }

    /**
     * Teachers, book courses, or a bar that is neither active nor pending get everything hidden
     * and false. When active, the mic button shows only while the bar is hidden. Otherwise toShow
     * is returned.
     */
    override fun showBar(toShow: Boolean): Boolean {
        val isTeacher = model.isTeacher
        val canShow = !isTeacher && !model.isBookCourse() && (RoomInteractStateSupplier.isActiveState() || isInteractive())
        var showSuccess = false
        if (!canShow) {
            view.setVisibility(false)
            micView.setMicButtonVisibility(false)
        } else {
            if (!RoomInteractStateSupplier.isActiveState()) {
                view.setVisibility(toShow)
                micView.setMicButtonVisibility(false)
            } else {
                view.setVisibility(toShow)
                updateStyle()
                micView.setMicButtonVisibility(!toShow)
            }
            showSuccess = toShow
        }
        logMessage("showBar isShow=$toShow showSuccess=$showSuccess isTalking=${RoomInteractStateSupplier.isActiveState()}")
        return showSuccess
    }

    override fun updateButtons(connectButtonVisibility: Boolean) {
        // Checked in order: audio live hides all video controls, camera on shows them all, default
        // state shows video and share but hides camera and virtual, and any other case follows the
        // argument.
        when {
            LearnMethod.isAudioLive(model) -> {
                view.setCameraButtonVisibility(false)
                view.setVirtualButtonVisibility(false)
                setVideoButtons(false)
            }
            isCameraOn -> {
                setVideoButtons(true)
                view.setCameraButtonVisibility(true)
                view.setVirtualButtonVisibility(true)
            }
            isDefaultState -> {//默认
                setVideoButtons(true)
                view.setCameraButtonVisibility(false)
                view.setVirtualButtonVisibility(false)
            }
            else->{//无摄像头像
                setVideoButtons(connectButtonVisibility)
                view.setCameraButtonVisibility(connectButtonVisibility)
                view.setVirtualButtonVisibility(connectButtonVisibility)
            }
        }
        // The connect button always follows the argument, whichever branch ran.
        view.setConnectButtonVisibility(connectButtonVisibility)
    }

    override fun showBackDialog() {
        showBackDialog(activity, model)
    }

    override fun showEndDialog() {
        val builder = MyAlertDialog.Builder(activity)
        builder.setTitle(R.string.message_prompt)
        builder.setMessage(R.string.str_live_interact_end)
        // Confirming ends the interaction; cancelling only closes the dialog.
        builder.setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int -> onConfirmEnd() }.setNegativeButton(R.string.str_cancel, null).create()
        builder.show()
    }

    override fun startInteract(defaultCase: Boolean) {
        isDefaultState = defaultCase
        // Runs before the teacher check, so teachers get the bar's visibility checked too.
        showBar(true)
        if (model.isTeacher) {
            return
        }
        // For students, interactState is cleared to 0 here.
        setInteractState(false)
        view.showStateText(5, 0)
        updateStyle()
        view.setMicButtonVisibility(true)
        view.setCancelButtonVisibility(false)

        // The switcher is reset before updateVolume(0), so the mic display reflects the reset
        // values.
        SwitcherValues.reset()
        updateVolume(0)
        val scene = RoomInteractSupplier.getLiveScene()
        if (null != scene) {
            // An existing start time is kept so elapsed time continues; only a zero or negative
            // one is replaced with server time.
            if (scene.startTime <= 0L) {
                scene.startTime = OnlineData.getServerTimeMillis()
            }
            // A zero delay starts the tick loop that handleMessage re-posts every 500 ms; with no
            // scene there is no timer.
            timeHandler.sendEmptyMessageDelayed(0, 0)
        }

        setCameraState(!defaultCase)
        updateButtons(true)
    }

    override fun onClickInteract() {
        // Forwards start3 only while the camera is on.
        if (isCameraOn) {
            callback?.start3()
        }
    }

    override fun showWaiting() {
        view.showStateText(3, 0)
    }

    override fun setInteractFlag(defaultState: Boolean) {
        this.isDefaultState = defaultState
    }

    override fun showRequesting() {
        // The state is set before showBar so that its isInteractive check passes outside the
        // channel.
        setInteractState(true)
        showBar(true)
        if (model.isTeacher) {
            return
        }
        // Stops the ticks and zeroes the scene start, so the next start takes fresh server time.
        timeHandler.resetStartTime()

        view.setCancelButtonVisibility(true)
        setVideoButtons(false)
        view.setMicButtonVisibility(false)
        view.setCameraButtonVisibility(false)
        view.setVirtualButtonVisibility(false)
        view.setConnectButtonVisibility(false)

        view.showStateText(1, 0)
        micView.setMicButtonVisibility(false)
    }

    override fun setInteractState(isInteract: Boolean) {
        // Example: true inside the channel gives 2, true outside gives 1, and false always gives
        // 0.
        interactState = when {
            !isInteract -> 0
            NeChannelManager.isInChannel() -> 2
            else -> 1
        }
    }

    override fun showVirtualFragment() {
        if (isCameraOn) {
            // Casts the view, so the view implementation must be an Android View.
            InteractVirtualFragment.newInstance(view as View).show(activity.supportFragmentManager, "virtual")
        }
    }

    /**
     * Live-data observers end with the activity lifecycle; only the bus and the timer need
     * explicit stopping.
     */
    override fun unregisterEvents() {
        EventBusUtils.unregister(this)
        timeHandler.removeMessages(0)
    }

    override fun onMicClicked() {
        // A locked non-compere gets a toast. A locked compere is unlocked with enabled false, so
        // the toggle below turns the mic on: onMicOn, then setMuteRemote(false) sends status 0.
        if (SwitcherValues.isLocked) {
            if (!RoomCompereSupplier.isCompere) {
                ToastUtil.show(R.string.be_forbid_mic)
                return
            } else {
                SwitcherValues.setLocked(false)
                SwitcherValues.setEnabled(false)
            }
        }

        SwitcherValues.setEnabled(!SwitcherValues.isEnabled)
        updateVolume(0)
        if (SwitcherValues.isEnabled) {
            callback?.onMicOn()
        } else {
            callback?.onMicOff()
        }
        if (RoomCompereSupplier.isCompere) {
            setMuteRemote(!SwitcherValues.isEnabled)
        }
    }


    override fun onMessage(json: JSONObject) {
        if (model.isTeacher) {
            return
        }
        // A missing suid reads as 0 through optLong and compares against the current user id.
        val isMyself = json.optLong("suid") == OnlineData.getUserId()
        val type = json.optString("type", "")
        when (type) {
            "pause_live" -> onPauseLive()
            "host_interact" -> when (json.optInt("interact_type")) {
                // Type 4 saves a pending JoinReason with code 1 and the teacher's id read from the
                // "teacher" object.
                4 -> if (!RoomCompereSupplier.isCompere && isMyself) {
                    onAgreeHandUp()
                    val teacher: JSONObject? = json.optJSONObject("teacher")
                    val teacherSuid = SJ.getLong(teacher, "id")

                    val reason = JoinReason(1, teacherSuid)
                    JoinFailSilentWorkflow.savePending(model, reason)
                }
                // Type 3 only notifies the callback; type 5 resets and notifies.
                3 -> if (isMyself) {
                    notifyStart()
                }
                5 -> if (isMyself) {
                    notifyEnd()
                }
                else -> { }
            }
            "mute" -> if (isMyself) {
                onMuteChanged(SJ.getBoolean(json, "status"))
            }
        }
    }

    override fun onConfirmEnd() {
        // Confirming the end resets the bar and calls onInteractEnd on the callback.
        notifyEnd()
    }

    /**
     * Too-fast taps are ignored. Status text 2 shows at once, and notifyEnd runs only on success,
     * on the UI thread.
     */
    override fun onClickCancel() {
        if (BaseActivityUtils.isTooFastTap()) return
        view.showStateText(2, 0)
        InteractWorkFlow(true, activity, model, 2, object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                notifyEnd()
            }
        }).execute()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: InteractMode) {
        // The enabled flag becomes isDefaultState for the next startInteract.
        setInteractFlag(flag.isEnabled())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: VolumeFlag) {
        // volume10 is passed as the percent value.
        updateVolume(flag.volume10)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        if (model.isTeacher) {
            return
        }
        when (flag.action) {
            -11 -> {
                // Restarts the interaction and keeps the current default flag.
                startInteract(isDefaultState)
            }
            -1 -> {
                // A pending request outside the channel is redrawn as requesting; otherwise the
                // flags are cleared.
                if (isInteractive()) {
                    showRequesting()
                }else {
                    resetState()
                }
            }
            1 -> {
                // Becomes 2 if pending outside the channel or already in it, else 12, before
                // startInteract runs.
                interactState = if (isInteractive() || interactState == 2) {
                    2
                } else {
                    12
                }
                startInteract(isDefaultState)
            }
            11 -> {
                // Zeroes the scene start time and stops ticks before resetting the bar.
                timeHandler.resetStartTime()
                resetInteract()
            }
            else -> Unit
        }
    }

    /**
     * Runs on the main looper and holds the view weakly, so a pending tick does not keep the view
     * alive.
     */
    private class TimeHandler(iView: StateBarContract.IView) : Handler(Looper.getMainLooper()) {
        private val viewRef: WeakReference<StateBarContract.IView>

        fun resetStartTime() {
            removeMessages(0)
            val scene = RoomInteractSupplier.getLiveScene()
            if (null != scene) {
                scene.startTime = 0
            }
        }

        /**
         * Elapsed time is server now minus scene start, in whole seconds. Example: start 10000,
         * now 75500 gives 65500 ms, shown as 65. A null scene counts from 0.
         */
        private fun updateElapsedTime() {
            val now: Long = OnlineData.getServerTimeMillis()
            val scene = RoomInteractSupplier.getLiveScene()
            val startTime = scene?.startTime ?: 0L
            val interactTime = now - startTime
            val view: StateBarContract.IView? = viewRef.get()
            if (null != view) {
                view.showStateText(5, interactTime.toInt() / 1000)
            }
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                updateElapsedTime()
                // Clearing before re-posting keeps at most one pending tick.
                removeMessages(0)
                sendEmptyMessageDelayed(0, 500)
            }
        }

        init {
            viewRef = WeakReference(iView)
        }
    }

    companion object {
        /**
         * Writes to logcat and, with a CRLF prefix, to the SD log under the same tag.
         */
        private fun logMessage(msg: String) {
            Log.d("stateBar", msg)
            SdLogUtils.writeLog("stateBar", "\r\n $msg")
        }

        /**
         * Static so that callers without a presenter can use it; confirming finishes the
         * change-room fragment if it is present.
         */
        fun showBackDialog(activity: BaseActivity, model: EnterClassModel) {
            val builder = FinishAlertDialog.Builder(activity)
            builder.setMessage(R.string.str_live_interact_back)
            builder.setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int ->
                ChangeRoomFragment.finishIfPresent(activity)
            }.setNegativeButton(R.string.str_cancel, null).create()
            builder.show()
        }
    }

}
