/*
 * Shows a live line-linking question, lets the user draw links and submit them, then switches the
 * screen to a resolved or unresolved layout. onCreate reads the arguments written by newInstance,
 * onViewCreated builds the views from questionItem, and submitAnswer sends the links with an
 * ApiEnqueue builder whose reply arrives in workflowListener. questionItem.rightState is shared by
 * these paths: a negative value keeps the question answerable, and once the server has set it, the
 * reply and onTimeUp lead to the final layout.
 */
package com.drarotix.qun.activity.live.test.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.test.AnswerCostRecorder
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.line.LinkBean
import com.drarotix.qun.activity.live.test.line.LinkLineDataUtil
import com.drarotix.qun.activity.live.test.line.LinkLineView
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.room.live.LessonPositionUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentQuestionLinkLineLiveBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class LinkLineFragment : BaseFragment(), FragmentContract.IFragment {
    /**
     * Holds the views only between onCreateView and onDestroyView; outside that window binding is
     * null, so every binding?.let block skips its UI work once the view is gone.
     */
    private var _binding: FragmentQuestionLinkLineLiveBinding? = null
    private val binding get() = _binding

    private var questionItem: QuestionItem? = null
    private var chatId: String? = null
    private var enterClassModel: EnterClassModel? = null
    /**
     * Set in onViewCreated; it picks the commit_preview endpoint and stops the
     * SubmitAnswerSuccessFlag event from being posted.
     */
    private var isDoubleCourse = false

    companion object {
        /**
         * Arguments are kept in a Bundle, so onCreate reads them back after the system recreates
         * the fragment.
         */
        fun newInstance(
            chatId: String,
            item: QuestionItem,
            model: EnterClassModel,
        ): LinkLineFragment {
            val fragment = LinkLineFragment()
            val args = Bundle()
            args.putString("chat_id", chatId)
            args.putParcelable("item", item)
            args.putParcelable("model", model)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // An absent key gives an empty string; a missing model or item stays null, and the later
        // !! uses would then throw.
        chatId = args.getString("chat_id", "")
        enterClassModel = args.getParcelable("model")
        questionItem = args.getParcelable("item")
    }

    override fun updateChoseNumbers(questionItem: QuestionItem) {
        super.updateChoseNumbers(questionItem)
    }

    override fun onTimeUp() {
        // Marks the question as timed out; the resolved layout is shown only if the answer was
        // already judged (rightState at least 0), otherwise only the flag changes.
        questionItem?.let {
            it.isTimeUp = true
            if (it.rightState>=0) {
                showResolved()
            }
        }
    }

    override fun onLockStateChanged(unlocked: Boolean) {
        super.onLockStateChanged(unlocked)
    }

    override fun onQuestionChanged(questionItem: QuestionItem?) {
        super.onQuestionChanged(questionItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentQuestionLinkLineLiveBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A missing model counts as a single course.
        isDoubleCourse = enterClassModel?.isDoubleCourse() ?: false

        binding?.let { bind ->
            bind.clearButton.setOnClickListener {
                clearLinks()
            }

            bind.submitButton.setOnClickListener {
                submitAnswer()
            }

            bind.linkLineView.onChoiceResultListener = object : LinkLineView.OnChoiceResultListener {
                override fun onChoiceResult(choiceData: List<LinkBean>) {
                    // Clear is hidden when there are no links and is shown only while the question
                    // is still unanswered; submit follows the link count, e.g. one link enables it
                    // and clearing every link disables it again.
                    if (choiceData.isEmpty()) {
                        bind.clearButton.visibility = View.GONE
                    } else {
                        if (questionItem!!.rightState<0) {
                            bind.clearButton.visibility = View.VISIBLE
                        }
                    }
                    bind.submitButton.isEnabled = choiceData.isNotEmpty()
                }
            }

            bind.stemContentView.setData(questionItem!!.stemContent)
            // Both views receive the same linkData; the right-answer view only becomes visible in
            // showResolved, where it renders the correct links.
            bind.linkLineView.setData(questionItem!!.linkData)
            bind.rightAnswerView.setData(questionItem!!.linkData)

            // An already judged question takes no input and goes straight to the resolved or
            // unresolved layout according to isRight.
            if (questionItem!!.rightState<0) {
                bind.linkLineView.setEnabled(true)
            } else {
                if (questionItem!!.isRight == 1) {
                    showResolved()
                } else {
                    showUnresolved()
                }
            }
        }

    }

    private fun clearLinks() {
        binding?.linkLineView?.clear()
    }

    private fun showResolved() {
        binding?.let { viewBinding ->
            viewBinding.publishTipText.visibility = View.GONE
            viewBinding.clearButton.visibility = View.GONE
            viewBinding.submitButton.visibility = View.GONE
            viewBinding.rightAnswerLayout.visibility = View.VISIBLE

            viewBinding.linkLineView.showUserAnswers()
            viewBinding.rightAnswerView.showCorrectAnswers()
            // The last argument is true only when the model exists and isMaster is false; a null
            // model gives false.
            CellUtils.showResolve(viewBinding.resolveView, questionItem!!, enterClassModel?.isMaster == false)
        }
    }

    /**
     * Unlike showResolved, this leaves rightAnswerLayout untouched and shows the publish tip
     * instead of the correct links.
     */
    private fun showUnresolved() {
        binding?.let {
            it.publishTipText.visibility = View.VISIBLE
            it.clearButton.visibility = View.GONE
            it.submitButton.visibility = View.GONE

            it.linkLineView.showUnresolved()
        }
    }

    private fun submitAnswer() {
        // The content is built from questionItem.linkData, the same list handed to linkLineView in
        // onViewCreated.
        val content = LinkLineDataUtil.toAnswerContent(questionItem!!.linkData)
        val url = if (isDoubleCourse) {
            "/v1/live/commit_preview"
        } else {
            "/v1/live/commit_answer"
        }


        // Every required value is force-unwrapped, so a missing model, chat id or stem content
        // throws before any request is sent.
        val builder = ApiEnqueue.Builder(url)
        builder.addLong("qid", enterClassModel!!.qunId)
        builder.addLong("course_id", enterClassModel!!.courseId)
        builder.addLong("chapter_id", enterClassModel!!.chapterId)
        builder.addString("mid", chatId!!)
        builder.addString("token", enterClassModel!!.token)
        builder.addString("question_id", questionItem!!.stemContent!!.id)
        builder.addInt("question_type", questionItem!!.questionType)
        builder.addLong("time_cost", AnswerCostRecorder.getElapsedTime())
        builder.addString("content", content)
        // Adds the lesson playback position to the same builder before the request is issued.
        LessonPositionUtils.addPlaybackPosition(builder)
        ApiWorkflow.request(this, builder, workflowListener, true)
    }

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // is_right defaults to 0 when absent; storing it makes rightState non-negative, so a
            // later onTimeUp, or a view rebuilt by this fragment, shows the judged layout.
            questionItem!!.rightState = SJ.getInt(json,"is_right",0)

            // The branch reads isRight after rightState has been updated; if the view is already
            // destroyed, both calls do nothing, but the state change and the event below still
            // happen.
            if (questionItem!!.isRight == 1) {
                showResolved()
            } else {
                showUnresolved()
            }

            if (!isDoubleCourse) {
                // chatId must parse as a Long here; the empty default from onCreate would make
                // toLong throw.
                val event =
                    SubmitAnswerSuccessFlag(
                        questionItem!!.stemContent!!.id,
                        chatId!!.toLong()
                    )
                // Only an is_right of exactly 1 counts as correct, e.g. 0 or a missing field gives
                // false.
                event.isRight = SJ.getInt(json,"is_right",0) ==1
                EventBusUtils.post(event)
            }

        }
    }
}
