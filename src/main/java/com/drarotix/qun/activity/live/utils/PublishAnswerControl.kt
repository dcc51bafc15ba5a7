/*
 * Drives the publish-answer button on a live class screen. On creation it reads the "from" extra,
 * finds its views in the activity and wires the button to a request to /v1/live/publish_answer.
 * bindQuestion shows or hides the whole block for each question and switches between the publish
 * button and the published label. A successful request switches to the published label and then
 * notifies the OnPublishSuccessListener. The views are looked up once in init, so the activity's
 * layout must already be set when this object is built.
 */
package com.drarotix.qun.activity.live.utils

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.T

import org.json.JSONObject

/**
 * 上讲人，发布讲课老师自己录入的标准答案；
 */
class PublishAnswerControl(
        private val activity: BaseActivity,
        private val model: EnterClassBean,
        private val chatId: String
) {
    /**
     * Taken from the intent extra "from", or -1 when the extra is absent. The value 4 relabels the
     * button with R.string.insert.
     */
    private var from: Int = 0
    private var publishAnswerLayout: FrameLayout? = null
    private var publishAnswerView: TextView? = null
    private var publishedView: TextView? = null
    private var publishSuccessListener: OnPublishSuccessListener? = null

    /**
     * One listener instance is reused for every publish request.
     */
    private val workflowListener : OnWorkflowListener = Impl()

    init {
        activity.intent?.let {
            from = it.getIntExtra("from", -1)
        }
        initViews()
    }

    private fun initViews() {
        publishAnswerLayout = activity.findViewById(R.id.fl_publish_answer)
        publishAnswerView = activity.findViewById(R.id.tv_public_answer)
        if(from == 4 && publishAnswerView != null) {
            publishAnswerView?.setText(R.string.insert)
        }
        publishAnswerView?.setOnClickListener {
            submitAnswer()
        }
        publishedView = activity.findViewById(R.id.tv_answer_published)
    }

    private fun submitAnswer() {
        // No request is sent unless both the token and chatId pass this check; otherwise the tap
        // does nothing.
        if (T.isNotEmpty(model.token) && T.isNotEmpty(chatId)) {
            val builder = ApiEnqueue.Builder("/v1/live/publish_answer")
            builder.addParam("qid", model.qunId)
            builder.addParam("course_id", model.courseId)
            builder.addParam("chapter_id", model.chapterId)
            builder.addStringParam("token", model.token)
            builder.addStringParam("mid", chatId)
            ApiWorkflow.request(activity, builder, workflowListener, true)
        }
    }

    private inner class Impl : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // The label switches before the outside listener runs, so that listener sees the
            // published state.
            updateViewState(true)
            publishSuccessListener?.onSuccess()
        }
    }

    fun bindQuestion(item: QuestionItem?) {
        // The block stays visible when there is no question or for any type other than 2. For
        // example, a question of type 2 hides it.
        setPublishLayoutVisible(item == null || item.questionType != 2)
        // A null question counts as unpublished and shows the publish button.
        updateViewState(item != null && item.isAnswerPublished)
    }

    /**
     * Exactly one of the two views is visible after each call.
     */
    private fun updateViewState(publishDone: Boolean) {
        if (publishDone) {
            publishAnswerView?.visibility = View.GONE
            publishedView?.visibility = View.VISIBLE
        } else {
            publishedView?.visibility = View.GONE
            publishAnswerView?.visibility = View.VISIBLE
        }
    }

    private fun setPublishLayoutVisible(visible: Boolean) {
        publishAnswerLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnPublishSuccessListener(listener: OnPublishSuccessListener?) {
        publishSuccessListener = listener
    }

    interface OnPublishSuccessListener {
        fun onSuccess()
    }
}
