/*
 * Starts a live-room repair for one host activity. When a reset request arrives, it checks the
 * network and asks for confirmation if the room is in its active interaction state. It then stops
 * the interaction video and related presenters and shows RepairStartDialogFragment. It records
 * that a repair has started and holds a lesson model set from outside, which openMajorVideo uses
 * to relaunch the major video screen.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.room.eventbus.ResetActionFlag
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.live.MajorVideoActivity
import com.drarotix.qun.activity.room.live.speaker.FinishClassBarContract
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog

@StabilityInferred(parameters = 0)
class RepairStarter(
    private val activity: BaseActivity,
    private val dataId: Int,
    private val isLiving: Boolean,
    private val interactPresenter: LiveRoomContract.IInteractPresenter?,
    private val hostStateBarPresenter: HostStateBarContract.IPresenter?,
    private val actorListHandler: ActorListEventHandler?,
    private val finishClassBarPresenter: FinishClassBarContract.IPresenter?
) {
    /**
     * Only ever set to true in this class; nothing here clears it.
     */
    private var repairing: Boolean = false
    private var enterClassModel: EnterClassModel? = null

    private fun showConfirmDialog(view: View) {
        val builder = MyAlertDialog.Builder(activity)
        // When there is more than one actor video, the confirmation uses the interact variant of
        // the message.
        val message = if (!ActorVideoDataSource.hasMoreThanOne()) {
            R.string.room_reset_confirm
        } else {
            R.string.room_reset_confirm_interact
        }
        builder.setMessage(message)
        // Cancel re-enables the view that raised the request and closes the dialog without
        // repairing.
        builder.setNegativeButton(R.string.str_cancel) { d, _ ->
            view.isEnabled = true
            d?.dismiss()
        }
        builder.setPositiveButton(R.string.str_ok) { _, _ ->
            startRepair()
        }
        builder.create().show()
    }

    private fun startRepair() {
        repairing = true
        // The actor list is disabled for the repair; nothing in this class enables it again.
        actorListHandler?.setEnabled(false)
        if (RoomInteractStateSupplier.isActiveState()) { // 正在上课
            // Active state: the class is paused and the host state bar presenter destroyed before
            // video stops. The dialog gets isLiving true, which sets liveStatus 1 on the
            // re-entered model.
            finishClassBarPresenter?.pauseClass()
            hostStateBarPresenter?.onDestroy()
            interactPresenter?.stop() // 停止视频
            RepairStartDialogFragment.show(activity, dataId, true)
        } else {
            interactPresenter?.stop() // 停止视频
            RepairStartDialogFragment.show(activity, dataId, false)
        }
    }

    fun isRepairing(): Boolean {
        return repairing
    }

    /**
     * Does nothing until setEnterClassModel supplies a non-null model; it passes the constructor's
     * isLiving, not the active-state flag given to the dialog.
     */
    fun openMajorVideo() {
        enterClassModel?.apply {
            MajorVideoActivity.launchWithReset(activity, this, isLiving)
        }
    }

    fun onResetAction(flag: ResetActionFlag) {
        // Flags meant for another activity are ignored.
        if (flag.activity != activity) {
            return
        }

        val isNetworkAvailable = NetworkStateUtils.isNetworkAvailable(activity)
        if (!isNetworkAvailable) { //无网络
            ToastUtil.show(R.string.repair_network)
            return
        }

        // Confirmation is needed only in the active state; otherwise the repair starts at once.
        if (RoomInteractStateSupplier.isActiveState()) { //已上课
            showConfirmDialog(flag.view)
        } else {
            startRepair()
        }
    }

    fun setEnterClassModel(enterClassModel: EnterClassModel?) {
        this.enterClassModel = enterClassModel
    }
}
