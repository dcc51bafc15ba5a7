/*
 * Sends a switch_handup request whose value comes from a boolean, then mirrors the result locally.
 * By default handup is the stored hand-up flag, read when the workflow is built. startWithRoom
 * instead forces true and passes no suid, activity or listener. On success the stored flag becomes
 * the opposite of handup, the listener is told, and two TeacherInterActState events are posted.
 */
package com.drarotix.qun.activity.room.interact.datasource

import android.app.Activity
import com.drarotix.qun.activity.room.IRoom
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

/**
 *  描述：切换举手状态
 **/
class SwitchHandupWorkFlow(suid:String?,
                           activity: Activity?,
                           private val model: IRoom,
                           private val listener: OnWorkflowListener?,
                           private val handup: Boolean = InteractNeRoomSupplier.isHandUp()):ApiWorkflow(suid,false,activity){

    companion object{
        fun startWithRoom(model:IRoom){
            val workflow = SwitchHandupWorkFlow(null,null, model,null,true)
            workflow.execute()
        }

    }

    override fun execute() {
        super.execute()
        val builder= ApiEnqueue.Builder("/v1/live/switch_handup")
        builder.addLong("qid",model!!.qunId)
        builder.addLong("course_id", model!!.courseId)
        builder.addLong("chapter_id",model!!.chapterId)
        builder.addString("token",model!!.token)
        // Example: a stored flag of true gives handup true, which sends 1 and stores false on
        // success; false sends 2 and stores true.
        builder.addInt("handup", when(handup) { true ->  1  else ->  2 } )
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))

    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
        InteractNeRoomSupplier.setHandUp(!handup)
        listener?.onSuccessInUiThread(json)

        // Both events are posted after the listener returns, in order: 2 then 10 when handup is
        // true, 1 then 11 otherwise.
        if (handup) {
            EventBusUtils.post(TeacherInterActState(2))
            EventBusUtils.post(TeacherInterActState(10))
        } else {
            EventBusUtils.post(TeacherInterActState(1))
            EventBusUtils.post(TeacherInterActState(11))
        }

    }

}
