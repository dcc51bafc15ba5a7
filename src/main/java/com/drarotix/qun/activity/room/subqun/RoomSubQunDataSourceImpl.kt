/*
 * Keeps a room's SubQunBean list and the id of the chosen entry. The list is seeded from
 * InteractVirtualFragment.getSubQunList() and replaced when a loadSubQuns response arrives.
 * selectedSubQun resolves the stored id against whatever list is current at the time it is read.
 * selectSubQun changes the id and then runs callback.
 */
package com.drarotix.qun.activity.room.subqun

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.live.virtual.InteractVirtualFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import java.lang.ref.WeakReference

class RoomSubQunDataSourceImpl(activity: BaseActivity) {

    val subQuns = ArrayList<SubQunBean>()

    /**
     * Properties initialize in declaration order, and this block uses only subQuns, which is
     * declared above it.
     */
    init {
        val data = InteractVirtualFragment.getSubQunList()
        if (data != null) {
            subQuns.clear()
            subQuns.addAll(data)
        }
    }

    /**
     * Only two or more entries count, and SelectSubQunMgr opens its popup only then.
     */
    val hasMultipleSubQuns: Boolean
        get() = subQuns.size > 1
    val selectedSubQun: SubQunBean?
        get() = findSubQunById(selectedId)

    fun findSubQunById(id: Long): SubQunBean? {
        for (bean in subQuns) {
            if (bean.id == id) {
                return bean
            }
        }
        return null
    }

    private val activityRef = WeakReference(activity)

    fun loadSubQuns(qid: Long, chapterId: Long) {
        val enqueue = ApiEnqueue.Builder("/v1/live/get_sub_qun_list").apply {
            addParam("qid", qid)
            addParam("chapter_id", chapterId)
        }
        // If the activity has been collected, the request is dropped without notice.
        val activity = activityRef.get() ?: return
        ApiWorkflow.request(activity, enqueue, listener, false)
    }

    private val listener = object : BaseOnApiModelListener<CourseResponse>() {

        override fun onSuccess(model: CourseResponse) {
            // A null list keeps the current entries, while an empty one clears them.
            model.list?.let { list ->
                subQuns.clear()
                subQuns.addAll(list)
                // A single sub qun is selected automatically
                if (list.size == 1) {
                    selectedId = list[0].id
                }
            }
        }
    }

    /**
     * -1 matches no entry unless one has id -1, so selectedSubQun starts out null.
     */
    private var selectedId = -1L
    var callback: () -> Unit = {}
    fun selectSubQun(subQun: SubQunBean) {
        selectedId = subQun.id
        // The id is stored first, so the callback already sees the new selectedSubQun.
        callback.invoke()
    }
}
