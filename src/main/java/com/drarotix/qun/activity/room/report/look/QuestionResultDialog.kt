/*
 * Fetches the option list for one exam question and one user, then opens a result dialog chosen by
 * the question's type. show stores the Param, closes any dialog this object opened before and
 * sends the request. The listener gets the JSON on the UI thread and passes it to
 * showResultDialog. showResultDialog builds the fill-in or link-line fragment and keeps it in
 * dialogFragment, so the next show or dismissDialog can close it.
 */
package com.drarotix.qun.activity.room.report.look

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.test.question.model.AnswerLinkLineBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class QuestionResultDialog(private val activity: BaseActivity) {

    /**
     * Request and display settings filled in by the caller; the three ids stay at -1 unless set.
     */
    class Param {
        var examId: Long = -1
        var questionId: Long = -1
        var uid: Long = -1
        var questionNum: String = ""
        var showAnswer = true
    }

    private var dialogFragment: BaseDialogFragment? = null
    private var param: Param? = null

    /**
     * Reads param when the response arrives, so nothing is shown if no show call has stored a
     * Param.
     */
    private val listener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun isWeak(): Boolean {
            return false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            if (param != null) {
                showResultDialog(json)
            }
        }
    }

    private fun requestOptions() {
        val param = this.param
        if (null == param) {
            return
        }

        val builder = ApiEnqueue.Builder("/v2/live/exam/question/option/list")
        builder.addParam("exam_id", param.examId)
        builder.addParam("question_id", param.questionId)
        builder.addParam("uid", param.uid)

        ApiWorkflow.request(activity, builder, listener, false)
    }

    private fun showResultDialog(json: JSONObject) {
        // The type comes from the nested question object, while the bean is parsed from the whole
        // response.
        val questionJson = SJ.getJSONObject(json, "question")
        val type = SJ.getInt(questionJson, "type", -1)

        val bean = AnswerLinkLineBean.parseJson(json)

        // Any type other than 5 or 6 opens no dialog and leaves dialogFragment unchanged.
        when (type) {
            // fill-in question
            5 -> {
                param?.apply {
                    val fragment = ResultFillInDialogFragment.newInstance(bean, questionNum, showAnswer)
                    dialogFragment = fragment
                    fragment.show(activity.supportFragmentManager)
                }
            }
            // link line question
            6 -> {
                param?.apply {
                    val fragment = ResultLinkLineDialogFragment.newInstance(bean, questionNum, showAnswer)
                    dialogFragment = fragment
                    fragment.show(activity.supportFragmentManager)
                }

            }
        }
    }

    fun dismissDialog() {
        dialogFragment?.dismiss()
    }

    fun show(param: Param) {
        // The dialog from an earlier call is closed before the new request goes out; the new one
        // appears only when its response arrives.
        this.param = param
        dismissDialog()
        requestOptions()
    }
}
