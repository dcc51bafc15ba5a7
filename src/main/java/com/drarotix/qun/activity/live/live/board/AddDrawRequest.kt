/*
 * Sends one whiteboard draw to the server's add_board_msg endpoint and, on success, stores the
 * sequence number the server returns on that draw. The draw is held only weakly. If it has been
 * collected before send() runs, nothing is sent; if it is collected before the reply, the seq is
 * dropped.
 */
package com.drarotix.qun.activity.live.live.board

import com.google.gson.Gson
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import java.lang.ref.WeakReference
import org.json.JSONObject

class AddDrawRequest(val weakReference: WeakReference<DrawObject>){

    private val mAddDrawListener = object : OnWorkflowListener(){
        override fun onSuccessInUiThread(json: JSONObject) {
            // The seq that the server returns in "history" is written back onto the draw, then
            // FlagDrawObject.postFlagDrawEvent() is called; 0 is used when seq is missing.
            val struct = json.optJSONObject("history")
            // A reply without a history object leaves the draw unchanged and posts no event.
            if (struct != null){
                val seq = struct.optInt("seq",0)
                weakReference.get()?.let { draw ->
                    draw.seq= seq
                    FlagDrawObject.postFlagDrawEvent()
                }
            }
        }
    }

    fun send(baseActivity: BaseActivity, bean: EnterClassBean) {
        weakReference.get()?.let { drawObject ->
            run {
                val builder = ApiEnqueue.Builder("/v1/live/add_board_msg")
                // Course ids and token come from the bean; type and slice_id come from the draw.
                builder.addLong("qid", bean.qunId)
                builder.addLong("course_id", bean.courseId)
                builder.addLong("chapter_id", bean.chapterId)
                builder.addString("token", bean.token)
                builder.addString("type", drawObject.type)
                builder.addInt("slice_id", drawObject.slice_id) //当前画板对象的id
                // Only brush strokes add style and points; undo and other types send just the
                // common fields.
                when (drawObject.type) {
                        "brush" -> {
                            builder.addString("line_color", drawObject.line_color)
                            builder.addInt("line_width", drawObject.line_width)
                            val gson = Gson()
                            // The point list is serialized to a JSON string with Gson and sent as
                            // one parameter.
                            val point_list = gson.toJson(drawObject.pointList)
                            builder.addString("point_list", point_list)
                        }
                        "undo" -> {
                        }
                        else -> {
                        }
                }
                ApiWorkflow.request(baseActivity, builder, mAddDrawListener, false)
            }
        }
    }
}
