/*
 * Requests a teacher's exam analysis from the server and parses its question_list into Question
 * objects. The parsed list goes to whatever callBack is set when the response arrives. Parsing
 * uses the application context rather than the activity.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * des:考试分析
 */
class GetExamAnalysisDataSource(private val activity: BaseActivity) {
    /**
     * 请求考试分析
     *
     * @param examId
     */
    fun requestExamAnalysis(examId: Int) {
        // The exam id is sent as the exam_id parameter, and the request is tied to the given
        // activity.
        val builder =
            ApiEnqueue.Builder("/v2/live/exam/teacher_get_exam_analysis")
        builder.put("exam_id", examId)
        ApiWorkflow.request(activity, builder, requestListener, true)
    }

    /**
     * Builds the list with the same skip rules as the activity parser: entries that are not
     * objects are dropped.
     */
    private val requestListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(jsonObject: JSONObject) {
            val list = ArrayList<Question>()
            val dataInfo = SJ.optJSONObject(jsonObject, "data_info")
            if (dataInfo != null) {
                val jsonArrayQuestion = SJ.optJSONArray(dataInfo, "question_list")
                if (jsonArrayQuestion != null) {
                    for (i in 0 until jsonArrayQuestion.length()) {
                        val jsonQuestion: JSONObject = jsonArrayQuestion.optJSONObject(i) ?: continue
                        list.add(
                            JsonObjectParser.parseQuestion(
                                jsonQuestion,
                                true, Xnw.getApp()
                            )
                        )
                    }
                }
            }
            // Called even when data_info or question_list is missing, in which case it receives an
            // empty list. With no callBack set, the result is discarded.
            callBack?.onAnalysisLoaded(list)
        }
    }
    /**
     * Must be assigned before the response arrives for the result to be delivered.
     */
    var callBack: CallBack? = null

    interface CallBack {
        fun onAnalysisLoaded(questions: ArrayList<Question>)
    }
}
