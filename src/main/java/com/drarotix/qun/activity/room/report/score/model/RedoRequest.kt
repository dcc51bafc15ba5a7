/*
 * Cancels a user's score for an exam on the server and reports success through
 * callBack.onCancelled. Set callBack before calling cancelUserScore, or a success is dropped; the
 * listener overrides only onSuccess, so failures never reach callBack.
 */
package com.drarotix.qun.activity.room.report.score.model

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class RedoRequest(private val activity: BaseActivity) {

    var callBack: CallBack? = null

    private val requestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(t: ApiResponse) {
            callBack?.onCancelled()
        }
    }

    // 取消做题
    fun cancelUserScore(uid: Long, examId: Long) {
        val builder = ApiEnqueue.Builder("/v2/live/exam/user_score/cancel")
        builder.addLong("uid", uid)
        builder.addLong("exam_id", examId)
        ApiWorkflow.request(activity, builder, requestListener)
    }

    interface CallBack {
        fun onCancelled() // 做题被取消
    }
}
