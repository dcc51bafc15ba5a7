/*
 * Handles the end of a live lesson for one activity. On construction it reads the model's status
 * and, for 2 or 5, shows the ending UI at once. endLesson can be called directly or reached
 * through onPushControl on an "end_live" push. It ends any active interaction, stops the mix
 * player, shows the ending dialog, posts an EndLiveFlag and sets the shared live status to 2.
 * Masters get a finished dialog whose dismissal closes the activity; everyone else gets a grade
 * dialog.
 */
package com.drarotix.qun.activity.room.live.livedata

import android.app.Activity
import android.content.DialogInterface
import android.view.WindowManager
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.detail.widget.LiveFinishedDialog
import com.drarotix.qun.activity.live.detail.widget.LiveGradeDialog
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.live.mix.IGetMixPresenter
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

/**
 * 直播结束的管理类
 */
class LiveFinishManager(
    private val activity: BaseActivity,
    private var model: EnterClassModel
) {

    /**
     * Runs inside the constructor, so a dialog can appear before the caller holds the instance.
     */
    init {
        checkLiveStatus()
    }

    private fun checkLiveStatus() {
        val status = model.liveStatus
        val isFinished = status == 2 ||
                status == 5
        if (isFinished) {
            showFinished()
        }
    }

    private fun showGradeDialog() {
        // BadTokenException is caught so that showing a dialog against a window that is already
        // gone only prints a stack trace instead of crashing.
        try {
            LiveGradeDialog(activity, model).show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    /**
     * 助教结束直播 | 老师操作结束直播
     */
    private fun showFinishedDialog() {
        try {
            val dialog = LiveFinishedDialog(activity)
            dialog.setOnDismissListener { onDialogDismissed(it) }
            // showFinishedState is applied only when day is zero or negative; for a positive day
            // the dialog keeps its default state.
            if (model.day <= 0) {
                dialog.showFinishedState()
            }
            // This flag carries no ids. After endLesson a master also gets the id-carrying flag
            // from postEndLiveFlag, so two EndLiveFlag events are posted.
            EventBusUtils.post(EndLiveFlag())
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    /**
     * Every dismissal of the finished dialog sets RESULT_OK and finishes the activity.
     */
    private fun onDialogDismissed(it: DialogInterface) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * 给页面通知直播结束
     */
    private fun postEndLiveFlag() {
        val endLiveFlag = EndLiveFlag()
        endLiveFlag.liveId = model.qunId.toString()
        endLiveFlag.notice = model.chapterId.toString()
        EventBusUtils.post(endLiveFlag)
    }

    /**
     * 老师：结束课程
     * 非老师：课堂已结束
     */
    private fun showFinished() {
        logMessage(" showFinished isMaster=${model.isMaster} ")
        if (model.isMaster) {
            showFinishedDialog()
        } else {
            showGradeDialog()
        }
    }

    //region 结束相关

    private fun stopMixPlayer() {
        // Only activities implementing IGetMixPresenter have a mix player to stop; a null
        // presenter is skipped.
        if (activity is IGetMixPresenter) {
            val presenter = activity.getMixPresenter()
            presenter?.stop()
        }
    }

    /**
     * 结束直播
     */
    fun endLesson() {
        logMessage(" endLesson ")
        // The interaction-end broadcast and the player stop happen before the dialog and the flag;
        // the shared status is written last.
        if (RoomInteractStateSupplier.isActiveState()) {
            // 广播结束互动
            EventBusUtils.post(RoomAction(10, "endLesson"))
        }
        stopMixPlayer()
        showFinished()
        postEndLiveFlag()
        // Assigning value uses setValue, so endLesson must run on the main thread. Status 2 is one
        // that checkLiveStatus treats as finished.
        LiveStatusSupplier.statusLiveData.value = 2
    }

    fun logMessage(text: String) {
        activity.log2sd(" LiveFinishManager $text ")
    }

    fun onPushControl(jsonObject: JSONObject): Boolean {
        // A missing type reads as the empty string and gives false; true means the push was
        // consumed here.
        if (jsonObject.optString("type", "") == "end_live") {
            logMessage(" onPushControl end_live ")
            endLesson()
            return true
        }
        return false
    }

    //endregion
}
