/*
 * Sends a sign notification for one weibo id and, on success, broadcasts a NoticeFlag on EventBus
 * with 1, the weibo id and the qun id.
 */
package com.drarotix.qun.activity.notify.model

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.T
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SignNotify(private val wid: Long, private val qunId: Long) {

    fun sendSignNotify(activity: BaseActivity) {
        val builder = ApiEnqueue.Builder("/v1/weibo/sign_notify")
        builder.addLong("wid", wid)
        ApiWorkflow.request(activity, builder, workflowListener, true)
    }

    /**
     * Success means a non-empty JSON object whose errcode is 0; since optInt returns 0 for a
     * missing key, an object without errcode also counts.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (T.isNonEmptyJsonObject(json)) {
                if (json.optInt("errcode") == 0) {
                    EventBus.getDefault().post(NoticeFlag(1, wid, qunId))
                }
            }
        }
    }
}
