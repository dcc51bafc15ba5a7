/*
 * Acknowledges student_interact messages by posting to /v1/live/interact_acknowledgement.
 * reportInteract filters first by message type and then by interact type. Only types 6 and 9
 * produce a request, and both carry the same fields with type 0. buildAckRequest adds the shared
 * session fields that every request carries.
 */
package com.drarotix.qun.activity.live.live.report

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.Payload
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

object SpeakerReporter {

    // 通用请求模板
    private fun buildAckRequest(live: EnterClassBean): ApiEnqueue.Builder {
        return ApiEnqueue.Builder("/v1/live/interact_acknowledgement").apply {
            addLong("qid", live.qunId)
            addLong("course_id", live.courseId)
            addLong("chapter_id", live.chapterId)
            addString("token", live.token)
        }
    }

    // 确认学生互动（类型 6、9）
    @JvmStatic
    fun reportInteract(activity: BaseActivity, bean: EnterClassBean, payload: Payload?) {
        // A null payload or any other message type sends nothing.
        payload ?: return
        if (payload.type != "student_interact") {
            return
        }
        // Any interactType other than 6 or 9 is dropped without a request.
        when (payload.interactType) {
            6 -> sendInteractAckType6(activity, bean, payload.interactId)
            9 -> sendInteractAckType9(activity, bean, payload.interactId)
        }
    }

    private fun sendInteractAckType6(activity: BaseActivity, live: EnterClassBean, interactId: Long) {
        val builder = buildAckRequest(live)
        builder.addLong("interact_id", interactId)
        builder.addInt("type", 0)
        ApiWorkflow.request(activity, builder)
    }

    // 确认互动（类型 9）
    private fun sendInteractAckType9(activity: BaseActivity, live: EnterClassBean, interactId: Long) {
        // Starts from the shared session fields, and the interact id and type are appended before
        // sending.
        val builder = buildAckRequest(live)
        builder.addLong("interact_id", interactId)
        builder.addInt("type", 0)
        ApiWorkflow.request(activity, builder)
    }
}
