/*
 * Sends a fill-in question's answer to the server for one exam, and skips the request when the
 * answer has not changed since setData. Blanks typed in the FillInFragment are first copied into
 * the held Question, then the answer string is compared with the one captured by setData.
 */
package com.drarotix.qun.activity.live.test.question.answer

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.task.SubmitExamTask
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class FillInAnswerDataSource(private val activity: BaseActivity, item: Question, private val examId: Int, private val fragment: FillInFragment) : MakeAnswerContract.IPaper {
    private lateinit var data: Question
    /**
     * Answer string as it stood when setData last ran; submit compares against it to decide
     * whether a request is needed.
     */
    private var oldAnswer: String = ""
    private var requestListener: MakeAnswerContract.IRequestListener? = null
    private var submit = false
    /**
     * Reads the submit field when the response arrives, so it reports the flag of the latest
     * submit call.
     */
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
        // Must run before the answer is built, so that data holds the blanks currently shown.
        refresh()

        val answer = MakeAnswerUtils.getFillInAnswer(data)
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

    override fun refresh() {
        fragment.fillStudentAnswers(data)
    }

    override fun setData(item: Question) {
        this.data = item
        oldAnswer = MakeAnswerUtils.getFillInAnswer(item)
    }

}
