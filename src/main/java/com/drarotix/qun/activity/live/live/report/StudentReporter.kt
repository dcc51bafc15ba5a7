/*
 * Acknowledges host_interact messages of types 1 and 4, then later reports whether the interaction
 * succeeded. reportHostInteract stores the accepted payload in lastPayload before posting a type 0
 * acknowledgement. reportInteractResult posts 10 or -10 for that stored interact id, so it has to
 * follow a matching host message. lastPayload lives in the object for the whole process, and each
 * newer type 1 or 4 payload replaces it.
 */
package com.drarotix.qun.activity.live.live.report

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.Payload
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

object StudentReporter {
    /**
     * Never cleared, so a result call always refers to the most recent type 1 or 4 payload.
     */
    private var lastPayload: Payload? = null

    // 通用请求模板
    private fun buildAckRequest(live: EnterClassBean): ApiEnqueue.Builder {
        return ApiEnqueue.Builder("/v1/live/interact_acknowledgement").apply {
            addLong("qid", live.qunId)
            addLong("course_id", live.courseId)
            addLong("chapter_id", live.chapterId)
            addString("token", live.token)
        }
    }

    @JvmStatic
    fun reportHostInteract(activity: BaseActivity, bean: EnterClassBean, payload: Payload?) {
        payload ?: return
        if (payload.type != "host_interact") {
            return
        }
        val type = payload.interactType
        when (type) {
            1 -> {
                // Stored before sending so the result can name this interact id.
                lastPayload = payload
                sendInteractAckType1(activity, bean, payload.interactId)
            }
            4 -> {
                lastPayload = payload
                sendInteractAckType4(activity, bean, payload.interactId)
            }
        }
    }

    private fun sendInteractAckType4(activity: BaseActivity, live: EnterClassBean, interactId: Long) {
        val builder = buildAckRequest(live)
        builder.addLong("interact_id", interactId)
        builder.addInt("type", 0)
        ApiWorkflow.request(activity, builder)
    }

    private fun sendInteractAckType1(activity: BaseActivity, live: EnterClassBean, interactId: Long) {
        val builder = buildAckRequest(live)
        builder.addLong("interact_id", interactId)
        builder.addInt("type", 0)
        ApiWorkflow.request(activity, builder)
    }

    // ================== 执行结果确认 ===================
    fun reportInteractResult(activity: BaseActivity?, bean: EnterClassBean, isSuccess: Boolean) {
        // Sends only when the stored payload has the same chapter as bean; a stored chapterId of
        // 12 with bean chapterId 13 sends nothing. A null activity also skips.
        if (lastPayload != null && bean.chapterId == lastPayload!!.chapterId) {
            activity ?: return
            val builder = buildAckRequest(bean)
            builder.addLong("interact_id", lastPayload!!.interactId)
            // Success sends 10 and failure sends -10.
            builder.addInt("type", if (isSuccess) 10 else -10)
            ApiWorkflow.request(activity, builder)
        }
    }
}
