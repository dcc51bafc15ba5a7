/*
 * Sends one request that names a user, by suid, to the interact main screen endpoint, taking
 * group, course, chapter and token from the given EnterClassBean. When the server answers with
 * success on the UI thread, it posts an InviteType with code 11 for that user and then hands the
 * same id to CanvasUtils as the main canvas.
 */
package com.drarotix.qun.activity.room.interact.datasource

import android.app.Activity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class HostInteractMainWorkFlow(activity: Activity, private val model:EnterClassBean, private val suid: String) : ApiWorkflow(null, false, activity) {
    override fun execute() {
        super.execute()
        val builder= ApiEnqueue.Builder("/v1/live/set_interact_main_screen")
        builder.addLong("qid",model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id",model.chapterId)
        builder.addString("token",model.token)
        builder.addString("suid", suid)
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
        EventBusUtils.post(InviteType(suid,11))
        // suid must parse as a Long; otherwise toLong throws after the event has already been
        // posted.
        CanvasUtils.setMainCanvas(suid.toLong())
    }
    
}
