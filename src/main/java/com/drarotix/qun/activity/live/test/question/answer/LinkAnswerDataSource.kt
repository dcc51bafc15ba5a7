/*
 * Sends a link-line question's answer to the server for one exam, but only when the answer built
 * from the held Question differs from the one captured by setData. When nothing changed, a final
 * submit goes through SubmitExamTask instead, and a non-final one reports a null result straight
 * away.
 */
package com.drarotix.qun.activity.live.test.question.answer

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.task.SubmitExamTask
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class LinkAnswerDataSource(private val activity: BaseActivity, item: Question, private val examId: Int) : MakeAnswerContract.IPaper {

    private lateinit var data: Question
    /**
     * Set by setData from the held question; submit sends a request only if the current answer
     * differs from it.
     */
    private var oldAnswer = ""
    private var requestListener: MakeAnswerContract.IRequestListener? = null
    private var submit = false
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            requestListener?.onResult(json, submit)
        }
    }

    init {
        setData(item)
    }

    override fun submit(submit: Boolean, listener: MakeAnswerContract.IRequestListener) {
        this.submit = submit
        requestListener = listener

        val answer = MakeAnswerUtils.getLinkAnswer(data)
        // Unlike the fill-in source, no refresh runs first, so the answer comes from data as it
        // already stands.
        if (answer != oldAnswer) {
            val builder = ApiEnqueue.Builder("/v2/live/exam/student_answer_question")
            builder.putInt("exam_id", examId)
            builder.putString("question_id", data.id)
            MakeAnswerUtils.setFinalSubmit(submit)
            builder.putInt("is_submit", if (submit) 1 else 0)
            builder.putString("answer_content", answer)
            ApiWorkflow.request(activity, builder, workflowListener)
        } else if (this.submit) {
            SubmitExamTask(activity, workflowListener, examId).execute()
        } else {
            listener.onResult(null, submit)
        }
    }

    /**
     * Only delegates to the interface default, which does nothing.
     */
    override fun refresh() {
        super.refresh()
    }

    override fun setData(item: Question) {
        this.data = item
        oldAnswer = MakeAnswerUtils.getLinkAnswer(item)
    }

}
