/*
 * Creates a video fragment tagged "interact" in layout_video, and forwards snapshot, JSON, camera,
 * orientation and lifecycle calls to it. Each method looks the fragment up by tag instead of
 * keeping a reference to it. RoomAction codes update the shared RoomInteractStateSupplier and
 * LiveStatusSupplier, and some of them start or stop the interact status reports. Most lifecycle
 * calls also log an event under enterClassModel.chapterId through NeLogReporter. The startPending
 * flag keeps repeated start calls from starting the lesson again while an earlier request is still
 * outstanding.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.FragmentManagerUtil
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.controller.InteractStatusReportController
import com.drarotix.qun.activity.live.live.report.StudentReporter
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.service.suspend.SuspendUtils
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

class VideoMajorManager(
    private val activity: BaseActivity,
    private val enterClassModel: EnterClassModel,
    private val actorVideoPresenter: ActorListVideoContract.IPresenter
) : LiveRoomContract.IInteractPresenter, FinishClassBarContract.ICallback {
    /**
     * Created on first use by startReport or stopReport, so that enter and leave reports share one
     * controller.
     */
    private var reportController: InteractStatusReportController? = null
    /**
     * Set through setListener2; the fragment's wrapper listener passes only onSwitch on to it.
     */
    private var listener: SmallWindowController.Listener? = null

    /**
     * Backs isTop. addFragment reads it from init, before setTop can be called, so the fragment is
     * always created with false.
     */
    private var top: Boolean = false

    init {
        addFragment()
    }

    /**
     * Set to true when start asks for a lesson; it is cleared by state -1, a missing fragment,
     * playback already running, or state 2.
     */
    private var startPending = false

    /**
     * Returns null if the fragment was never added, has been removed, or the tag holds a fragment
     * of another type.
     */
    private fun findFragment(): VideoMajorFragment? {
        return FragmentManagerUtil.findFragmentByTag(
            activity.supportFragmentManager,
            "interact"
        ) as? VideoMajorFragment
    }

    /**
     * Only init calls this, so once removeFragment has run, every forwarding call on this instance
     * does nothing.
     */
    private fun addFragment() {
        val ft = activity.supportFragmentManager.beginTransaction()
        val fragment = VideoMajorFragment.newInstance(isTop, false, null)
        // onSwitch calls the outer listener first and then makes the fragment's float visible;
        // onClose only runs the default behaviour.
        fragment.setListener(object : SmallWindowController.Listener {
            override fun onClose(activity: Context) {
                super.onClose(activity)
            }

            override fun onSwitch() {
                listener?.onSwitch()
                fragment.setFloatVisible(true)
            }
        })
        ft.add(R.id.layout_video, fragment, "interact")
        ft.commit()
    }

    override fun handleSnapShot(flag: Any) {
        findFragment()?.handleSnapShot(flag)
    }

    override fun prepareInteract() {
        log("onPauseLesson")
    }

    override fun finishInteract() {
    }


    override fun handleJson(data: JSONObject) {
        findFragment()?.handleJson(data)
    }

    override fun setSwitchValue(value: Boolean) {
        // Runs the interface's default behaviour and also turns the fragment's video on or off.
        super.setSwitchValue(value)
        findFragment()?.setVideoEnabled(value)
    }

    override fun reset() {
        // Re-renders for the current orientation only while the interact state is active.
        if (RoomInteractStateSupplier.isActiveState()) {
            updateOrientation(ScreenSupplier.getScreenParam().isLandscape)
        }
    }

    override fun isLive(): Boolean {
        return LiveStatusSupplier.isLiveStarted()
    }

    override fun start3() {
        findFragment()?.changeCamera()
    }

    /**
     * Logs the "pauseLesson" tag and then pauses the fragment.
     */
    override fun onFinishClass() {
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel.chapterId,
                "mgr",
                "pauseLesson"
            )
        )
        findFragment()?.run {
            pause()
        }
    }

    /**
     * Logs the "resumeLesson" tag and then starts the fragment.
     */
    override fun onPauseClass() {
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel.chapterId,
                "mgr",
                "resumeLesson"
            )
        )
        findFragment()?.run {
            start()
        }
    }

    // Dispatches interactive room events by their action code
    fun onRoomAction(flag: RoomAction) {
        // Any action code not listed below is ignored.
        when (flag.action) {
            -1 -> {
                // Resets the shared state and reports a failed interact result before logging the
                // error with the room name.
                leaveClass()
                reportInteractError(flag.roomName)
            }

            -2001 -> logJoinAudioError()
            // Marks the state active and the live as started, so isLive returns true from then on.
            1 -> {
                RoomInteractStateSupplier.enterActive()
                enterClassModel.liveStatus = 1
                LiveStatusSupplier.setStatusStarted()
            }
            110 -> {
                SuspendUtils.postHidden()
            }

            101 -> restoreInteract()
            // Clears the state, stops the actor video presenter, restarts the preview, and reports
            // leaving unless the user is a teacher.
            11 -> {
                RoomInteractStateSupplier.clearState()
                actorVideoPresenter.onStop()
                findFragment()?.restartPreview()
                stopReport()
            }
            // Logs the leave together with the room name and pauses the fragment, but leaves the
            // shared state unchanged.
            10 -> {
                NeLogReporter.enqueue(
                    NeLogBean(
                        enterClassModel.chapterId,
                        "mgr",
                        "onEvent",
                        "ACTION_LEAVE:" + flag.roomName
                    )
                )
                findFragment()?.pause()
            }
        }
    }

    private fun logJoinAudioError() {
        log("joinAudioError")
    }

    /**
     * Logs with error code -30005; a null message is recorded as an empty string.
     */
    private fun reportInteractError(errorMsg: String?) {
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel.chapterId, "mgr", "onInteractError", errorMsg ?: "",
                -30005
            )
        )
    }

    private fun leaveClass() {
        RoomInteractStateSupplier.resetState()
        StudentReporter.reportInteractResult(activity, EnterClassBean(enterClassModel), false)
    }

    /**
     * Sets the active state first, then fixes orientation and the actor list, resumes the video,
     * attaches the fragment as the presenter's view, and finally reports entering.
     */
    private fun restoreInteract() {
        RoomInteractStateSupplier.enterActive()
        updateOrientation(ScreenSupplier.getScreenParam().isLandscape)
        handleActorList()
        findFragment()?.run {
            resumeVideo()
            actorVideoPresenter.attachView(this)
        }
        startReport()

    }

    override fun release2() {
        findFragment()?.release2()
    }

    override fun onBack(): Boolean {
        return false
    }

    override fun onConfigurationChanged() {
    }

    /**
     * Stops the fragment and then removes it, so calls made later find no fragment.
     */
    override fun pause() {
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel.chapterId,
                "mgr",
                "pause"
            )
        )
        findFragment()?.stop()
        removeFragment()
    }

    /**
     * Does nothing when no fragment exists, so in that case the state is not reinitialised either.
     */
    override fun release() {
        findFragment()?.run {
            pause()
            stop()
            removeFragment()
            RoomInteractStateSupplier.initState()
        }
    }

    fun updateOrientation(isLandscape: Boolean) {
        findFragment()?.refreshRender(isLandscape)
        actorVideoPresenter.updateVideo(isLandscape)
    }

    @Synchronized
    override fun start() {
        // Example: not playing, state 0, fragment present, no request pending and a non-empty
        // roomId, so pending becomes true and the lesson starts. A second call before playback
        // begins returns early. A call while playing or in state 2 clears pending.
        if (!isPlaying && RoomInteractStateSupplier.getStateLiveData().value != 2) {
            val state = RoomInteractStateSupplier.getStateLiveData().value
            if (state == -1 || findFragment() == null) {
                startPending = false
            }
            if (startPending) {
                return
            }
            // An empty roomId only shows a toast and leaves startPending false, so a later call
            // can try again.
            if (Macro.isNotEmptyString(InteractNeRoomSupplier.getRoom().roomId)) {
                startPending = true
                startLesson()
            } else {
                ToastUtil.show(R.string.err_param_is_null, 0)
            }
        } else {
            startPending = false
        }
    }

    private fun startReport() {
        if (null == reportController) {
            reportController = InteractStatusReportController(activity)
        }
        // Reports entering through the controller and then reports a successful interact result.
        reportController!!.enterInteract(false)
        StudentReporter.reportInteractResult(activity, EnterClassBean(enterClassModel), true)
    }

    private fun stopReport() {
        // Teachers never send a leave report.
        if (enterClassModel.isTeacher) {
            return
        }
        if (null == reportController) {
            reportController = InteractStatusReportController(activity)
        }
        reportController!!.leaveInteract(false)
    }

    override fun stop() {
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel.chapterId,
                "mgr",
                "stop"
            )
        )
        findFragment()?.stop()
        stopReport()
    }

    fun handleActorList() {
        ActorListEventHandler.startActorList(activity)
    }

    override fun resume() {
        findFragment()?.resume()
    }

    /**
     * Reports false when no fragment is found.
     */
    val isPlaying: Boolean
        get() = findFragment()?.isPlaying ?: false

    /**
     * Skips the removal while the activity is finishing; it shares the instance monitor with
     * start.
     */
    @Synchronized
    private fun removeFragment() {
        findFragment()?.let { fragment ->
            if (!activity.isFinishing) {
                activity.supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
            }
        }
    }

    fun setListener2(value: SmallWindowController.Listener?) {
        listener = value
    }

    fun setTop(value: Boolean) {
        top = value
    }

    val isTop: Boolean
        get() = top

    fun startLesson() {
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel.chapterId,
                "mgr",
                "startLesson"
            )
        )
        findFragment()?.start()
    }

    /**
     * Saves the visibility as top before forwarding it, so isTop matches what the fragment was
     * last told.
     */
    override fun setFloatVisible(visible: Boolean) {
        setTop(visible)
        log(" setTop $isTop")
        findFragment()?.setFloatVisible(visible)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Orientations other than landscape and portrait are ignored.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                updateOrientation(true)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                updateOrientation(false)
            }
        }
    }

    companion object {
        /**
         * Writes each message to both logcat and SdLogUtils under the same tag.
         */
        fun log(msg: String) {
            Log.d("VideoMjMgr", " $msg")
            SdLogUtils.d("VideoMjMgr", "\r\n $msg")
        }
    }
}
