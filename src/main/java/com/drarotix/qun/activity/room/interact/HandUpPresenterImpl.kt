/*
 * Decides whether a student may raise a hand and drives the button view to match. Full-screen
 * changes and room messages both lead to refreshView, which picks a layout style and sets
 * visibility from canApplyHandUp. A click disables the button and starts an InteractWorkFlow. Its
 * listener re-enables the button and, on success, also hides it and notifies the callback. The
 * hand-up switch lives in the shared room object from InteractNeRoomSupplier, so switchHandUp
 * writes it there before redrawing.
 */
package com.drarotix.qun.activity.room.interact

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.interact.InteractMode
import com.drarotix.qun.activity.live.interact.TeacherInterActState
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.live.livedata.FullScreenLiveData
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class HandUpPresenterImpl(
        private val activity: BaseActivity,
        private val enterClassModel: EnterClassModel,
        private val fullScreenData: FullScreenLiveData,
        private val view: HandUpContract.IView,
        private val callback: HandUpContract.ICallback,
        private val stateBarGetter: StateBarContract.IGetInstance
) : HandUpContract.IPresenter {

    init {
        // Observed with the activity as lifecycle owner, so updates stop when the activity is
        // destroyed.
        fullScreenData.observe(activity, Observer { refreshState() })
        // Only hides the button; a later refreshView can still show it if canApplyHandUp holds.
        if (!enterClassModel.isOpenVideo) {
            view.setVisible(false)
        }
    }

    /**
     * Teachers and comperes always get false. Others need audio permission, an idle interact
     * state, not being the master, no active call, hand-up open in the room and a started live. If
     * any one fails, the button is hidden.
     */
    private fun canApplyHandUp(): Boolean {
        if (!enterClassModel.isTeacher && !isCompere()) {
            // The activity must implement IKeeper, otherwise this cast throws.
            val isNotMaster: Boolean = !(activity as IKeeper).getKeeper().isMaster()
            // A missing state bar presenter counts as not being in a call.
            val isConnectTel = stateBarGetter.getStateBarPresenter()?.isInteractive() ?: false //是否已在通话中.
            return (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && RoomInteractStateSupplier.isIdle() && isNotMaster && !isConnectTel
                    && InteractNeRoomSupplier.isHandUp() && LiveStatusSupplier.isLiveStarted())
        }
        return false
    }

    private val applyListener: OnWorkflowListener = object : OnWorkflowListener() {

        // The button is re-enabled on failure but stays visible, so the user can try again.
        override fun onFailedInUiThread(json: JSONObject?, code: Int, msg: String?) {
            super.onFailedInUiThread(json, code, msg)
            view.setEnable(true) //刷新申请按键的可用性
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            view.setVisible(false)
            view.setEnable(true) //刷新申请按键的可用性
            callback.onHandUpSuccess()
        }
    }

    private fun isCompere(): Boolean {
        return RoomCompereSupplier.isCompere
    }

    private fun isFullScreen(): Boolean {
        return fullScreenData.isFullScreen()
    }

    /**
     * Example: when not full screen, the style is STYLE_HALFLINK whatever the courses. In full
     * screen, link courses give STYLE_VIDEO and no link courses give STYLE_FULL.
     */
    private fun refreshView() {
        view.setHandUpStyle(
                when {
                    !isFullScreen() -> HandUpContract.STYLE_HALFLINK
                    enterClassModel.hasLinkCourses(activity) -> HandUpContract.STYLE_VIDEO
                    else -> HandUpContract.STYLE_FULL
                })
        view.setVisible(canApplyHandUp())
        view.bringToFront()
    }

    /**
     * 改变举手开关
     */
    private fun switchHandUp(isOpen: Boolean) {
        // Stored as 2 for open and 1 for closed, matching the value tested in handleMessage.
        InteractNeRoomSupplier.getRoom().handup = if (isOpen) 2 else 1
        refreshView()
        EventBusUtils.post(if (isOpen) TeacherInterActState.OPENHANDUP else TeacherInterActState.CLOSEHANDUP)
    }


    override fun refreshState() {
        refreshView()
    }

    override fun onHandUpClick() {
        // When interaction is disabled, the click does nothing and the button keeps its enabled
        // state.
        if (enterClassModel.isDisableInteract()) return

        // Stays disabled until applyListener reports success or failure. The sticky InteractMode
        // posted next also reaches subscribers that register later.
        view.setEnable(false) // 举手按钮临时禁用
        EventBusUtils.postSticky(InteractMode(true))
        InteractWorkFlow(
                true,
                activity,
                enterClassModel,
                1,
                applyListener)
                .execute()

    }

    override fun hideView() {
        view.setVisible(false)
    }

    override fun handleMessage(data: JSONObject) {
        // Unknown or missing types match no branch and do nothing.
        val msgType = data.optString("type", "")
        when (msgType) {
            "pause_live", "set_compere" -> {
                view.setVisible(false)
            }
            "cancel_compere" -> {
                refreshView()
            }
            "switch_handup", "switch_room" -> {
                val handup = SJ.getInt(data, "handup")
                // Any handup value other than 2 closes hand-up.
                switchHandUp(2 == handup)
            }
        }
    }

}
