/*
 * Coordinates a live room's playback between an optional video presenter and an optional interact
 * presenter, routing play, pause, snapshot and liveness calls through videoControl according to
 * the isRootShown flag. The constructor picks the starting mode from which presenters exist, and
 * only the paths that call initLiveObservers register with EventBus and the live-status observer.
 * Server JSON messages and RoomAction events move it between modes: fetchInteractStatus loads the
 * interact user list, orders the canvas and enters interact mode, while onInteractPause returns to
 * plain playback. Starting playback passes through a throttle, a cast check and a mobile-network
 * dialog, and stop() unregisters from EventBus.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.content.DialogInterface
import android.content.res.Configuration
import android.util.SparseLongArray
import android.view.View
import androidx.lifecycle.Observer
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.IVideoControl
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.controller.InteractStatusGetController
import com.drarotix.qun.activity.live.live.model.IAreaShowSetup
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.utils.NetworkWarning
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.live.classroom.UsersFragment
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.play.PlayUtils
import com.drarotix.qun.activity.room.live.play.PlayViewData
import com.drarotix.qun.activity.room.live.play.RoomPlayContract
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements the room play presenter contract and receives RoomAction events on the main thread.
 * Either presenter may be null, and every call to them is null-safe.
 */
class PlayPresenterManager(
    private val activity: BaseActivity,
    private val viewData: PlayViewData,
    private val userSwitch: IAreaShowSetup,
    iView: RoomPlayContract.IView,
    private val callback: RoomPlayContract.ICallback,
    private val videoPresenter: VideoPresenterImpl?,
    private val interactPresenter: LiveRoomContract.IInteractPresenter?,
    private val interactStatusListener: OnInteractStatusListener?
) : RoomPlayContract.IPresenter {

    /**
     * Only readable from outside; the manager calls setVisibility and refreshSize on it.
     */
    override var view: RoomPlayContract.IView = iView
        private set

    /**
     * Both flags are fixed at construction and only steer the init branch.
     */
    private val hasVideoPresenter = videoPresenter != null
    private val hasInteractPresenter = interactPresenter != null

    /**
     * Shared by startPlay and startPlayCheck, so a rapid second call to either returns early.
     */
    private val tooFastUtil = TooFastUtil()
    /**
     * Stays 0 until the user confirms the mobile-network dialog, so the first mobile start always
     * asks.
     */
    private var lastRetryTime = 0L

    /** Whether the plain player (not the interact view) is the one shown. */
    private var isRootShown = true

    private val isRootShowing: Boolean
        get() = isRootShown

    val videoControl: IVideoControl?
        get() = if (isRootShowing) videoPresenter else interactPresenter

    private fun isAudioLive(): Boolean = viewData.model.isAudioLive()

    /**
     * Example: confirming at time T sets lastRetryTime to T, so the mobile check is skipped until
     * T + 5000 ms and the retried start proceeds without another dialog.
     */
    private fun isRetryDelayPassed(): Boolean = lastRetryTime + 5000 < System.currentTimeMillis()

    /**
     * Without an interact presenter no observers or EventBus registration are set up. Without a
     * video presenter the manager starts in interact mode and defers the room switch to the UI
     * thread.
     */
    init {
        when {
            !hasInteractPresenter -> {
                PlayUtils.showInteractBlocked(activity, viewData.model)
            }
            !hasVideoPresenter -> {
                isRootShown = false
                PlayUtils.showInteractBlocked(activity, viewData.model)
                initLiveObservers()
                activity.runOnUiThread { trySwitchInteractRoom() }
            }
            else -> {
                initVideoWithModel(viewData.model)
                initLiveObservers()
            }
        }
        // Runs on every branch, but only if the activity has the top-left frame view.
        initUsersFragment()
    }

    private fun initUsersFragment() {
        val frameView = activity.findViewById<View>(R.id.frame_video_left_top)
        if (frameView != null) {
            UsersFragment.showInActivity(activity, frameView, 2)
        }
    }

    private fun initVideoWithModel(model: EnterClassModel) {
        // The toast is shown when the model has video closed. The activity must implement IKeeper,
        // or the cast below throws.
        if (!model.isOpenVideo) {
            showToast()
        }
        (activity as IKeeper).getLearnDeviceLiveData().observe(activity) { isHeadset ->
            if (isHeadset != false) {
                // resume hides the root view and resumes the active control, and pause then pauses
                // it again.
                resume()
                pause()
                showToast()
            } else {
                if (!isRootShowing) interactPresenter?.onConfigurationChanged()
                // Restarts playback only when PlayUtils allows video; release2 re-shows the views
                // before start.
                if (with(PlayUtils) { viewData.canShowVideo }) {
                    release2()
                    start()
                }
            }
        }
        PlayUtils.showBookBlocked(activity, model)
    }

    fun initLiveObservers() {
        interactPresenter?.onConfigurationChanged()
        // Status 4 from the supplier is handled the same way as a pause_live message.
        LiveStatusSupplier.statusLiveData.observe(
            activity,
            Observer<Int> { integer ->
                if (integer != null && integer == 4) {
                    onPauseLive()
                }
            })

        // Must be balanced by stop(); handleJson and onEvent rely on this registration to receive
        // RoomAction events.
        EventBusUtils.register(this)
    }

    override fun takeSnapShot(flag: Any) {
        videoControl?.handleSnapShot(flag)
    }

    override fun resetSnapShot() {
        // -1L is the flag passed to handleSnapShot for a reset.
        takeSnapShot(-1L)
    }

    override fun handleJson(data: JSONObject) {
        // A missing type becomes an empty string, which matches no branch, but the message is
        // still forwarded below.
        when (data.optString("type", "")) {
            "start_live" -> {
                onStartLive()
            }
            "pause_live" -> {
                onPauseLive()
            }
            "switch_room" -> {
                trySwitchInteractRoom()
            }
            "host_interact" -> {
                // Only interact_type 4 aimed at the current user triggers a status fetch; the uid
                // is compared as a string.
                if (data.optInt("interact_type") == 4) {
                    val suid = data.optString("suid")
                    if (suid == OnlineData.currentUid().toString()) {
                        fetchInteractStatus()
                    }
                }
            }
        }

        // Every message, including those handled above, is also passed to the interact presenter.
        interactPresenter?.handleJson(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        when (flag.action) {
            // Action 0 updates the room id only when a name is present, then enters interact mode
            // through fetchInteractStatus.
            0 -> {
                if (Macro.isNotEmptyString(flag.roomName)) {
                    InteractNeRoomSupplier.getRoom().roomId = flag.roomName
                }
                fetchInteractStatus()
            }
            -1, 110 -> {
                onInteractPause()
            }
        }
    }

    override fun startPlayByRole() {
        if (viewData.model.isTeacher) {
            playForTeacher()
        } else {
            playByLiveStatus()
        }
    }

    override fun start() {
        // In interact mode start goes through startPlayCheck, which skips the cast check that
        // startPlay applies.
        if (!isRootShowing) {
            startPlayCheck()
        } else {
            if (isAudioLive()) {
                logInfo("start isAudioLive")
                videoPresenter?.start()
                PlayUtils.setMute(!SwitcherValues.isShown)
            } else {
                startPlay()
                PlayUtils.setMute(!SwitcherValues.isShown)
            }
        }

        // Reapplies the current top state after any start path, including early returns inside
        // startPlay.
        applyPlayState(viewData.isTopState)
    }

    override fun pause() {
        videoControl?.pause()
    }

    override fun stop() {
        // Stops the video only when the live status is not idle, then releases interaction and
        // notifies the listener.
        stopVideoIfNotLive()
        interactPresenter?.release()
        interactStatusListener?.onStop()
        EventBusUtils.unregister(this)
    }

    override fun restartIfNeeded(enable: Boolean) {
        if (enable && needRestart()) {
            startPlay()
        }
    }

    /**
     * With no active control this returns false, so restartIfNeeded does nothing.
     */
    override fun needRestart(): Boolean = videoControl?.let { !it.isLive() } ?: false

    override fun resume() {
        logInfo("hidePlayView")
        hideRootView()
        videoControl?.resume()
    }

    override fun showPlay() {
        logInfo("showPlay")
        // Releases and restarts the active control before showing the root view.
        videoControl?.release2()
        videoControl?.start()
        showRootView()
    }

    override fun release2() {
        logInfo("showPlayView isVideoOnly=${viewData.isVideoOnly}")
        // Video-only rooms also force the top state and the live view through showLiveView.
        if (viewData.isVideoOnly) {
            showLiveView()
        }
        showRootView()
        videoControl?.release2()
    }

    override fun onBack(): Boolean {
        // Back is consumed only in interact mode and only when the interact presenter reports it
        // handled it.
        if (!isRootShowing) {
            if (interactPresenter?.onBack() == true) {
                return true
            }
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    /**
     * setVideoOpen and applyPlayState both delegate to PlayUtils.openVideo with the same view and
     * callback.
     */
    override fun setVideoOpen(open: Boolean) = PlayUtils.openVideo(open, viewData, view, callback)

    override fun setMuted(mute: Boolean) = PlayUtils.setMute(mute)

    override fun isLive(): Boolean = videoControl?.isLive() ?: false

    override fun handleSnapShot(flag: Any) = takeSnapShot(flag)

    override fun onStop() = pause()

    override fun onDestroy() = stop()

    override fun release() = stop()

    override fun applyPlayState(top: Boolean) = PlayUtils.openVideo(top, viewData, view, callback)

    override fun setFloatVisible(top: Boolean) {
        viewData.isTopState = top
        videoPresenter?.setFloatVisible(top)
        interactPresenter?.setFloatVisible(top)
        if (top && !viewData.isTopState) {
            applyPlayState(true)
        }
        logInfo(" setTop topState=$top")
    }

    private fun playByLiveStatus() {
        // Status 0 with an AI course shows the views; otherwise the cast permission and video mode
        // decide between showing, hiding or hiding and stopping. Other statuses fall through with
        // no action.
        when (viewData.model.liveStatus) {
            0 -> if (viewData.model.isAiCourse()) {
                release2()
            } else {
                when {
                    !with(PlayUtils) { viewData.isCastAllowed } -> {
                        hideAndStop()
                    }
                    RoomPlaySupplier.isVideoMode1 -> {
                        release2()
                    }
                    RoomPlaySupplier.isVideoMode0 -> {
                        hideRootView()
                    }
                    else -> {
                        hideAndStop()
                    }
                }
            }

            // Statuses 4 and 1 are checked in order: video-only and AI courses start first, audio
            // lives start the control directly, and only then do the cast check and video mode
            // apply.
            4, 1 -> {
                when {
                    viewData.isVideoOnly -> {
                        startPlay()
                    }
                    viewData.model.isAiCourse() -> {
                        startPlay()
                    }
                    isAudioLive() -> {
                        videoControl?.start()
                    }
                    !with(PlayUtils) { viewData.isCastAllowed } -> {
                        hideAndStop()
                    }
                    RoomPlaySupplier.isVideoMode1 -> {
                        startPlay()
                    }
                    RoomPlaySupplier.isVideoMode0 -> {
                        hideRootView()
                    }
                    else -> {
                        hideAndStop()
                    }
                }
            }

        }
    }

    private fun playForTeacher() {
        // Teachers play only in statuses 1 and 4 and never see the mobile dialog's cast check
        // bypassed, because startPlay still applies it.
        when (viewData.model.liveStatus) {
            1, 4 -> {
                startPlay()
            }
            else -> {
                hideRootView()
            }
        }
    }

    private fun startPlayCheck() {
        // Same guard order as startPlay but without the cast permission check.
        if (tooFastUtil.isTooFast) return
        if (isRetryDelayPassed()
            && NetworkWarning.isMobileNetwork(activity)
        ) {
            // Confirming records the time and retries, which now passes the delay check;
            // cancelling finishes the activity.
            NetworkWarning.showNetworkDialog(activity,
                DialogInterface.OnClickListener { _, _ ->
                    lastRetryTime = System.currentTimeMillis()
                    startPlayCheck()
                },
                DialogInterface.OnClickListener { _, _ -> activity.finish() }
            )
            return
        }
        release2()
        videoControl?.start()
    }

    /**
     * Returns early when called too fast or when casting is not allowed, and on mobile networks it
     * waits for the dialog before playing.
     */
    fun startPlay() {
        logInfo(" startPlay ${with(PlayUtils) { viewData.isCastAllowed }} ")
        if (tooFastUtil.isTooFast) return
        if (!with(PlayUtils) { viewData.isCastAllowed }) return
        if (isRetryDelayPassed()
            && NetworkWarning.isMobileNetwork(activity)
        ) {
            NetworkWarning.showNetworkDialog(
                activity,
                DialogInterface.OnClickListener { _, _ ->
                    lastRetryTime = System.currentTimeMillis()
                    startPlay()
                },
                DialogInterface.OnClickListener { _, _ -> activity.finish() }
            )
            return
        }
        release2()
        videoControl?.start()
    }

    private fun hideRootView() {
        // The visibility also follows the user's video switch and an audio live.
        val visibility = viewData.visibility(false)
        logInfo("hideRootView visibility=$visibility")
        view.setVisibility(visibility)
    }

    /**
     * Hides the views and stops the video unless the live status is idle.
     */
    private fun hideAndStop() {
        hideRootView()
        stopVideoIfNotLive()
    }

    private fun stopVideoIfNotLive() {
        if (!LiveStatusSupplier.isIdle()) {
            videoPresenter?.stop()
        }
    }

    private fun showRootView() {
        val visibility = viewData.visibility(true)
        logInfo("showRootView visibility=$visibility")
        view.setVisibility(visibility)
    }

    private fun onStartLive() {
        // When the interact room switch succeeds, plain playback is not started here.
        if (!trySwitchInteractRoom()) {
            if (userSwitch.isAreaShowing()) {
                showRootView()
                start()
            }
        }
    }

    private fun onPauseLive() {
        // A pause is acted on only in interact mode; in plain mode it is ignored.
        if (!isRootShowing) {
            interactPresenter?.prepareInteract()
            onInteractPause()
        }
    }

    private fun onInteractStart() {
        // Switching to interact mode flips isRootShown first, so videoControl returns the interact
        // presenter for later calls.
        setPlayVisible(false)
        videoPresenter?.pause()
        interactPresenter?.start()
        // The root view is shown only when the user area is visible and casting is allowed.
        if (userSwitch.isAreaShowing() && with(PlayUtils) { viewData.isCastAllowed }) {
            showRootView()
            applyPlayState(true)
        }
        interactStatusListener?.onStart()
    }

    private fun onInteractPause() {
        // Flips back to plain mode; if video cannot be shown, the views are hidden and the
        // callback learns the current top state.
        setPlayVisible(true)
        interactPresenter?.pause()
        if (with(PlayUtils) { viewData.canShowVideo }) {
            videoPresenter?.start()
        } else {
            hideRootView()
            callback.onVideoClosed(viewData.isTopState)
        }
    }

    private fun setPlayVisible(visible: Boolean) {
        // Skips refreshSize when the mode is unchanged.
        if (isRootShowing == visible) return
        isRootShown = visible
        view.refreshSize()
    }

    private fun trySwitchInteractRoom(): Boolean {
        // Switching needs both the PlayUtils condition and a non-empty room id; the
        // InteractMode(false) event is posted before the status fetch.
        if (with(PlayUtils) { viewData.needsInteractRoom }) {
            if (Macro.isNotEmptyString(InteractNeRoomSupplier.getRoom().roomId)) {
                EventBusUtils.post(InteractMode(false))
                fetchInteractStatus()
                return true
            }
        }
        return false
    }

    private fun fetchInteractStatus() {
        // Audio lives enter interact mode at once, without a user list request.
        if (isAudioLive()) {
            enterInteract()
        } else {
            val model = viewData.model
            val bean = EnterClassBean(model)
            val controller = InteractStatusGetController(
                activity,
                bean,
                object : OnWorkflowListener() {
                    // On failure the canvas order is left unchanged, but interact mode is still
                    // entered.
                    override fun onFailedInUiThread(`object`: JSONObject?, errorCode: Int, errdesc: String?) {
                        super.onFailedInUiThread(`object`, errorCode, errdesc)
                        enterInteract()
                    }

                    override fun onSuccessInUiThread(json: JSONObject) {
                        updateCanvasUsers(json)
                        enterInteract()
                    }
                })
            // The request result drives the listener above; enterInteract runs only after the
            // response.
            controller.requestInteractUserList(false)
        }
    }

    // Canvas order: main screen user, self, host, then users pinned by top_sort (1..4)
    private fun updateCanvasUsers(obj: JSONObject) {
        val localId = viewData.model.host.uid
        val selfId = OnlineData.currentUid()
        // Falls back to the host uid when the main screen user is missing or its id is not
        // positive.
        val mainId = SJ.getLong(obj.optJSONObject("main_screen_user"), "id").let { if (it > 0) it else localId }
        val topSort = SparseLongArray()
        val inForRoom = arrayListOf<Long>()
        val interactUsers = SJ.getJSONArray(obj, "interact_user_list")
        interactUsers?.let {
            for (i in 0 until interactUsers.length()) {
                val user = interactUsers.optJSONObject(i) ?: continue
                val uid = SJ.getLong(user, "id")
                // Host, self and the main user are placed separately and never collected here.
                if (uid != localId && uid != selfId && uid != mainId) {
                    val sort = SJ.getInt(user, "top_sort", -1)
                    // Duplicate sort values overwrite, so the later user keeps the slot.
                    if (sort >= 1) {
                        topSort.put(sort, uid)
                    } else
                        if (user.optInt("interact_status") == 3) {
                            inForRoom.add(uid)
                        }
                }
            }
        }

        // The in-room list is sent only when at least one user is pinned.
        if (topSort.size() == 0) {
            inForRoom.clear()
        }

        val list = arrayListOf<Long>()
        // Example: host 10, self 20 and no main user gives [10, 20]; if self is main the list is
        // [20, 10]. A user 30 with top_sort 2 then adds 30.
        list.add(mainId)
        if (mainId != selfId) {
            list.add(selfId)
        }
        if (mainId != localId && selfId != localId) {
            list.add(localId)
        }
        // Only sorts 1 to 4 are read; a missing slot returns 0 and is skipped.
        for (i in 1..4) {
            val id = topSort.get(i)
            if (id > 0) {
                list.add(id)
            }
        }
        CanvasUtils.updateList(list, inForRoom)
    }

    private fun enterInteract() {
        // Forces the top state and the live view before the interact presenter starts.
        showLiveView()
        onInteractStart()
    }

    private fun showToast() = ToastUtil.show(R.string.qztc_str)

    private fun logInfo(string: String) {
        activity.log2sd(" ::PlayPresenterManager $string")
    }

    fun showLiveView() {
        // The activity must implement ILiveRoomView, or this cast throws.
        viewData.isTopState = true
        (activity as ILiveRoomView).showLiveState(true)
    }

    /**
     * onStart is called when interact mode begins and onStop from stop().
     */
    interface OnInteractStatusListener {
        fun onStart()
        fun onStop()
    }
}
