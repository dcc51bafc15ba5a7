/*
 * Gathers the helpers the repair presenters call: setting and reading a repair flag on an Intent,
 * checking for missing recording permissions, sending leave-class and enter-class requests through
 * ApiWorkflow, and logging to both Logcat and SdLogUtils under one tag.
 */
package com.drarotix.qun.activity.room.repair

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener

object RepairUtils {
    /**
     * Both helpers use the "repair" extra key, so changing the key in one means changing it in the
     * other.
     */
    fun markRepairIntent(intent: Intent) {
        intent.putExtra("repair", true)
    }

    fun isRepairIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra("repair", false)
    }

    /**
     * Returns true when a live class lacks microphone permission, or lacks camera permission
     * unless it is audio-only; replay and recorded courses never need either. The do-while(false)
     * is only a block that break can leave, falling through to false.
     */
    fun needsPermission(activity: BaseActivity, model: EnterClassModel): Boolean {

        do {
            if (model.isReplayOrRecordCourse()) break
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return true
            }
            if (model.isAudioLive()) break
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        } while (false)

        return false
    }

    fun leaveClass(activity: BaseActivity, model: EnterClassModel, listener: OnWorkflowListener) {
        // With an empty token no request is sent and the listener is never called, so a caller
        // waiting on it only hears back through its own timeout.
        if (model.token.isEmpty()) return

        val builder = ApiEnqueue.Builder("/v1/live/leave_class")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        ApiWorkflow.request(activity, builder, listener, false,false,false)
    }

    fun enterClass(activity: BaseActivity, model: EnterClassModel, listener: OnWorkflowListener) {
        val builder1 = EnterClassUtil.requestEnterClass(LessonParams(model.courseId, model.chapterId, model.qunId))
        ApiWorkflow.request(activity, builder1, listener, false)
    }

    fun log(text: String) {
        val title = "Resetter"
        Log.d(title, " $text")
        SdLogUtils.d(title, "\r\n $text")
    }
}
