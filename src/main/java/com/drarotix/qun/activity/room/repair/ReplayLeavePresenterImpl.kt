/*
 * Repairs a replay by leaving the class, entering it again and relaunching ReplayActivity with the
 * new class data. run checks permissions, shows the repairing step and starts the timer before
 * sending leave; either leave outcome leads to reenterClass, whose success stores a new
 * EnterClassModel and starts the new activity. The failed flag, set by onFailed after a request
 * error, a missing live_class or a timeout, keeps later steps from going on.
 */
package com.drarotix.qun.activity.room.repair

import android.content.Intent
import android.os.Parcelable
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isOrderAudio
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.replay.ReplayActivity
import com.drarotix.qun.activity.room.replay.ReplayParams
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class ReplayLeavePresenterImpl(private val activity: BaseActivity,
                               private var params: ReplayParams,
                               private val view: RepairContract.IView) : RepairContract.IPresenter {

    /**
     * Null until a reenter response with live_class arrives, so restartReplay does nothing before
     * then.
     */
    private var model: EnterClassModel ?= null
    /**
     * Once true it stays true; reenterClass and the reenter success handler check it to skip
     * further work.
     */
    private var failed = false
    private val timeouter: Timeouter

    init {
        // A timeout is handled exactly like a request error, through onFailed.
        timeouter = Timeouter(activity.window.decorView, object : Timeouter.ICallback {
            override fun onTimeout() {
                onFailed()
            }
        })

        view.setPresenter(this)
    }

    override fun canLeave(): Boolean {
        return true
    }

    override fun openChat() {
        JumpPersonChatUtil.openCourseCardChat(activity, params.model)
    }

    override fun onFailed() {
        failed = true
        timeouter.stop()
        view.showFailed()
    }

    override fun onSucceed() {
        log("Error: onSucceed NOT work")
    }

    override fun run() {

        log("run")
        // Missing permissions go straight to the failure panel without starting the timer or
        // sending any request.
        if (RepairUtils.needsPermission(activity, params.model)) {
            view.showFailed()
            return
        }

        view.showRepairing()
        timeouter.start()

        RepairUtils.leaveClass(activity, params.model, leaveListener)
    }

    private fun startReplayActivity(model: EnterClassModel) {
        val intent = Intent(activity, ReplayActivity::class.java)
        EnterClassUtil.putEnterClassModel(intent, model)

        intent.putExtra("ChapterItem", params.chapterItem)
        if (model.isOrderAudio()) {
            // The list is attached only for order-audio classes whose list is non-empty.
            if (!params.list.isNullOrEmpty()) {
                @Suppress("UNCHECKED_CAST")
                intent.putParcelableArrayListExtra("List", params.list as ArrayList<out Parcelable>)
            }
        }
        RepairUtils.markRepairIntent(intent)
        activity.startActivity(intent)
        // The current activity finishes 2000 ms after the new one is launched, not at once.
        activity.window.decorView.postDelayed({activity.finish()}, 2000)
    }

    fun restartReplay() {
        log("onRestart")
        model?.let {
            startReplayActivity(it)
        }
    }

    private fun reenterClass() {
        log("reenterClass isFailed=$failed")
        if (failed) return

        // start drops any pending check, so the enter step's count begins again at zero.
        timeouter.start()
        RepairUtils.enterClass(activity, params.model, reenterListener)
    }

    private fun handleReenterResult(json: JSONObject) {
        val liveClass = json.optJSONObject("live_class")
        if (liveClass != null) {
            // The old token is cleared so a later leaveClass on the old model sends nothing.
            params.model.token = ""
            model = EnterClassModel(liveClass)
            // The new model is stored under the id returned by
            // EnterClassSupplierUtils.maxActiveId.
            val cid = EnterClassSupplierUtils.maxActiveId()
            RoomDataSupplier.putModel(cid, model!!)

            view.showLeaving()
            timeouter.stop()

            restartReplay()

            log("reset")
        } else {
            onFailed()
        }
    }

    private val leaveListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Success clears the token and failure keeps it, but reentry is tried either way.
            params.model.token = ""
            reenterClass()
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            reenterClass()
        }
    }

    private val reenterListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // A response arriving after the repair has already failed is ignored.
            if (!failed) {
                handleReenterResult(json)
            }
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            onFailed()
        }
    }

    companion object {
        fun log(text: String) {
            RepairUtils.log("replay leave $text")
        }
    }
}
