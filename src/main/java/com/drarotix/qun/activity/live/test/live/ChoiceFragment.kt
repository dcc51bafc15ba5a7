/*
 * Shows one live-lesson choice question, lets the user pick options and submit them, then marks
 * the result right or wrong and shows the detailed explanation. All state comes from the arguments
 * that newInstance puts in the bundle and is read in onCreate. Rendering always goes through
 * refreshQuestion or partial rebinds of the shared questionItem. The host drives the fragment
 * through FragmentContract.IFragment: time-up locks it, lock changes re-render it, question swaps
 * rebind it, and pushed counts of chosen options only ever rise. A successful submit stores the
 * answers, compares them with the right answer and, outside double courses, posts a
 * SubmitAnswerSuccessFlag.
 */
package com.drarotix.qun.activity.live.test.live

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.model.isInLesson
import com.drarotix.qun.activity.live.test.AnswerCostRecorder
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.model.StemContentBean
import com.drarotix.qun.activity.live.test.widget.OptionsView
import com.drarotix.qun.activity.room.live.LessonPositionUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentChoiceQuestionBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class ChoiceFragment : BaseFragment(), FragmentContract.IFragment {

    /**
     * Mutable question shared by every render method; most of them dereference it with !!, so it
     * must be non-null from onCreate on.
     */
    private var questionItem: QuestionItem? = null
    private var enterClassBean: EnterClassBean? = null
    /**
     * Chooses the submit endpoint and, when true, stops the success flag from being posted.
     */
    private var doubleCourse = false
    private var chatId: String? = null
    /**
     * Non-null only between onCreateView and onDestroyView, which is why callbacks reach the views
     * through safe calls.
     */
    private var binding: FragmentChoiceQuestionBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        questionItem = args.getParcelable<QuestionItem>("item")
        val enterClassModel = args.getParcelable<EnterClassModel>("model")
        if (enterClassModel != null) {
            this.enterClassBean = EnterClassBean(enterClassModel)
            doubleCourse = enterClassModel.isDoubleCourse()
        }
        // Falls back to an empty string when the key is absent; the value is later sent as mid
        // and, outside double courses, parsed with toLong for the success flag.
        chatId = args.getString("chat_id", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChoiceQuestionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            this.submitButton.setOnClickListener(clickListener)
            stemContentView.hidePublished()
            optionsView.setCallback(object : OptionsView.ICallback {
                override fun onSelected() {
                    // Re-checks the submit button each time an option is picked or cleared.
                    this@ChoiceFragment.updateSubmitEnabled()
                }
            })
        }
        // Runs after the binding is wired so the first render can reach every view.
        refreshQuestion()
    }

    /**
     * Dereferences enterClassBean with !!, so it throws if the "model" argument was missing.
     */
    private val isMasterOrCompere: Boolean
        get() = enterClassBean!!.isMaster || enterClassBean!!.isCompere
    private val clickListener = View.OnClickListener { view -> handleSubmitClick(view) }

    /**
     * 老师能否作答
     */
    private fun canTeacherAnswer(item: QuestionItem): Boolean {
        // The teacher can answer only while the lesson is running or has not started, and only
        // when the question is open; for example, a lesson that has ended yields false whatever
        // isOpen is.
        return if (!enterClassBean!!.isInLesson() && enterClassBean!!.live_status != LiveStateUtil.State.NOT_START) {
            false
        } else enterClassBean!!.isTeacher && item.isOpen
    }


    /**
     * 整个题目无效（老师除外）
     */
    private fun lockQuestion() {
        val master = isMasterOrCompere
        // Masters and comperes were already locked by refreshQuestion, so nothing changes for
        // them.
        if (master) return
        questionItem!!.isLocked = true
        // A submitState of -1 means nothing was submitted yet; in that case only the explanation
        // area updates and the options keep their current binding.
        if (questionItem!!.submitState >= 0) {
            bindOptions(questionItem!!, enterClassBean!!, binding?.optionsView)
        }
        updateResolveLayout()
    }
    private fun updateSubmitEnabled() {
        binding?.let { binding ->
            val enabled = binding.optionsView.answers.isNotEmpty()
            binding.submitButton.isEnabled = enabled
        }
    }

    /**
     * 刷新题目状态及界面
     */
    private fun refreshQuestion() {
        // Overrides the state before any drawing so that every step below sees it as correct and
        // locked.
        if (isMasterOrCompere) {
            //老师机将题目设置为正确状态
            questionItem!!.rightState = 1
            //老师机将题目设置为无效状态
            questionItem!!.isLocked = true
        }
        // Draws in order: stem, options, submit button, explanation, button enabled state.
        updateStemContent(questionItem)
        bindOptions(questionItem!!, enterClassBean!!, binding?.optionsView)
        setSubmitVisibility(questionItem)
        updateResolveLayout()
        updateSubmitEnabled()
    }

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Takes the answers from the view at response time, not the string that was sent.
            questionItem!!.selectedAnswer = binding?.optionsView!!.answers
            // Plain equality of the two values decides correctness.
            val isCorrect = questionItem!!.selectedAnswer == questionItem!!.rightAnswer
            questionItem!!.rightState = if (isCorrect) 1 else 0

            bindOptions(questionItem!!, enterClassBean!!, binding?.optionsView!!)
            setSubmitVisibility(questionItem)

            updateResolveLayout()

            if (!doubleCourse) {
                val flag = SubmitAnswerSuccessFlag(questionItem!!.stemContent!!.id, chatId!!.toLong())
                // The flag's isRight comes from the server's "is_right" field, not from the local
                // comparison; a missing field gives -1 and so false.
                val is_right = SJ.getInt(json, "is_right", -1)
                flag.isRight = is_right == 1
                EventBusUtils.post(flag)
            }
        }
    }

    /**
     * 显示详细解析
     */
    private fun updateResolveLayout() {
        // The third argument is true only when the class bean exists and this device is not the
        // master.
        CellUtils.showResolve(
            binding?.resolveLayout, questionItem!!,
            enterClassBean != null && !enterClassBean!!.isMaster
        )
    }

    private fun updateStemContent(question: QuestionItem?) {
        if (question == null) return
        val stem = question.stemContent ?: return
        val stemContentBean = StemContentBean(stem)

        // Types 0, 1 and 4 each get their own label resource; any other type keeps the stem text
        // unchanged. When the teacher can answer, the label becomes the title and the content is
        // indented by two spaces; otherwise the label is put in front of the content and the title
        // is cleared.
        if (question.type == 0) {
            if (canTeacherAnswer(question)) {
                stemContentBean.contentTitle = getString(R.string.dxt01_str)
                stemContentBean.content = """  ${stemContentBean.content}"""
            } else {
                stemContentBean.contentTitle = null
                stemContentBean.content = getString(R.string.dxt01_str) + stemContentBean.content
            }
        } else if (question.type == 1) {
            if (canTeacherAnswer(question)) {
                stemContentBean.contentTitle = getString(R.string.dxt02_str)
                stemContentBean.content = """  ${stemContentBean.content}"""
            } else {
                stemContentBean.contentTitle = null
                stemContentBean.content = getString(R.string.dxt02_str) + stemContentBean.content
            }
        } else if (question.type == 4) {
            if (canTeacherAnswer(question)) {
                stemContentBean.contentTitle = getString(R.string.pdt01_str)
                stemContentBean.content = """  ${stemContentBean.content}"""
            } else {
                stemContentBean.contentTitle = null
                stemContentBean.content = getString(R.string.pdt01_str) + stemContentBean.content
            }
        }

        binding?.stemContentView?.setData(stemContentBean)
    }

    private fun setSubmitVisibility(item: QuestionItem?) {
        val buttonView = binding?.submitButton ?: return
        val submitState = item!!.submitState
        // -1 means not yet submitted; any other state hides the button and makes it unclickable.
        if (submitState != -1) {
            buttonView.visibility = View.GONE
            buttonView.isClickable = false
        } else {
            buttonView.visibility = View.VISIBLE
            buttonView.isClickable = true
        }
    }

    private fun submitAnswer() {
        val answers = binding?.optionsView!!.answers
        // An empty selection only shows a hint and sends no request.
        if (TextUtils.isEmpty(answers)) {
            ToastUtil.show(R.string.str_hint_answer_pls)
            return
        }
        val url = if (doubleCourse) "/v1/live/commit_preview" else "/v1/live/commit_selected_answer"
        val builder = ApiEnqueue.Builder(url)
        builder.addParam("qid", enterClassBean!!.qunId)
        builder.addParam("course_id", enterClassBean!!.courseId)
        builder.addParam("chapter_id", enterClassBean!!.chapterId)
        builder.addStringParam("token", enterClassBean!!.token)
        builder.addStringParam("mid", chatId!!)
        builder.addStringParam("question_id", questionItem!!.stemContent!!.id)
        builder.addParam("question_type", questionItem!!.type)
        builder.addStringParam("option_id_str", answers)
        // Elapsed answering time comes from AnswerCostRecorder, and the playback position is
        // appended just below.
        builder.addParam("time_cost", AnswerCostRecorder.getElapsedTime())
        LessonPositionUtils.addPlaybackPosition(builder)
        // workflowListener handles the success response.
        ApiWorkflow.request(this, builder, workflowListener, true)
    }

    private fun handleSubmitClick(view: View) {
        submitAnswer()
    }

    override fun updateChoseNumbers(questionItem: QuestionItem) {
        // Maps each incoming option id to its count of choices, so the local options can be
        // matched by id.
        val map = HashMap<String, Int>(questionItem.optionList.size)
        for (option in questionItem.optionList) {
            val optionCell = option as OptionCell
            map[optionCell.id] = optionCell.choseNumber
        }
        var changed = false

        // Counts only move upward: a local 5 with an incoming 3 stays at 5, so an out-of-order
        // push never rolls a number back.
        if (this.questionItem!!.answerCount < questionItem.answerCount) {
            this.questionItem!!.answerCount = questionItem.answerCount
            changed = true
        }

        for (option in this.questionItem!!.optionList) {
            val optionCell = option as OptionCell
            val oldChoose = optionCell.choseNumber
            // Every local option id must appear in the incoming list; otherwise !! throws.
            val newChoose = map[optionCell.id]!!
            if (oldChoose < newChoose) {
                optionCell.choseNumber = map[optionCell.id]!!
                changed = true
            }
        }
        // Redraws only when something rose and the question has been submitted, since unsubmitted
        // questions do not show counts.
        if (changed && this.questionItem!!.submitState > -1) {
            bindOptions(this.questionItem!!, enterClassBean!!, binding?.optionsView)
        }
    }


    override fun onTimeUp() {
        // Skips the call when the fragment is detached, because the timer can fire after removal.
        if (!isAdded) return
        lockQuestion()
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        if (!isAdded) return
        // A full refresh follows; on master devices refreshQuestion locks the question again
        // regardless of isLocked.
        questionItem!!.isLocked = isLocked
        refreshQuestion()
    }

    override fun onQuestionChanged(item: QuestionItem?) {
        // The new item must be non-null because of the !! below; the stem and the submit button
        // are not redrawn here.
        questionItem = item
        bindOptions(questionItem!!, enterClassBean!!, binding?.optionsView)
        updateResolveLayout()
    }

    companion object {
        fun newInstance(
            chatId: String,
            item: QuestionItem,
            model: EnterClassModel
        ): ChoiceFragment {
            val fragment = ChoiceFragment()
            val args = Bundle()
            args.putString("chat_id", chatId)
            args.putParcelable("item", item)
            args.putParcelable("model", model)
            fragment.arguments = args
            return fragment
        }

        /**
         * Static entry point that lets others bind options without an instance; it delegates
         * directly to CellUtils.
         */
        fun bindOptions(
            questionItem: QuestionItem,
            enterClassModel: EnterClassBean,
            view: OptionsView?,
        ) {
            CellUtils.bindOptions(questionItem, enterClassModel, view)
        }
    }
}
