/*
 * Saves the answer for one question at a time. setData swaps in a question and records its current
 * answer as a baseline. submit sends an upload only when MakeAnswerUtils.getMixAnswer differs from
 * that baseline. An unchanged answer either marks the exam submitted when final, or reports a null
 * result to the listener straight away. Both network paths reply through workflowListener.
 */
package com.drarotix.qun.activity.live.test.question.answer

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.task.SubmitExamTask
import com.drarotix.qun.activity.live.test.question.task.SubmitMixAnswerTask
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

/**
 * 做答-数据源定义
 */
class ArrayAnswerDataSource(
    private val activity: BaseActivity
    , item: Question, private val paperId: Int
) : MakeAnswerContract.IPaper {
    private var question: Question = item
    private var originalAnswer: String// 当前stem已经做过的原始答案
    init {
       originalAnswer=MakeAnswerUtils.getAnswer(question)
    }
    private var requestListener: MakeAnswerContract.IRequestListener?=null// 请求结果接收器
    /**
     * This flag and requestListener are overwritten on every submit, and the workflow callback
     * reads them when the reply arrives.
     */
    private var isFinalSubmit = false
    private val workflowListener=object : OnWorkflowListener(){
        override fun onSuccessInUiThread(json: JSONObject) {
            requestListener?.onResult(json, isFinalSubmit)
        }
    }
    override fun setData(item: Question) {
        question = item
        originalAnswer = MakeAnswerUtils.getAnswer(question)
    }

    override fun submit(isFinalSubmit: Boolean, listener: MakeAnswerContract.IRequestListener) {
        this.isFinalSubmit = isFinalSubmit
        this.requestListener = listener

        val answer = MakeAnswerUtils.getMixAnswer(question)
        if (answer != originalAnswer) {
            val task = SubmitMixAnswerTask(activity, workflowListener)
            // The shared final-submit state is set only on the upload path, not when
            // SubmitExamTask runs.
            MakeAnswerUtils.setFinalSubmit(isFinalSubmit)
            // 设置当前题目答案
            task.setAnswer(paperId, answer, if (isFinalSubmit) 1 else 0)
            task.execute()
        } else {
            if (isFinalSubmit) {
                // 设置提交考试状态
                val task = SubmitExamTask(activity, workflowListener,paperId)
                task.execute()
            } else {
                listener.onResult(null, isFinalSubmit)
            }
        }
    }
}
