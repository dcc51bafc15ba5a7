/*
 * Loads the teacher-side student ranking list page by page and pushes the results to the list
 * view. onRefresh resets to page 1, search stores a keyword before refreshing, and onLoadMore
 * advances the page; all of them call requestList, whose response reaches listener. The first page
 * clears items and records the exam status. That status also sets the exam bean's subjective flag
 * and feeds the submit header. The shared model, the list view and the search and submit headers
 * are all looked up by key through the activity context.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.ExamStatus
import com.drarotix.qun.activity.room.star.bean.RankByTeacher
import com.drarotix.qun.activity.room.star.bean.ResponseBeanByTeacher
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject

class FragmentLeftPresenter(
    private val context: ICorrectActivityContext?
) : FragmentLeftInteract.IPresenter {

    /**
     * Looked up lazily by obtainView and cached for later calls.
     */
    private var view: FragmentLeftInteract.IView? = null
    private var selectedIndex = 0
    private var keyword: String? = null
    private var examStatus: ExamStatus? = null
    /**
     * One-based page of 30 rows; requestList sends the current value.
     */
    private var page = 1
    /**
     * Accumulates rows across pages; getList hands this same list to the adapter, so updates show
     * after notifyDataChanged.
     */
    private val items = ArrayList<RankByTeacher>()

    companion object {

        fun create(context: ICorrectActivityContext?): FragmentLeftPresenter {
            return FragmentLeftPresenter(context)
        }
    }

    /**
     * Returns null when there is no context or no presenter registered under key 100; a presenter
     * of another type there would fail the cast.
     */
    private fun startModel(): CorrectStartInteract.IModel? {
      return context?.getPresenter(100)?.let{
          (it as CorrectStartInteract.IPresenter).getModel()
      }
    }

    private fun obtainView(): FragmentLeftInteract.IView? {
        if (view == null) {
            view = context?.getView(30) as FragmentLeftInteract.IView?
        }
        return view
    }

    private val listener = object :BaseOnApiModelListener<ResponseBeanByTeacher>() {

        override fun onSuccess(model: ResponseBeanByTeacher) {
            // Only a first-page response resets the list, so a refresh replaces rows while
            // load-more appends them.
            if (page == 1) {
                items.clear()
                examStatus = model.exam
                if (examStatus != null) {
                    startModel()?.getItemBean()?.livePaperExam?.isHavSubjective = examStatus!!.subjectiveNum > 0
                }
            }
            items.addAll(model.student_list!!)
            val total = model.total
            val view = obtainView()
            view?.updateTotal(total)
            // The empty state uses search wording when the search presenter under key 4 reports
            // its bar showing, and falls back to false when there is no such presenter.
            view?.showEmpty(total == 0,context?.getPresenter(4)?.let {
                (it as HeaderSearchBarInteract.IPresenter).isSearchShowing()
            }?:false)
            // Loading more stays on while fewer rows are held than the total: with total 75, pages
            // of 30 leave 30 and then 60 rows (enabled), and then 75 (disabled).
            view?.setLoadMoreEnabled(total > items.size)
            view?.finishLoading()
            view?.notifyDataChanged()

            val headerSubmitView: HeaderSubmitInteract.IView? =
                context?.getView(6) as HeaderSubmitInteract.IView?
            headerSubmitView?.showExamStatus(examStatus)
        }

        override fun onErrorMessage(response: ResponseBeanByTeacher?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            // Steps the page back so the next load-more asks for the failed page again; for
            // example, a failed page 3 leaves page 2, and the retry requests 3.
            page--
            val view = obtainView()
            view?.finishLoading()
        }

    }

    /**
     * 点赞 listener
     */
    private val praiseListener = object : OnWorkflowListener(){
        override fun onSuccessInUiThread(json: JSONObject) {
            // Adds one to the praise count of the row at selectedIndex and shows the new value.
            items[selectedIndex].apply {
                praise_value += 1
            }
            val praiseText = items[selectedIndex].praise_value.toString()
            val view = obtainView()
            view?.showPraiseCount(praiseText)
        }

    }

    override fun start() {
        onRefresh()
    }

    override fun getList(): MutableList<RankByTeacher>? {
        return items
    }

    /**
     * Does nothing without the shared model; otherwise opens the detail for the tapped student's
     * uid and nick, using the model's ids and the exam bean's paper id.
     */
    override fun onItemClick(position: Int) {
        val model = startModel()
        if (model != null) {
            val uid = items[position].uid
            val nick = items[position].nick
            context?.getActivity()?.let {
                LaunchUtils.launch(it,LaunchUtils.Param(model.getQid(),model.getCourseId(),
                    model.getChapterId(),model.getPaperId(),model.getItemBean().livePaperExam.paperId.toLong(),uid,nick,true))
            }
        }
    }

    /**
     * A null or empty keyword drops the filter, since requestList sends it only when it is
     * non-empty.
     */
    override fun search(keyword: String?) {
        this.keyword = keyword
        onRefresh()
    }

    override fun onLoadMore() {
        page++
        requestList()
    }

    override fun onRefresh() {
        page = 1
        requestList()
    }

    fun requestList() {
        val model = startModel()
        val activity = context?.getActivity()
        val builder = ApiEnqueue.Builder("/v2/live/exam/teacher_get_exam")
        // Falls back to 0 when the shared model is missing.
        builder.addLong("exam_id", model?.getPaperId()?:0L)
        builder.addInt("limit", 30)
        builder.addInt("page", page)
        val qunLive =
            CourseQunSource.getModel(model?.getPaperId()?:0L)
        // The child group id is sent only when a cached course model exists for this paper id and
        // has a positive childId.
        if (qunLive != null && qunLive.childId > 0) {
            builder.addLong("child_qid", qunLive.childId)
        }
        if (ValueUtil.isNotEmpty(keyword)) {
            builder.addString("keyword",keyword!!)
        }
        // Without an activity, no request is made.
        if (activity != null) {
            ApiWorkflow.request(activity, builder, listener)
        }
    }

    /**
     * Empties the list without notifying the view or resetting the page.
     */
    override fun clear() {
        items.clear()
    }

}
