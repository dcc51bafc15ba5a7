/*
 * Sends the student interact request for a class, built from the ids and token in EnterClassModel
 * plus the given type. After the base ApiWorkflow handles each outcome, success is forwarded to
 * the optional listener. A failure shows a toast only when type is 2.
 */
package com.drarotix.qun.activity.live.live

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.stat.StatBuilderEx
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

class InteractWorkFlow(
    requestAlert: Boolean,
    baseActivity: Activity,
    private val model: EnterClassModel,
    private val type: Int,
    private val listener: OnWorkflowListener?
) : ApiWorkflow(if (requestAlert) "" else null, false, baseActivity) {

    /**
     * The base execute runs first, and then pushCall hands the queued call to the base. Common
     * stat parameters are added only while liveActivity is non-null.
     */
    override fun execute() {
        super.execute()
        val builder = ApiEnqueue.Builder("/v1/live/student_interact")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addInt("type", type)
        liveActivity?.let { StatBuilderEx.appendCommonParams(it, builder) }
        val call = ApiEnqueue.enqueueRequest(builder, mCallback)
        pushCall(call)
    }

    /**
     * Only type 2 shows the cancel-failure toast; other types rely on the base handling alone.
     */
    override fun onFailedInUiThread(json: JSONObject, errorCode: Int, errorMsg: String) {
        super.onFailedInUiThread(json, errorCode, errorMsg)
        if (type == 2) {
            showErrorToast(R.string.str_live_interact_failed_cancel)
        }
    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
        listener?.onSuccessInUiThread(json)
    }

    /**
     * The toast is skipped when liveActivity is null.
     */
    private fun showErrorToast(resId: Int) {
        liveActivity?.run { ToastUtil.showToastRes(resId) }
    }
}
