/*
 * Drives the chapter star ranking screen. refresh resets the model to page 1 and posts a list
 * request built from the DataSource; the reply is parsed into the model and pushed to the view
 * through updateView. Praising sends a request for one row, with that row as the listener's tag,
 * and the reply marks the row praised and redraws. setDataSource must run before refresh or
 * praise: without it the list request is skipped and praise throws.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.presenter

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.fragment.chapterrank.ChapterRankFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.model.ChapterRankPageModel
import com.drarotix.qun.activity.live.fragment.chapterrank.model.ItemData
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class ChapterRankPresenterImpl(view: ChapterRankContract.IView) :
    ChapterRankContract.IPresenter {
    private val model = ChapterRankPageModel()
    private lateinit var view: ChapterRankContract.IView

    private val praiseListener: OnWorkflowListener
        get() = object : OnWorkflowListener() {
        // Example: an unpraised row with praiseValue 4 becomes praised with 5, then the whole view
        // is redrawn.
        override fun onSuccessInUiThread(json: JSONObject) {
            val data = tag as ItemData
            // Sent twice for one row before a reply: the second reply changes nothing.
            if (data.isPraised) return
            data.isPraised = !data.isPraised
            if (data.isPraised) data.praiseValue += 1
            else data.praiseValue -= 1
            updateView()
        }
    }

    /**
     * One shared listener serves every list request.
     */
    private val listListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            view.hideLoading()
            model.parseResponse(json)
            val items = SJ.getJSONArray(json, "ranking_list")
            // The hint shows whenever this reply's list is empty, even if earlier rows are still
            // held.
            if (!T.isNotEmpty(items)) {
                view.showHint()
            }
            updateView()
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            // Lowers page by one, then hides loading and redraws with whatever the model already
            // holds.
            model.previousPage()
            view.hideLoading()
            view.showHint()
            updateView()
        }
    }

    init {
        this.view = view
    }

    override fun getDataSource(): ChapterRankFragment.DataSource? {
        return model.dataSource
    }

    override fun setDataSource(data: ChapterRankFragment.DataSource) {
        model.dataSource = data
    }

    override fun getItems(): ArrayList<ItemData> {
        return model.items
    }

    private fun requestList() {
        model.dataSource?.run {
            // Without an Activity context nothing is sent and no callback fires, so loading stays
            // as the view left it.
            if (view.getViewContext() != null && view.getViewContext() is Activity) {
                val builder = ApiEnqueue.Builder("/v1/live/chapter_star_ranking")
                // Inside run, qunId, courseId, chapterId and token come from the DataSource.
                builder.addLong("qid", qunId)
                builder.addLong("course_id", courseId)
                builder.addLong("chapter_id", chapterId)
                builder.addString("token", token)
                builder.addInt("page", model.page)
                builder.addInt("limit", model.pageSize)
                ApiWorkflow.request(view.getViewContext() as Activity, builder, listListener, false, false, false)
            }
        }
    }

    private fun updateView() {
        // For an empty list the view still gets the empty state and the member's own entry, but
        // showItems is not called.
        if (model.items.size <= 0) {
            view.showEmpty(model.items.size <= 0)
            // loadHint is true only for an IPermission source whose user is not master and whose
            // own entry was not found among the kept rows; for example, a non-master ranked 15th
            // gets true.
            val loadHint = model.dataSource is ChapterRankFragment.IPermission &&
                    !((model.dataSource as ChapterRankFragment.IPermission).isMaster || model.currentUser.isVisible)
            view.updateCurrentUser(loadHint, model.currentUser)
        } else {
            view.showEmpty(model.items.size <= 0)
            val loadHint = model.dataSource is ChapterRankFragment.IPermission &&
                    !((model.dataSource as ChapterRankFragment.IPermission).isMaster || model.currentUser.isVisible)
            view.updateCurrentUser(loadHint, model.currentUser)
            view.showItems(model.items)
        }
    }

    override fun refresh() {
        model.resetPage()
        requestList()
    }

    override fun praise(itemData: ItemData) {
        // An already praised row only gets a toast, and no request is sent.
        if (itemData.isPraised) {
            AppUtils.showToastRes(view.getViewContext(), R.string.has_praised, false)
        } else {
            val uid = itemData.user.id
            // In this branch isPraised is false, so status is always 1.
            val status = if (itemData.isPraised) 2 else 1
            val builder = ApiEnqueue.Builder("/v1/live/praise_user")
            builder.addLong("uid", uid)
            // dataSource!! throws if no DataSource was set.
            builder.addLong("qid", model.dataSource!!.qunId)
            builder.addLong("course_id", model.dataSource!!.courseId)
            builder.addLong("chapter_id", model.dataSource!!.chapterId)
            builder.addInt("type", 2)
            builder.addInt("status", status)
            // Each praise gets its own listener, so its tag keeps the row it was sent for.
            val listener = praiseListener
            listener.tag = itemData
            // The context is cast to BaseActivity without the Activity check that requestList
            // makes.
            ApiWorkflow.request(view.getViewContext() as BaseActivity, builder, listener)
        }
    }
}
