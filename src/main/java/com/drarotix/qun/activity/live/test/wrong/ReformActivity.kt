/*
 * Lets a student redo one wrong question. onCreate reads a Question from the intent, clears any
 * earlier answer or marking, and shows an answer fragment chosen by question type under the tag
 * "Content". The title bar's right button calls a submit method for that type. On success, the
 * listeners set submitted, post ReformQuestionFinish and close the screen, and finish() then
 * reports RESULT_OK to the caller that used start(). Essay questions hide the button and finish
 * through onActivityResult instead.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.line.LinkLineDataUtil
import com.drarotix.qun.activity.live.test.model.AnswerContentBean
import com.drarotix.qun.activity.live.test.question.answer.ChoiceFragment
import com.drarotix.qun.activity.live.test.question.answer.FillInFragment
import com.drarotix.qun.activity.live.test.question.answer.LinkLineFragment
import com.drarotix.qun.activity.live.test.question.answer.MakeAnswerUtils
import com.drarotix.qun.activity.live.test.question.answer.ReadFragment
import com.drarotix.qun.activity.live.test.question.answer.WriteFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.AppTitleBar
import org.json.JSONObject

/**
 * 错题重做：按题型显示作答界面，提交成功后发送 [ReformQuestionFinish] 并关闭页面。
 */
class ReformActivity : BaseActivity() {
    /**
     * Set only in onCreate, with an empty Question if the extra is missing. onActivityResult and
     * every submit method read it, so they depend on onCreate having run first.
     */
    private lateinit var question: Question

    /**
     * 是否进行过提交。
     */
    private var submitted = false

    /**
     * Every exit passes through here. RESULT_OK is sent only after a successful submission;
     * otherwise no result is set, and the caller gets the Activity default, RESULT_CANCELED.
     */
    override fun finish() {
        if (submitted) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 with RESULT_OK is handled. If the data has no AnswerContentBean, it
        // returns without marking the question as submitted.
        if (0 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                val answerContentBean: AnswerContentBean = data?.getParcelableExtra("AnswerContentBean") ?: return
                question.myAnswerContent = answerContentBean
                // The fragment is found by the tag given in onCreate. The refresh only runs if
                // that fragment is a WriteFragment.
                val fragment = supportFragmentManager.findFragmentByTag("Content")
                if (fragment is WriteFragment) {
                    fragment.setData(question)
                    fragment.refreshView()
                }
                submitted = true
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reform)
        question = intent.getParcelableExtra("Question") ?: Question()
        val titleBar = findViewById<AppTitleBar>(R.id.app_title_bar)
        titleBar.rightBtn.setOnClickListener { submitAnswer() }
        var fragment : BaseFragment? = null
        // Essay answers are not sent through submitAnswer, so the submit button is hidden for this
        // type.
        if (question.type == 2) {
            titleBar.rightBtn.visibility = View.GONE
        }
        when (question.type) {
            0, 1, 4 -> {
                // 选择/判断/多选
                for (cell in question.optionList) {
                    cell.isRight = 2
                    cell.isChecked = false
                }
                fragment = ChoiceFragment.newInstance(question)
            }
            3 -> { // 阅读
                // Reading questions keep their options inside each child question, so both levels
                // are reset.
                for (child in question.childList) {
                    for (cell in child.optionList) {
                        cell.isRight = 2
                        cell.isChecked = false
                    }
                }
                fragment = ReadFragment.newInstance(question, true)
            }
            5 -> { // 填空题
                fragment = FillInFragment.newInstance(question, true)
                // The earlier answer is dropped so the redo starts blank.
                question.myAnswerContent = null
            }
            2 -> { // 解答题
                fragment = WriteFragment.newInstance(question, 0)
                question.myAnswerContent = null
                fragment.setQuestionNumber(1)
            }
            6 -> { // 链线题
                // Every option's studentAnswer is reset to "-1" and the question's isRight to 0,
                // which clears the earlier links.
                question.isRight = 0
                for (cell in question.optionList) {
                    cell.studentAnswer = "-1"
                }
                fragment = LinkLineFragment.newInstance(question)
            }
        }
        // A type outside 0 to 6 creates no fragment, and the content area stays empty.
        if (fragment != null) {
            addFragment(R.id.layout_content, fragment, "Content")
        }
    }
    
    /**
     * Shared by the choice, link-line and reading submissions. On success it marks the question
     * submitted, notifies subscribers and closes the screen.
     */
    private val requestListListener = object: BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccessInUiThread(response: ApiResponse) {
            submitted = true
            EventBusUtils.post(ReformQuestionFinish())
            finish()
        }
    }

    /**
     * Used only by the fill-in submission. Its success path matches requestListListener.
     */
    private val onFillInListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(`object`: JSONObject?, errorCode: Int, message: String?) {
            super.onFailedInUiThread(`object`, errorCode, message)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            submitted = true
            EventBusUtils.post(ReformQuestionFinish())
            finish()
        }
    }

    /**
     * 提交答案。解答题不在此提交。
     */
    private fun submitAnswer() {
        // Type 2 and any unlisted type do nothing here.
        when (question.type) {
            0, 1, 4 -> submitChoiceAnswer()
            6 -> submitLinkLineAnswer()
            5 -> submitFillInAnswer()
            3 -> submitReadAnswers()
        }
    }

    /**
     * 提交选择/判断/多选的答案。
     */
    private fun submitChoiceAnswer() {
        val s = MakeAnswerUtils.getAnswer(question)
        // An empty answer string sends no request, and the user gets no message.
        if (s.isEmpty()) return
        val builder = ApiEnqueue.Builder("/v2/live/exam/student_answer_question")
        builder.putInt("exam_id", 0)
        builder.putString("question_id", question.id)
        builder.putInt("is_submit", 1)
        builder.putInt("redo", 1)
        builder.putString("option_id", s)
        ApiWorkflow.request(this, builder, requestListListener)
    }

    /**
     * 提交链线题答案。
     */
    private fun submitLinkLineAnswer() {
        val s = LinkLineDataUtil.toAnswerContent(question.optionList)
        // An empty result from toAnswerContent means there is nothing to send, so the method
        // returns silently.
        if (s.isEmpty()) return
        val builder = ApiEnqueue.Builder("/v2/live/exam/student_answer_question")
        builder.putInt("exam_id", 0)
        builder.putString("question_id", question.id)
        builder.putInt("is_submit", 1)
        builder.putInt("redo", 1)
        builder.putString("answer_content", s)
       ApiWorkflow.request(this, builder, requestListListener)
    }

    // 提交填空的答案。
    private fun submitFillInAnswer() {
        val builder = ApiEnqueue.Builder("/v2/live/exam/student_answer_question")
        builder.putInt("exam_id", 0)
        builder.putString("question_id", question.id)
        builder.putInt("is_submit", 1)
        builder.putInt("redo", 1)
        // If the fragment is missing or its JSON is empty, the request is still sent, just without
        // answer_content.
        val fragment = supportFragmentManager.findFragmentByTag("Content")
        if (fragment is FillInFragment) {
            val s = fragment.getAnswerJson()
            if (T.isNotEmpty(s)) {
                builder.putString("answer_content", s)
            }
        }
        ApiWorkflow.request(this, builder, onFillInListener, true, true)
    }

    /**
     * 提交阅读的答案。
     */
    private fun submitReadAnswers() {
        val builder = ApiEnqueue.Builder("/v2/live/exam/student_answer_question_list")
        builder.putInt("exam_id", 0)
        builder.putString("question_id", question.id)
        builder.putInt("is_submit", 1)
        builder.putInt("redo", 1)
        // Reading questions go to the list endpoint. The combined answers of all child questions
        // are sent as one answer_question value.
        builder.putString("answer_question", MakeAnswerUtils.getMixAnswer(question))
        ApiWorkflow.request(this, builder, requestListListener)
    }

    companion object {
        /**
         * The caller gets its result under requestCode. The result is RESULT_OK only if the
         * question was submitted.
         */
        fun start(context: BaseActivity, question: Question, requestCode: Int) {
            val intent = Intent(context, ReformActivity::class.java)
            intent.putExtra("Question", question)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 做完错题后发送此事件标志本次做题已完成。
     */
    class ReformQuestionFinish
}
