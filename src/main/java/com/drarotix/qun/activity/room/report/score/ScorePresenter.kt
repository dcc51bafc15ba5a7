/*
 * Loads one user's score for one exam and turns the result into view updates. loadData sets the
 * titles, then requests the score list; the callback builds a new adapter with both answer
 * listeners, shows the name as "name@id" and toggles the correct button. Clicking an answer opens
 * a reused question-result dialog. Redo asks for confirmation through the view, cancels the user's
 * score and, once cancelled, posts a report refresh and closes the activity.
 */
package com.drarotix.qun.activity.room.report.score

import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.room.report.ReportPresenter
import com.drarotix.qun.activity.room.report.look.QuestionResultDialog
import com.drarotix.qun.activity.room.report.score.model.RedoRequest
import com.drarotix.qun.activity.room.report.score.model.Score
import com.drarotix.qun.activity.room.report.score.model.ScoreDataSource
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.eventbus.EventBusUtils

class ScorePresenter(
    private val activity: BaseActivity,
    private val view: ScoreContract.View,
    private val param: ScoreActivity.Companion.Param
) : ScoreContract.Presenter {

    private val dataSource = ScoreDataSource(activity)
    private val redoRequest = RedoRequest(activity)

    private var resultDialog: QuestionResultDialog? = null

    /**
     * The callback uses the answer listeners declared below it. It only reads them when a response
     * arrives, by which time construction has assigned them.
     */
    private val scoreCallback = object : ScoreDataSource.CallBack {
        override fun onScoreLoaded(response: ScoreDataSource.ScoreResponse) {
            // A null score list leaves any previously shown adapter in place, while the name and
            // button updates still run.
            response.scoreList?.let {
                val adapter = ScoreAdapter(activity, it)
                adapter.setRightAnswerClickListener(rightAnswerListener)
                adapter.setUserAnswerClickListener(userAnswerListener)
                view.showAdapter(adapter)
            }

            response.userInfo?.let {
                view.setExamName("${it.name}@${it.id}")
            }

            // Only needCorrected equal to 1 shows the correct button; any other value hides it.
            if (response.needCorrected == 1) {
                view.setRedoVisibility(View.VISIBLE)
            } else {
                view.setRedoVisibility(View.GONE)
            }
        }
    }

    private val rightAnswerListener = View.OnClickListener {
        // The tag is set only on clickable type 5 and 6 rows, so these listeners only see views
        // that carry a Score.
        val score = it.tag as Score
        showQuestionResult(score, false)
    }

    private val userAnswerListener = View.OnClickListener {
        val score = it.tag as Score
        showQuestionResult(score, true)
    }

    private val redoCallback = object : RedoRequest.CallBack {
        override fun onCancelled() {
            EventBusUtils.post(ReportPresenter.RefreshFlag())
            activity.finish()
        }
    }

    /**
     * The right-answer column passes false, so the dialog shows the answer; the user-answer column
     * passes true, so showAnswer is false.
     */
    private fun showQuestionResult(score: Score, isUserAnswer: Boolean) {
        val param = QuestionResultDialog.Param()
        param.uid = score.uid
        param.examId = score.examId
        param.questionId = score.questionId
        param.showAnswer = !isUserAnswer
        param.questionNum = score.sort

        // One dialog is created on the first click and reused for every later question.
        if (resultDialog == null) {
            resultDialog = QuestionResultDialog(activity)
        }
        resultDialog?.show(param)
    }

    fun openCorrectPage() {
        val url = PathH5Util.getH5CorrectStudentPage(param.examId, param.uid)
        WebWeiboActivity.startWithUrl(activity, url)
    }

    fun requestRedo() {
        view.showRedoDialog()
    }

    fun redo() {
        // The callback is assigned before each request so the cancel result always reaches
        // redoCallback.
        redoRequest.callBack = redoCallback
        redoRequest.cancelUserScore(param.uid, param.examId)
    }

    fun loadData() {
        view.setTitles(param.courseName, param.subCourseName)
        // The callback is reassigned on every load, so each refresh event triggers a new request
        // whose response rebuilds the adapter.
        dataSource.callBack = scoreCallback
        dataSource.requestUserScore(param.uid, param.examId)

    }

}
