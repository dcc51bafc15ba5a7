/*
 * Asks for confirmation before leaving the lesson, then pauses the live on the server.
 * showLeaveDialog shows a cancel/ok dialog. Confirming dismisses it, posts RoomAction(10,
 * "on_back") on the event bus, sends the pause request and starts SwitchHandupWorkFlow with the
 * same live model. The request listener holds the activity weakly. On success or error it calls
 * ChangeRoomFragment.finishIfPresent if the activity is still reachable.
 */
package com.drarotix.qun.activity.room.live.utils

import android.content.DialogInterface
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.model.ResponseHandoutListBean
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.outline.ChangeRoomFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.lang.ref.WeakReference

object PauseLeaveUtils {

    private fun pauseLive(activity: BaseActivity) {
        // Without a live model, nothing is sent and the hand-up workflow is not started, although
        // the on_back event has already been posted by then.
        val model = activity.getLiveModel() ?: return
        val builder = ApiEnqueue.Builder("/v1/live/pause_live")
        builder.addLong("qid",model.qunId)
        builder.addLong("course_id",model.courseId)
        builder.addLong("chapter_id",model.chapterId)
        builder.addString("token",model.token)
        ApiWorkflow.request(activity, builder, PauseListener(activity))
        // Runs as soon as request() returns and does not wait for the pause result.
        SwitchHandupWorkFlow.startWithRoom(model)
    }

    fun showLeaveDialog(activity: BaseActivity) {
        FinishAlertDialog.Builder(activity)
            .setMessage(R.string.prompt_speaker_leave_lesson)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.str_ok) { di, which -> onLeaveConfirmed(activity, di, which) }
            .create()
            .show()
    }

    /**
     * The button index is not used; any positive click leads to the same steps.
     */
    private fun onLeaveConfirmed(activity: BaseActivity, dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()
        // The event goes out before the pause request is built.
        EventBusUtils.post(RoomAction(10, "on_back"))
        pauseLive(activity)
    }

    private class PauseListener(activity: BaseActivity) : BaseOnApiModelListener<ResponseHandoutListBean>() {
        /**
         * A cleared reference turns the finish step into a no-op, while the error path still runs
         * the base handling through super.
         */
        private val activityRef = WeakReference(activity)
        override fun onErrorMessage(bean: ResponseHandoutListBean?, errorCode: Int, errorMsg: String?) {
            super.onErrorMessage(bean, errorCode, errorMsg)
            activityRef.get()?.let { ChangeRoomFragment.finishIfPresent(it) }
        }
        override fun onSuccess(response: ResponseHandoutListBean) {
            activityRef.get()?.let { ChangeRoomFragment.finishIfPresent(it) }
        }
    }
}
