/*
 * Sends a request that makes the given participant the main screen of a live class, identified by
 * the class's qunId, courseId, chapterId and token. On success it posts an InviteType event
 * carrying the participant's suid on EventBus.
 */
package com.drarotix.qun.activity.live.interact

import android.app.Activity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class HostInteractMainWorkFlow(activity: Activity, model: EnterClassBean, suid: String) : ApiWorkflow(null, false, activity) {

    private val enterClass: EnterClassBean = model
    private val suid: String

    init {
        this.suid = suid
    }

    override fun execute() {
        super.execute()

        val builder = ApiEnqueue.Builder("/v1/live/set_interact_main_screen")
        builder.put("qid", enterClass.qunId)
        builder.put("course_id", enterClass.courseId)
        builder.put("chapter_id", enterClass.chapterId)
        builder.putString("token", enterClass.token)
        builder.putString("suid", suid)
        pushCall(ApiEnqueue.request(builder, mCallback))
    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
        // Posted only after the parent's success handling has run.
        EventBusUtils.post(InviteType(suid, 11))
    }
}
