/*
 * Loads every member of the live room's group, or of the selected sub-group, and passes them to
 * one callback as LiveUserBean objects. The init block ties a sub-group observer to the fragment's
 * view lifecycle, so the object must be built while that view exists. Each sub-group change
 * repeats the request, and start stores the callback before the first request. Both paths run
 * through loadUsers, and the shared listener turns the reply into the callback's result.
 */
package com.drarotix.qun.activity.room.live.classroom

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.supplier.RoomSubQunSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class ChatClassDatasourceImpl(
    private val fragment: BaseFragment
) : ILiveUsersDatasource {

    /**
     * Null until start runs, so a reply that comes back before then is dropped.
     */
    private var callback: ILiveUsersDatasource.ILiveUsersCallback? = null

    private val listener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, code: Int, msg: String?) {
            super.onFailedInUiThread(json, code, msg)
            // A failure reports false with a null list so the caller can tell it apart from an
            // empty success.
            callback?.onUsersLoaded(false, null)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // When "user_list" is missing, the method returns without calling the callback, so the
            // caller hears nothing for that reply.
            val arrMember = json.optJSONArray("user_list") ?: return
            val list = ArrayList<LiveUserBean>()
            var i = 0
            val len = arrMember.length()
            while (i < len) {
                val item = arrMember.optJSONObject(i)
                list.add(LiveUserBean(item))
                i++
            }
            callback?.onUsersLoaded(true, list)
        }
    }

    init {
        RoomSubQunSupplier.observeSubQun(fragment.viewLifecycleOwner) { subQunId ->
            loadUsers()
        }
    }

    override fun start(callback: ILiveUsersDatasource.ILiveUsersCallback) {
        this@ChatClassDatasourceImpl.callback = callback
        loadUsers()
    }

    private fun loadUsers() {
        // Without a live model no request is sent and the callback is never called.
        val model = fragment.getLiveModel() ?: return
        val builder = ApiEnqueue.Builder("/v1/live/get_all_user_list")
        val subQunId = RoomSubQunSupplier.getSubQunId()
        // A positive sub-group id wins; for example, subQunId 0 sends model.qunId instead.
        builder.addLong("qid", if (subQunId > 0) subQunId else model.qunId)
        builder.addInt("page", 1)
        // Only page 1 is asked for, so at most 500 users arrive.
        builder.addInt("limit", 500)
        ApiWorkflow.request(fragment, builder, listener, false)
    }
}
