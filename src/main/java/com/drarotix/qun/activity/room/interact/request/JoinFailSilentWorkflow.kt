/*
 * Sends one enter_interact request for a class entry and keeps a single static slot for a request
 * to send later. Callers store a model and reason with savePending. createFromPending then builds
 * a workflow from that pair and always empties the slot, so each saved pair yields at most one
 * workflow. execute posts the ids, token, interact status and push uid through ApiEnqueue with the
 * inherited callback.
 */
package com.drarotix.qun.activity.room.interact.request

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.event.JoinReason
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class JoinFailSilentWorkflow(
    private val model: EnterClassModel,
    private val interactStatus: Int,
    private val pushUid: Long
) : ApiWorkflow(null, null) {

    override fun execute() {
        val builder = ApiEnqueue.Builder("/v1/live/enter_interact").apply {
            putLong("qid", model.qunId)
            putLong("course_id", model.courseId)
            putLong("chapter_id", model.chapterId)
            putString("token", model.token)
            putInt("interact_status", interactStatus)
            putLong("push_uid", pushUid)
        }
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    companion object {
        /**
         * The slot is shared by all callers, and a second savePending before createFromPending
         * overwrites the first pair.
         */
        private var pendingModel: EnterClassModel? = null
        private var pendingReason: JoinReason? = null

        fun savePending(model: EnterClassModel, reason: JoinReason) {
            pendingModel = model
            pendingReason = reason
        }

        // 取出暂存的请求并清空，类型为 2 时按 0 上报
        fun createFromPending(): JoinFailSilentWorkflow? = try {
            if (pendingModel == null || pendingReason == null) {
                null
            } else {
                JoinFailSilentWorkflow(
                    pendingModel!!,
                    if (pendingReason!!.type == 2) 0 else pendingReason!!.type,
                    pendingReason!!.uid
                )
            }
        } finally {
            // The finally block also runs when null is returned, so the slot is always empty
            // afterwards.
            pendingModel = null
            pendingReason = null
        }
    }

}
