/*
 * Loads a paged list of notebooks from the server and keeps the rows in one shared `notebooks`
 * list that adapters read directly. `refresh` and `loadMore` set the page counter and then send
 * the request. The list listener replaces the rows on page 1 and appends them on later pages, then
 * reports through `ICallback` whether more rows remain. `setTop2` flips a notebook's pinned flag
 * on the server and, on success, starts a refresh from page 1.
 */
package com.drarotix.qun.activity.room.pen.fragment

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import java.lang.ref.WeakReference

class NotebookDataSource(private val callback: ICallback) {
    companion object {
        @Keep
        data class ResponseBean(
            var total: Int,
            @SerializedName(value = "note_book_list") var list: ArrayList<NotebookBean>? = ArrayList()
        ) : ApiResponse()

        @Keep
        data class NotebookBean(
            var id: Long,
            var name: String?,

            @SerializedName(value = "is_top")
            var isTop: Int,
            @SerializedName(value = "course_id")
            var courseId: Long,
            var qid: Long,
            var cover: String?,
        )
    }

    val notebooks = ArrayList<NotebookBean>()

    /**
     * One-based page number for the next or current request; the list listener reads it to decide
     * between replacing and appending.
     */
    private var page = 1
    private val requestListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(model: ResponseBean) {
            // Page 1 means a refresh, so old rows are dropped before the new ones go in.
            if (page == 1) notebooks.clear()
            model.list?.let { notebooks.addAll(it) }
            // More pages exist while fewer rows are held than the server's total: with total 70
            // and a limit of 30, pages give 30, 60 and then 70 rows, so only the third response
            // reports no more.
            callback.onDataLoaded(notebooks.size < model.total)
        }

        override fun onErrorMessage(bean: ResponseBean?, errorCode: Int, message: String?) {
            super.onErrorMessage(bean, errorCode, message)
            // The page counter is rolled back so a failed loadMore asks for the same page on the
            // next try; the callback ends the spinner.
            if (page > 1) page--
            callback.onLoadFinished()
        }
    }

    private val requestTopListener = object : BaseOnApiModelListener<ApiResponse>() {
        var activityRef: WeakReference<BaseActivity>? = null
        override fun onSuccess(model: ApiResponse) {
            // After a pin change succeeds the list is reloaded, but only if the activity has not
            // been collected; the reload starts again from the first page.
            activityRef?.get()?.let { refresh(it) }
        }
    }

    private fun requestList(activity: BaseActivity) {
        val api = ApiEnqueue.Builder("/v2/class/note/book/list")
        // The database cache is enabled only when nothing is loaded yet, which lets a first screen
        // show cached rows.
        if (notebooks.isEmpty()) api.enableDbCache()
        api.addInt("page", page)
        api.addInt("limit", 30)
        ApiWorkflow.request(activity, api, requestListener, false, false, true)
    }

    fun loadMore(activity: BaseActivity) {
        page++
        requestList(activity)
    }

    fun refresh(activity: BaseActivity) {
        page = 1
        requestList(activity)
    }

    fun setTop2(context: Context, bean: NotebookBean) {
        // If no activity can be unwrapped from the context, the method returns without sending a
        // request.
        val activity = (BaseActivityUtils.unwrapActivity(context) ?: return) as BaseActivity

        val api = ApiEnqueue.Builder("/v2/class/note/book/set")
        api.addLong("id", bean.id)
        // Sends the opposite of the current flag: 1 becomes 0, and any other value becomes 1.
        api.addInt("is_top", if (bean.isTop == 1) 0 else 1)
        // Each call replaces the shared listener's reference, so only the latest activity is
        // refreshed afterwards.
        requestTopListener.activityRef = WeakReference(activity)
        ApiWorkflow.request(activity, api, requestTopListener, true, false, true)
    }

    interface ICallback {
        fun onDataLoaded(hasMore: Boolean)
        fun onLoadFinished()
    }
}
