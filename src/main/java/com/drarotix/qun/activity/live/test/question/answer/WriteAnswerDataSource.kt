/*
 * Submits an exam paper when asked and otherwise answers the caller at once. submit stores the
 * flag and the listener. When the flag is true, it starts SubmitExamTask with workflowListener,
 * whose UI-thread success callback passes the JSON and the stored flag on. When the flag is false,
 * the listener gets null right away.
 */
package com.drarotix.qun.activity.live.test.question.answer

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.task.SubmitExamTask
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class WriteAnswerDataSource(private val activity: BaseActivity,
                            private val paperId: Int):MakeAnswerContract.IPaper {

    /**
     * Read at callback time, so a later submit call replaces it and a still-running task reports
     * to the newer listener.
     */
    private var requestListener: MakeAnswerContract.IRequestListener? =null
    private val workflowListener = object : OnWorkflowListener(){
        override fun onSuccessInUiThread(json: JSONObject) {
            requestListener?.onResult(json,submitting)
        }
    }
    private var submitting=false
    override fun submit(submitting: Boolean,listener:MakeAnswerContract.IRequestListener) {
        this.submitting=submitting
        this.requestListener=listener
        if (submitting){
            SubmitExamTask(activity, workflowListener, paperId).execute()
        }else{
            listener.onResult(null,submitting)
        }
    }

    override fun setData(item: Question) {

    }
}
