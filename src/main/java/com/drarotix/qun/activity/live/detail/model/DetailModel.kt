/*
 * Fetches an exam's info in the background and, when the request succeeds on the UI thread, parses
 * the response's data_info into a question list and a paper description, then decides whether to
 * open a start page. loadExamInfo is the entry point, and workflowListener drives the parsing and
 * the call to startExam. The context is held weakly and dereferenced with !! at each use, so these
 * steps rely on it still being reachable.
 */
package com.drarotix.qun.activity.live.detail.model

import android.app.Activity
import android.content.Context
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.PaperDescription
import com.drarotix.qun.activity.live.test.question.result.student.startpage.StartAlertActivity
import com.drarotix.qun.activity.live.test.question.task.ExamInfoTask
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import java.lang.ref.WeakReference
import org.json.JSONObject

class DetailModel(
        context: Context,
        private var mClassId: String
) {
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val liveCourse = LiveCourse()
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            val questions = parseQuestions(json)
            val description = parseDescription(json)
            // Both parses must give usable results before startExam runs; otherwise the response
            // is dropped and nothing opens.
            if (T.isNonEmptyArrayList(questions) && description != null) {
                startExam(description)
            }
        }
    }

    companion object

    /**
     * The checks run in order. An evaluation whose isSubmit is not 0 stops everything. examStatus
     * 3 opens StartAlertActivity with flags 0, true, false. Status 5 opens nothing. Any other
     * status opens the H5 page with liveCourse.pageParam.
     */
    private fun startExam(description: PaperDescription) {
        val evaluation = liveCourse.testEvaluation
        // 学生已提交答案
        if (evaluation != null && evaluation.isSubmit != 0) {
            return
        }
        if (description.examStatus == 3) {
            StartAlertActivity.startWithTestingFlags(contextRef.get()!!, description, 0, true, false)
            return
        }
        if (description.examStatus == 3 || description.examStatus == 5) {
            return
        }
        StartAlertActivity.startStudentH5Page(contextRef.get()!!, description, liveCourse.pageParam)
    }

    private fun parseDescription(obj: JSONObject): PaperDescription? {
        val dataInfo = SJ.getJSONObject(obj, "data_info") ?: return null
        return JsonObjectParser.parsePaperDescription(dataInfo)
    }

    /**
     * Entries that are not JSON objects are skipped with continue, so the result can be shorter
     * than question_list. A missing data_info or question_list yields null, not an empty list.
     */
    private fun parseQuestions(obj: JSONObject): ArrayList<Any>? {
        val dataInfo = SJ.getJSONObject(obj, "data_info") ?: return null
        val questionList = SJ.getJSONArray(dataInfo, "question_list") ?: return null
        val arr = ArrayList<Any>(questionList.length())
        val length = questionList.length()
        for (i in 0 until length) {
            val optJSONObject = questionList.optJSONObject(i) ?: continue
            arr.add(JsonObjectParser.parseQuestion(optJSONObject, true, contextRef.get()!!))
        }
        return arr
    }

    /**
     * The task gets the context cast to Activity, which is null if the context was collected, and
     * reports back through workflowListener.
     */
    fun loadExamInfo(examId: String) {
        ExamInfoTask(contextRef.get() as Activity?, workflowListener, examId).execute()
    }
}
