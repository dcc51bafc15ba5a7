/*
 * Fetches the online users of the live room and hands them to one callback. Sub-group changes seen
 * on the fragment's view lifecycle, and the start call, both trigger the request. Unlike the class
 * member list, qid always stays the main group and the sub-group goes in a separate field. The
 * listener builds an OnlineBean from the reply using the current live model and passes on its user
 * list.
 */
package com.drarotix.qun.activity.room.live.classroom

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.model.OnlineBean
import com.drarotix.qun.activity.room.supplier.RoomSubQunSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class ChatOnlineDatasourceImpl(
    private val fragment: BaseFragment
) : ILiveUsersDatasource {

    /**
     * Stays null until start runs, so replies that arrive earlier are ignored.
     */
    private var callback: ILiveUsersDatasource.ILiveUsersCallback? = null

    init {
        RoomSubQunSupplier.observeSubQun(fragment.viewLifecycleOwner) { subQunId ->
            loadOnlineUsers()
        }
    }

    override fun start(callback: ILiveUsersDatasource.ILiveUsersCallback) {
        this@ChatOnlineDatasourceImpl.callback = callback
        loadOnlineUsers()
    }

    private fun loadOnlineUsers() {
        val model = fragment.getLiveModel() ?: return
        val builder = ApiEnqueue.Builder("/v1/live/get_online_user_list")
        builder.addLong("qid", model.qunId)
        val subQunId = RoomSubQunSupplier.getSubQunId()
        // The sub-group id is added only when it is positive; otherwise only the main qid scopes
        // the list.
        if (subQunId > 0) {
            builder.addLong("sub_live_qid", subQunId)
        }
        // Course, chapter and token come from the same live model as qid, so all of them describe
        // one session.
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addInt("cap", 0)
        builder.addInt("page", 1)
        // Only the first page of up to 500 users is requested.
        builder.addInt("limit", 500)
        ApiWorkflow.request(fragment, builder, listener, false)
    }

    private val listener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, code: Int, msg: String?) {
            super.onFailedInUiThread(json, code, msg)
            callback?.onUsersLoaded(false, null)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // If the live model is gone by the time the reply comes back, nothing is reported.
            val model = fragment.getLiveModel() ?: return
            val statData = OnlineBean(model, json)
            val list = statData.userList
            // A null user list sends no callback, while an empty list is still reported as
            // success.
            list?.let {
                callback?.onUsersLoaded(true, it)
            }
        }
    }
}
