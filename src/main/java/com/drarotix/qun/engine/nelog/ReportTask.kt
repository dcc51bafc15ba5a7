/*
 * Sends one serialized log array to the interaction-report endpoint, together with the device
 * model and the OS name. On failure, the reporter's marks are cleared so the same entries go out
 * on the next report. On success, the reporter removes the entries the batch covered.
 */
package com.drarotix.qun.engine.nelog

import android.os.Build
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import org.json.JSONObject

class ReportTask(
    activity: BaseActivity,
    private val logList: String
) : ApiWorkflow(null, false, false, activity, null) {

    override fun execute() {
        super.execute()

        // When liveActivity is null, no request is made and neither callback runs. The reporter
        // then waits out its one-minute gap before trying again.
        if (liveActivity == null) return

        val builder = ApiEnqueue.Builder("/v1/tool/interact_report")
        builder.addString("log_list", logList)
        builder.addString("device_model", Build.MODEL)
        builder.addString("os_name", System.getProperty("os.name") ?: "os_none")
        val b = ApiEnqueue.enqueueRequest(builder, mCallback)
        pushCall(b)
    }

    override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
        super.onFailedInUiThread(json, errCode, errMsg)
        NeLogReporter.resetLastReported()
    }

    override fun onSuccessInBackground(json: JSONObject) {
        super.onSuccessInBackground(json)
        // This runs on a background thread. onReportSucceeded takes the pendingLogs lock itself.
        NeLogReporter.onReportSucceeded()
    }

}
