/*
 * Handles the three actions of the correction screen's "more" popup: reward settings, the
 * correction-list web page and opening the exam. Every action first looks up the start presenter
 * under key 100 and reads its model, and does nothing when that model or the activity is absent.
 * Opening the exam takes two steps: openExam only starts an ExamInfoTask, and the task's success
 * callback in listener calls openExamPage. openExamPage then reads "data_info" from the response
 * and picks the screen to launch. showWindow anchors the popup view (key 20) to the header's more
 * button (key 2).
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils
import com.drarotix.qun.activity.live.test.question.result.student.startpage.StartAlertActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.live.test.question.task.ExamInfoTask
import com.drarotix.qun.activity.room.star.EncourageSettingsActivity
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class MoreWindowPresenter(private val context: ICorrectActivityContext?) : MoreWindowInteract.IPresenter {
    /**
     * Receives the exam-info response on the UI thread and forwards it to openExamPage; this
     * callback is the only caller of openExamPage.
     */
    private val listener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            openExamPage(json)
        }
    }

    /**
     * If the header view under key 2 is missing, viewMore is null and showWindowAt is still called
     * with null; if the popup view under key 20 is missing, nothing is shown.
     */
    override fun showWindow() {
        val view = context?.getView(2) as HeaderTitleBarInteract.IView?
        val viewMore = view?.getMoreButton()
        val viewWindow = context?.getView(20) as MoreWindowInteract.IView?
        viewWindow?.showWindowAt(viewMore)
    }

    override fun openRewardSettings() {
        // The reward-settings action, opening encouragement settings for the current paper.
        val startPresenter = context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        val model = startPresenter?.getModel()
        // A model that is not yet loaded makes the action a no-op rather than an error.
        if (model != null) {
            val activity = context?.getActivity()
            activity?.let {
                // Course, chapter and paper ids are held as Long by the model and narrowed with
                // toInt() for this call.
                EncourageSettingsActivity.start(it, model.getQid(), model.getCourseId().toInt(), model.getChapterId().toInt(),
                        model.getPaperId().toInt())
            }
        }
    }

    override fun openCorrectList() {
        val startPresenter = context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        val model = startPresenter?.getModel()
        if (model != null) {
            val paperId = model.getPaperId()
            val activity = context?.getActivity()
            // The correction list is a web page built from the paper id and opened inside
            // WebWeiboActivity.
            activity?.let { WebWeiboActivity.startWithUrl(it, PathH5Util.getCorrectListPage(paperId)) }
        }
    }

    /**
     * Navigation does not happen here: this only starts the request, and the screen opens later in
     * openExamPage once the task succeeds.
     */
    override fun openExam() {
        val startPresenter = context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        val model = startPresenter?.getModel()
        val activity = context?.getActivity()
        if (model != null && activity != null) {
            loadExamInfo(model.getPaperId().toString())
        }
    }

    private fun loadExamInfo(paperId: String) {
        // The activity is read again here, so no request is made once the activity is gone.
        val activity = context?.getActivity()
        if (activity != null) {
            val task = ExamInfoTask(activity, listener, paperId)
            task.execute()
        }
    }

    /**
     * Screen choice: is_submit of 1 launches the result view and stops; otherwise a time-limited
     * exam whose examStatus is 3 opens StartAlertActivity; otherwise chapter_id 0 in the response
     * opens the unit-exam page, and any other chapter_id opens the question page.
     */
    private fun openExamPage(jsonObject: JSONObject) {
        val startPresenter = context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        val model = startPresenter?.getModel()
        val activity = context?.getActivity()
        if (model != null) {
            val item = model.getItemBean()
            if (item != null && activity != null) {
                val dataInfo = SJ.getJSONObject(jsonObject, "data_info")
                if (dataInfo != null) {
                    // The paper description is parsed from the same "data_info" object; examStatus
                    // from it feeds the time-limit branch below.
                    val description = JsonObjectParser.parsePaperDescription(SJ.getJSONObject(jsonObject, "data_info"))
                    val info = SJ.getJSONObject(jsonObject, "data_info")
                    if (info != null) {
                        val exam = item.livePaperExam
                        // A submitted paper goes straight to the result launch, and the return
                        // skips the start, alert and page branches below.
                        if (info.optInt("is_submit") == 1) {
                            LaunchUtils.launch(activity, LaunchUtils.Param(model.getQid(), model.getCourseId(), model.getChapterId(),
                                    model.getPaperId(), item.livePaperExam.paperId.toLong(),
                                    0, "",
                                    true))
                            return
                        }
                        val isLimitTime = exam.isLimitTime
                        val level = description.examStatus
                        // The item's exam bean is changed in place before StartAlertActivity
                        // receives the item; for example, with chapterId 0 and a model chapter id
                        // of 15, exam.chapterId becomes 15.
                        if (exam.chapterId == 0) {
                            exam.courseId = model.getCourseId().toInt()
                            exam.chapterId = model.getChapterId().toInt()
                        }
                        // Example: isLimitTime true with examStatus 3 shows the alert; isLimitTime
                        // true with examStatus 2 falls through to the chapter_id check.
                        if (isLimitTime && level == 3) {
                            StartAlertActivity.startFromItem(activity, description, model.getQid(), item)
                        } else if (info.optInt("chapter_id") == 0) {
                            val url = PathH5Util.getUnitExamPage(model.getQid(), model.getPaperId(),
                                    model.getCourseId(), 1)
                            WebWeiboActivity.startWithUrl(activity, url)
                        } else {
                            val url = PathH5Util.getH5QuestionPage(model.getQid(), model.getPaperId(), model.getCourseId(),
                                    model.getChapterId())
                            WebWeiboActivity.startWithUrl(activity, url)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Factory that only calls the constructor.
         */
        fun create(context: ICorrectActivityContext?): MoreWindowPresenter {
            return MoreWindowPresenter(context)
        }
    }
}
