/*
 * Saves a choice question's answer with the same change-detection flow. The answer stored at
 * setData or construction is the baseline. submit uploads through SubmitAnswerTask with the stem
 * id only when getAnswer now returns something different. An unchanged answer either submits the
 * exam when final, or reports a null result synchronously.
 */
package com.drarotix.qun.activity.live.test.question.answer

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.task.SubmitAnswerTask
import com.drarotix.qun.activity.live.test.question.task.SubmitExamTask
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

/**
 * 做答-选择-数据源定义
 */
class ChoiceAnswerDataSource(
    private val activity: BaseActivity
    , item: Question, private val paperId: Int
) : MakeAnswerContract.IPaper {
    private var question: Question = item
    private var originalAnswer: String // 当前stem已经做过的原始答案

    private var requestListener: MakeAnswerContract.IRequestListener?=null// 请求结果接收器

    /**
     * The callback reads this flag and requestListener when the reply arrives, so both reflect the
     * latest submit call.
     */
    private var isFinalSubmit = false
    init {
        originalAnswer=MakeAnswerUtils.getAnswer(question)
    }


    override fun setData(item: Question) {
        question = item
        originalAnswer = MakeAnswerUtils.getAnswer(question)
    }

    override fun submit(isFinalSubmit: Boolean, listener: MakeAnswerContract.IRequestListener) {
        this.isFinalSubmit = isFinalSubmit
        requestListener = listener
        val answer = MakeAnswerUtils.getAnswer(question)
        if (answer != originalAnswer) {
            val answerTask = SubmitAnswerTask(activity, workflowListener)
            // 设置当前题目答案
            val stemId = question.stemContent!!.id
            MakeAnswerUtils.setFinalSubmit(isFinalSubmit)
            answerTask.setAnswer(paperId, stemId, answer, if (isFinalSubmit) 1 else 0)
            answerTask.execute()
        } else {
            if (isFinalSubmit) {
                // 设置提交考试状态
                val task = SubmitExamTask(activity, workflowListener, paperId)
                task.execute()
            } else {
                // A non-final call with no change makes no request; the listener is called
                // synchronously with a null result.
                listener.onResult(null, isFinalSubmit)
            }
        }
    }



    //回调函数
    private val workflowListener=object : OnWorkflowListener(){
        override fun onSuccessInUiThread(json: JSONObject) {
            requestListener?.onResult(json, isFinalSubmit)
        }
    }
}
