/*
 * Keeps an in-memory list of virtual backgrounds in step with the server and notifies Callback
 * after each change. loadList replaces the list with the server's copy. insertBackground puts a
 * placeholder at the front at once and reloads after the save succeeds. deleteBackground removes
 * an item locally only after the server confirms. Requests are sent only while the fragment is
 * attached to an activity, which must be a BaseActivity.
 */
package com.drarotix.qun.activity.room.live.virtual

import androidx.fragment.app.Fragment
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class VirtualDataSourceImpl(
    private val fragment: Fragment, private val callback: Callback
) {
    private val items = ArrayList<BackgroundBean>()

    private val listListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(model: ListResponse) {
            model.bg_list?.let {
                // The list is replaced only when bg_list is present; a response without it leaves
                // items unchanged.
                items.clear()
                items.addAll(it)
                callback.onDataChanged()
            }
        }
    }

    private val insertListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            loadList()
        }
    }

    private val deleteListener = object : BaseOnApiModelListener<ApiResponse>() {
        // Holds a single id, so a response applies to whatever the most recent deleteBackground
        // call set.
        private var targetId = 0
        override fun onSuccess(model: ApiResponse) {
            items.removeIf { it.id == targetId }
            callback.onDataChanged()
        }

        fun setTargetId(id: Int) {
            this.targetId = id
        }
    }

    /**
     * Returns the live list itself, so callers see later changes.
     */
    fun getItems() = items
    fun isLimitReached(): Boolean {
        var count = 0
        items.forEach {
            if (it.is_sys != 1) {
                ++count
                // Returns true once 30 user-added items are counted; system items (is_sys == 1)
                // are skipped, so 29 user items plus any number of system ones gives false.
                if (count >= 30) {
                    return true
                }
            }
        }
        return false
    }

    fun loadList() {
        val builder = ApiEnqueue.Builder("/v2/virtual/background/list")
        fragment.activity?.let {
            ApiWorkflow.request(it as BaseActivity, builder, listListener, false)
        }
    }

    fun deleteBackground(id: Int) {
        val builder = ApiEnqueue.Builder("/v2/virtual/background/delete")
        builder.addInt("id", id)
        deleteListener.setTargetId(id)
        fragment.activity?.let {
            ApiWorkflow.request(it as BaseActivity, builder, deleteListener, true)
        }
    }

    fun insertBackground(fileId: String) {
        // A placeholder with id -1 shows the image at once; after a successful save, the reload
        // replaces the whole list.
        items.add(0, BackgroundBean(-1, fileId, 0))
        callback.onDataChanged()

        val builder = ApiEnqueue.Builder("/v2/virtual/background/save")
        builder.addString("fileid", fileId)
        fragment.activity?.let {
            ApiWorkflow.request(it as BaseActivity, builder, insertListener, true)
        }
    }

    interface Callback {
        fun onDataChanged()
    }
}
