/*
 * Wraps the qun_list and qun_set requests for one course and reports the results through
 * ICallback. Both list loaders share listListener, so onLoaded looks the same whether the full or
 * the chapter-filtered query produced it. submitSelectedQuns joins the ids into one string and
 * posts it. On success, setListener runs loadQunList again, so the refreshed list arrives through
 * the same onLoaded path. A failed set request is never passed on to the callback.
 */
package com.drarotix.qun.activity.live.link

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class LinkListDataSourceImpl(
    private val activity: BaseActivity,
    private val courseId: Long,
    private val callback: ICallback
) {
    interface ICallback {
        fun onLoaded(list: ArrayList<LinkQunBean>, currentQunId: Long)

        fun onFailed()
    }

    fun loadQunList() {
        val builder = ApiEnqueue.Builder("/v2/course/share/weibo/qun_list")
        builder.addLong("course_id", courseId)
        ApiWorkflow.request(activity, builder, listListener, true)
    }

    fun loadQunListByChapter(chapterId: String) {
        val builder = ApiEnqueue.Builder("/v2/course/share/weibo/qun_list")
        builder.addLong("course_id", courseId)
        // Same endpoint as loadQunList, narrowed by chapter_id.
        builder.addString("chapter_id", chapterId)
        ApiWorkflow.request(activity, builder, listListener, true)
    }

    fun submitSelectedQuns(selectedIds: ArrayList<Int>) {
        // Example: [12, 7, 30] becomes "12,7,30". An empty list still sends a qid, but with no ids
        // in it.
        val sb = StringBuilder()
        for (id in selectedIds) {
            // The separator goes only between ids, so there is never a leading or trailing comma.
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(id)
        }
        saveSelectedQun(sb.toString())
    }

    private fun saveSelectedQun(qid: String) {
        val builder = ApiEnqueue.Builder("/v2/course/share/weibo/qun_set")
        builder.addLong("course_id", courseId)
        builder.addString("qid", qid)
        ApiWorkflow.request(activity, builder, setListener, true)
    }

    private val listListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(data: ListResponse) {
            // A null list is replaced by an empty one, so onLoaded never receives null.
            callback.onLoaded(data.list ?: arrayListOf(), data.currentQunId)
        }

        override fun onErrorMessage(response: ListResponse?, code: Int, message: String?) {
            super.onErrorMessage(response, code, message)
            callback.onFailed()
        }
    }

    private val setListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(data: ApiResponse) {
            // Reloads the full list without chapter_id, even if the last load was filtered by
            // chapter.
            loadQunList()
        }
    }
}
