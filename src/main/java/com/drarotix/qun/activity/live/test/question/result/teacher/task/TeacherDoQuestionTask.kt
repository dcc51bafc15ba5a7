/*
 * Loads one exam's info and, when the request succeeds, opens the timed answer screen in teacher
 * mode with the parsed paper description and questions. loadExamInfo runs ExamInfoTask with
 * mWorkflowListener, whose success callback hands the reply to openAnswerPage. openAnswerPage
 * parses data_info, starts AnswerWithTimerActivity and then reports onSuccess. Request failures
 * and replies missing data_info or question_list report onFailed. Call setListener before
 * loadExamInfo, or the result callbacks have no one to reach.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.task

import android.os.Bundle
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.answer.AnswerWithTimerActivity
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.task.ExamInfoTask
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class TeacherDoQuestionTask(private val mActivity: BaseActivity, private val mSessionId: Long) {
    /**
     * Every callback goes through ?., so with no listener set, results are dropped without error.
     */
    private var mListener: OnApiListener? = null

    private val mWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        // The base handler runs first, then the caller is told through onFailed.
        override fun onFailedInUiThread(data: JSONObject?, errorCode: Int, errorMsg: String?) {
            super.onFailedInUiThread(data, errorCode, errorMsg)
            mListener?.onFailed()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            openAnswerPage(json)
        }
    }

    private fun openAnswerPage(json: JSONObject) {
        // A reply without data_info ends with onFailed, so a caller waiting on the listener
        // still gets a callback.
        if (SJ.optJSONObject(json, "data_info") == null) {
            mListener?.onFailed()
            return
        }
        val paperDescription = JsonObjectParser.parsePaperDescription(SJ.optJSONObject(json, "data_info"))
        val dataInfo = SJ.optJSONObject(json, "data_info") ?: return
        // A missing question_list also ends with onFailed, and no screen is opened.
        val jsonArray = SJ.optJSONArray(dataInfo, "question_list") ?: run {
            mListener?.onFailed()
            return
        }
        val questions = ArrayList<Question>(jsonArray.length())
        // Entries that are not objects are skipped, so the list can be shorter than the array:
        // three entries with one non-object give two questions.
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            if (jsonObject != null) {
                val question: Question = JsonObjectParser.parseQuestion(jsonObject, true, mActivity)
                questions.add(question)
            }
        }
        val extras = Bundle()
        extras.putBoolean("isTeacher", true)
        // In teacher mode the signed-in user's id is passed as the student id.
        extras.putLong("stuId", AppUtils.getUserId())
        AnswerWithTimerActivity.startWithBundle(mActivity, paperDescription, questions, mSessionId, false, extras)
        // onSuccess is reported only after the start call returns, and on no other path.
        mListener?.onSuccess()
    }

    fun loadExamInfo(examId: String) {
        ExamInfoTask(mActivity, mWorkflowListener, examId).execute()
    }

    interface OnApiListener {
        fun onFailed()
        fun onSuccess()
    }

    fun setListener(listener: OnApiListener?) {
        mListener = listener
    }
}
