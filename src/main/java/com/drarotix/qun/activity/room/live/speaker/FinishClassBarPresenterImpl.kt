/*
 * Drives the bar a speaker uses to pause, resume and end a live class. A main-thread Handler
 * re-runs adjustVisibilityOfButtons once a second. Each run reads the live status from
 * LiveStatusSupplier and tells the view whether to show the elapsed time, the live state and the
 * pause control. Pause and resume both go through sendPauseRequest, which posts pause_live or
 * start_live with the class model's ids and token. It also records the direction in mListener, so
 * the success callback stores the matching status. Ending posts end_live, and on failure the user
 * can retry or cancel.
 */
package com.drarotix.qun.activity.room.live.speaker

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.live.speaker.major.MajorDeviceFragment
import com.drarotix.qun.activity.room.live.utils.PauseLeaveUtils
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog

class FinishClassBarPresenterImpl(
    private val activity: BaseActivity,
    private val classIndex: Int,
    private val iView: FinishClassBarContract.IView,
    private val hostBarPresenter: HostStateBarContract.IPresenter?
) : FinishClassBarContract.IPresenter {

    /**
     * Looked up from the activity on every access rather than cached, so it can be null.
     */
    private val majorDeviceFragment: MajorDeviceFragment?
        get() = MajorDeviceFragment.findFragment(activity)

    /**
     * Throttles pause and resume requests; each response resets it so the next click is accepted.
     */
    private val tooFastUtil = TooFastUtil()
    /**
     * When this is null, endLesson and sendPauseRequest send no request.
     */
    private var enterClassModel = RoomDataSupplier.getModel(classIndex)
    private lateinit var mHandler: Handler
    /**
     * Handles end_live replies. A failure re-enables the finish button and offers a retry that
     * calls endLesson again. A success posts an endLive room action, but only while room
     * interaction is active.
     */
    private val mEndListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onErrorMessage(response: ApiResponse?, errno: Int, error: String?) {
            super.onErrorMessage(response, errno, error)
            iView.setFinishButtonEnable(true)
            // The server's error text is placed into the localized stop-stream failure message.
            val message = String.format(activity.getString(R.string.format_stop_stream_fail), error)
            MyAlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(R.string.XNW_NewNoticeTemplateActivity_3) { dialog: DialogInterface, which: Int ->
                    endLesson()
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.str_cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .create().show()
        }

        override fun onSuccess(response: ApiResponse) {
            if (RoomInteractStateSupplier.isActiveState()) {
                EventBusUtils.post(RoomAction(10, "endLive"))
            }
        }
    }
    private val mListener = object : BaseOnApiModelListener<ApiResponse>() {
        // sendPauseRequest sets this before each request so onSuccess knows which status to store.
        var paused = true

        override fun onErrorMessage(response: ApiResponse?, errno: Int, error: String?) {
            super.onErrorMessage(response, errno, error)
            // Resetting the throttle lets the user try again at once after a failure.
            tooFastUtil.reset()
        }

        override fun onSuccess(response: ApiResponse) {
            if (paused) {
                LiveStatusSupplier.setStatusPaused()
            } else {
                LiveStatusSupplier.setStatusStarted()
            }
            // Refreshes the bar straight away instead of waiting up to a second for the next tick.
            adjustVisibilityOfButtons()
            tooFastUtil.reset()
        }
    }

    init {
        // Refresh the bar once a second while the activity is alive
        mHandler = Handler(Looper.getMainLooper()) {
            // Once the activity is finishing, no further message is queued, so the loop stops.
            if (!activity.isFinishing) {
                adjustVisibilityOfButtons()
                mHandler.sendEmptyMessageDelayed(1, 1000)
            }
            // Returning true marks the message as handled by this callback.
            true
        }
        // The first refresh runs one second after construction.
        mHandler.sendEmptyMessageDelayed(1, 1000)
    }

    private fun getElapsedSeconds(): Long {
        // Example: a start time of 10,000 ms and a current time of 73,500 ms give 63 s. A clock
        // behind startTime gives 0, not a negative value.
        val model: EnterClassModel = enterClassModel ?: return 0
        return Math.max(0L, (OnlineData.getCurrentTime() - model.startTime) / 1000)
    }

    private fun pauseLesson() {
        // A fixed fallback id is logged when no class model is loaded.
        val id = enterClassModel?.chapterId ?: -10001L
        NeLogReporter.enqueue(NeLogBean(id, "click", "pause_lesson"))
        NeLogReporter.reportPermissions(activity)
        activity.showLoadDialog("", true)
        // For an audio live that has already started, the host bar presenter is torn down before
        // the pause request.
        if (LiveStatusSupplier.isLiveStarted()) {
            if (enterClassModel?.isAudioLive() == true) {
                if (hostBarPresenter != null) {
                    hostBarPresenter.onDestroy()
                }
            }
        }
        sendPauseRequest(true)
    }

    private fun sendPauseRequest(paused: Boolean) {
        // While the throttle reports too fast, the call does nothing: the direction and the
        // hand-up workflow stay unchanged.
        if (tooFastUtil.isTooFast) return
        mListener.paused = paused
        val builder = ApiEnqueue.Builder(
            if (mListener.paused) {
                "/v1/live/pause_live"
            } else {
                "/v1/live/start_live"
            }
        )
        enterClassModel?.let {
            builder.addLong("qid", it.qunId)
            builder.addLong("course_id", it.courseId)
            builder.addLong("chapter_id", it.chapterId)
            builder.addString("token", it.token)
            ApiWorkflow.request(activity, builder, mListener)
        }
        // Pausing also starts the hand-up switch workflow for the room, without waiting for the
        // reply; resuming does not.
        if (mListener.paused) {
            enterClassModel?.let {
                SwitchHandupWorkFlow.startWithRoom(it)
            }
        }
    }

    private fun endLesson() {
        enterClassModel?.let {
            val builder = ApiEnqueue.Builder("/v1/live/end_live")
            builder.addLong("qid", it.qunId)
            builder.addLong("course_id", it.courseId)
            builder.addLong("chapter_id", it.chapterId)
            builder.addString("token", it.token)
            ApiWorkflow.request(activity, builder, mEndListener, true, false, false)
        }
    }

    private fun adjustVisibilityOfButtons() {
        // Status 4 shows the live state as unpaused. Status 1 shows the elapsed time as paused.
        // Status 2 leaves the bar untouched. Null or any other value hides the pause control.
        val value = LiveStatusSupplier.statusLiveData.value
        var showPause = value != null && value == 4
        // Returns before any view call, so the bar keeps whatever state it was last given.
        if (value != null && value == 2) return
        if (showPause) {
            iView.showLiveState()
            iView.setPaused(false)
        } else {
            // Example: status 1, in portrait, as major speaker shows the elapsed time, the paused
            // state and the pause control. The same status in landscape hides the control.
            showPause = value != null && value == 1
            if (showPause) {
                iView.setElapsedTime(getElapsedSeconds())
                iView.setPaused(true)
            }
        }
        val screenParam = ScreenSupplier.getScreenParam()
        if (screenParam.isLandscape) {
            showPause = false
        }
        val model = enterClassModel
        // In an audio live, the pause control is hidden from anyone who is not the major speaker;
        // a null answer does not hide it.
        if (MajorDeviceSupplier.isMajorSpeaker(classIndex) == false && model?.isAudioLive() == true) {
            showPause = false
        }
        iView.setVisibility(showPause)
    }

    override fun isClassLongEnough(): Boolean {
        // True only after more than 5 seconds; with no class model the elapsed time is 0, so the
        // result is false.
        return getElapsedSeconds() > 5L
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        // The orientation is stored first because adjustVisibilityOfButtons reads it from
        // ScreenSupplier.
        ScreenSupplier.getScreenParam().isLandscape = isLandscape
        adjustVisibilityOfButtons()
    }

    override fun pauseClass() {
        // With more than one actor video, the user must confirm the pause; cancelling leaves the
        // class running.
        if (ActorVideoDataSource.hasMoreThanOne()) {
            MyAlertDialog.Builder(activity)
                .setMessage(R.string.pause_when_interact)
                .setNeutralButton(R.string.str_ok) { dialog: DialogInterface, which: Int ->
                    pauseLesson()
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.str_cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .create().show()
        } else {
            pauseLesson()
        }
    }

    override fun finishClass() {
        // Sends end_live at once, with no confirmation step.
        endLesson()
    }

    override fun resumeClass() {
        val id = enterClassModel?.chapterId ?: -10002L
        NeLogReporter.enqueue(NeLogBean(id, "click", "resume_lesson"))
        NeLogReporter.reportPermissions(activity)
        // If the live has already started, start_live is sent with no loading dialog. Otherwise
        // the loading dialog is shown: interact rooms hand off to the major device fragment, and
        // other rooms send start_live.
        if (LiveStatusSupplier.isLiveStarted()) {
            sendPauseRequest(false)
        } else {
            activity.showLoadDialog("", true)
            if (InteractNeRoomSupplier.isRoomTypeInteract()) {
                val fragment: MajorDeviceFragment? = majorDeviceFragment
                fragment?.onSpeakerChanged()
            } else {
                sendPauseRequest(false)
            }
        }
    }

    override fun onBack(): Boolean {
        // While live, shows the leave dialog and consumes the back press; otherwise returns false
        // so the caller handles back.
        if (LiveStatusSupplier.isLiveStarted()) {
            PauseLeaveUtils.showLeaveDialog(activity)
            return true
        }
        return false
    }
}
