/*
 * Loads a paged user list from the praise_user_list endpoint and pushes each result to a
 * Contract.IView. The request parameters come from a DataSource parcelable read from the activity
 * intent in init. Both refresh and loadMore move the model's page before calling
 * requestPraiseList. The one shared listener restores lastPage on failure, lets the model take the
 * rows on success, and ends both paths in updateView. start is the same as refresh.
 */
package com.drarotix.qun.activity.live.starpraise.presenter

import android.app.Activity
import com.drarotix.qun.activity.live.starpraise.StarPraiseActivity
import com.drarotix.qun.activity.live.starpraise.model.PageModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class PresenterImpl(private val activity: Activity, private val view: Contract.IView) : Contract.IPresenter {
    private val model: PageModel
    // The page held before the current request; a failed request goes back to it.
    private var lastPage = 1
    private val listener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            // Undo the page change made by refresh or loadMore, so the next loadMore asks for the
            // page after the rows already shown.
            model.setPage(lastPage)
            view.hideLoading()
            view.showEmptyTip()
            updateView()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            view.hideLoading()
            model.loadUsers(json)
            val array = SJ.getJSONArray(json, "ranking_list")
            // An empty or missing ranking_list only adds the empty tip. updateView still picks
            // between list and empty state from the users the model holds.
            if (!T.isNonEmptyJsonArray(array)) {
                view.showEmptyTip()
            }
            updateView()
        }
    }

    init {
        model = PageModel()
        val intent = activity.intent
        val bundle = intent.getBundleExtra("bundle")
        // A missing bundle or "data" entry leaves the data source null, and requestPraiseList then
        // returns without sending anything.
        model.setDataSource(bundle?.getParcelable<StarPraiseActivity.DataSource>("data"))
    }

    private fun requestPraiseList() {
        if (model.getDataSource() == null) return
        val builder = ApiEnqueue.Builder("/v1/live/praise_user_list")
        builder.addParam("uid", model.getDataSource()!!.uid)
        builder.addParam("type", model.getDataSource()!!.type)
        // Course, chapter, mid and exam ids are sent only when positive, so zero or a negative
        // value means not set.
        if (model.getDataSource()!!.courseId > 0) {
            builder.addParam("course_id", model.getDataSource()!!.courseId)
        }
        if (model.getDataSource()!!.chapterId > 0) {
            builder.addParam("chapter_id", model.getDataSource()!!.chapterId)
        }
        if (model.getDataSource()!!.mid > 0) {
            builder.addParam("mid", model.getDataSource()!!.mid)
        }
        if (model.getDataSource()!!.examId > 0) {
            builder.addParam("exam_id", model.getDataSource()!!.examId)
        }
        builder.addParam("page", model.getPage())
        builder.addParam("limit", model.getPageSize())
        ApiWorkflow.request(activity, builder, listener, true, false, false)
    }

    private fun updateView() {
        // With no users the rank is -1 and the empty state shows. Otherwise getTotal is the rank
        // and the users are listed.
        if (model.getUsers().size <= 0) {
            view.setRank(-1)
            view.showEmpty(model.getUsers().size <= 0)
        } else {
            view.showEmpty(model.getUsers().size <= 0)
            view.setRank(model.getTotal())
            view.showList(model.getUsers())
        }
    }

    override fun refresh() {
        lastPage = model.getPage()
        model.resetPage()
        requestPraiseList()
    }

    override fun loadMore() {
        lastPage = model.getPage()
        model.incrementPage()
        requestPraiseList()
    }

    override fun getList(): ArrayList<UserBean> {
        return model.getUsers()
    }

    override fun start() {
        refresh()
    }
}
