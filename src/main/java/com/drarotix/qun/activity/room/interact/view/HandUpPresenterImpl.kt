/*
 * Shows, places and enables the hand-up button for a student in a live room. The constructor
 * subscribes to full-screen changes and runs a first refresh. Each refresh picks a layout mode (1,
 * 2 or 3) and a visibility for HandUpContract.IView from the room suppliers, the model and the
 * state bar. Room messages passed to handleMessage update the shared InteractNeRoomSupplier
 * hand-up switch before refreshing, because shouldEnableHandUp reads that switch. A click runs an
 * InteractWorkFlow, and workflowListener re-enables the button once the flow succeeds or fails.
 */
package com.drarotix.qun.activity.room.interact.view

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.live.livedata.FullScreenLiveData
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.permission.QuestHelper
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONObject

class HandUpPresenterImpl(
    private val activity: BaseActivity,
    private val model: EnterClassModel,
    private val fullScreenLiveData: FullScreenLiveData,
    private val iView: HandUpContract.IView,
    private val callback: HandUpContract.ICallback,
    private val iGetStateBar: StateBarContract.IGetInstance
) : HandUpContract.IPresenter {

    /**
     * The click handler disables the button, and both branches here enable it again. A failure
     * only re-enables, so the user can tap once more. A success also hides the button and tells
     * the callback the hand-up finished.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(data: JSONObject?, errCode: Int, errDesp: String?) {
            super.onFailedInUiThread(data, errCode, errDesp)
            iView.setEnable(true)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            iView.setShown(false)
            iView.setEnable(true)
            callback.onHandUpFinished()
        }
    }

    init {
        // The activity is the lifecycle owner, so updates stop when it is destroyed. The Boolean
        // value is ignored and refresh() recomputes everything from fullScreenLiveData.
        fullScreenLiveData.observe(activity, Observer{ isFull:Boolean->
            refresh()
        })
        refresh()
    }

    /**
     * Teachers and comperes never get the button, and neither does anyone while video is off.
     * Otherwise all six checks must pass: audio recording is granted, the room is waiting, no
     * learning device is in use, the state bar is not interactive, hand-up is switched on and the
     * live has started. The activity must implement IKeeper or the cast throws.
     */
    private fun shouldEnableHandUp(): Boolean {
        if (model.isTeacher || isCompere) {
            return false
        }
        if (!model.isOpenVideo) {
            return false
        }
        val keeper = activity as IKeeper
        val inUse = keeper.getLearnDeviceLiveData().isLearnDevice()
        val presenter = iGetStateBar.getStateBarPresenter()
        // A missing state bar presenter counts as not interactive.
        val interative = presenter != null && presenter.isInteractive()

        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
                && RoomInteractStateSupplier.isWaiting()
                && !inUse
                && !interative
                && InteractNeRoomSupplier.isHandUp()
                && LiveStatusSupplier.isLiveStarted()
    }

    private val isCompere: Boolean
        get() = RoomCompereSupplier.isCompere

    private val isFullScreen: Boolean
        get() = fullScreenLiveData.isFullScreen()


    private fun refreshState() {

        // 1: not full screen, 2: full screen, 3: full screen with linked courses
        val handUpCount = if (!isFullScreen) {
            1
        } else if (model.hasLinkCourses(activity)) {
            3
        } else {
            2
        }

        // The count is applied first because it may move the button. hideHandUp comes last, and in
        // HandupViewImpl it only brings the button to the front.
        iView.apply {
            setHandUpCount(handUpCount)
            setShown(shouldEnableHandUp())
            hideHandUp()
        }
    }

    private fun switchInteract(connected: Boolean) {
        // The switch must be stored before refreshState, since shouldEnableHandUp reads
        // InteractNeRoomSupplier.isHandUp().
        InteractNeRoomSupplier.setHandUp(connected)
        refreshState()

        // Posts TeacherInterActState(1) when connected and TeacherInterActState(2) otherwise.
        EventBusUtils.post(
            if (connected) TeacherInterActState(
                1
            ) else TeacherInterActState(2)
        )
    }

    override fun cancelHandUp() {
        // Only hides the button. The enabled flag and the supplier switch are left as they are.
        iView.setShown(false)
    }

    override fun handleMessage(json: JSONObject?) {
        // A null message does nothing, and a missing or unknown type falls through the when
        // without effect.
        val data = json ?: return
        val type = data.optString("type", "")

        when (type) {
            "switch_handup" -> {
                // Only a handup value of 2 turns hand-up on, and any other value, such as 1, turns
                // it off.
                val connected = 2 == SJ.getInt(
                    data,
                    "handup"
                )
                switchInteract(connected)
            }
            "switch_room" -> {
                val connected = 2 == SJ.getInt(
                    data,
                    "handup"
                )
                switchInteract(connected)
            }
            "pause_live", "set_compere" -> {
                iView.setShown(false)
            }
            "cancel_compere" -> {
                refreshState()
            }
        }
    }

    override fun refresh() {
        refreshState()
    }

    override fun onHandUpClick() {
        if (model.isDisableInteract()) return

        // When this check is true, no workflow starts. The user only sees a notice, which asks for
        // a microphone in audio lives and for a device otherwise.
        if (QuestHelper.canSkipPermission(activity, model)) {
            MyAlertDialog.Builder(activity).setMessage(
                    if (LearnMethod.isAudioLive(model)) R.string.interact_need_mic else R.string.interact_need_device
                )
                .setPositiveButton(R.string.str_know, null).create().show()
            return
        }

        // The button stays disabled until workflowListener reports a result. The sticky
        // InteractMode(true) event is posted before the flow runs.
        iView.setEnable(false)
        EventBusUtils.postSticky(InteractMode(true))
        val flow = InteractWorkFlow(
            true,
            activity,
            model,
            1,
            workflowListener
        )
        flow.execute()
    }
}
