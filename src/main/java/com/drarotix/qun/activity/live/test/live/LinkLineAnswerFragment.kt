/*
 * Shows one student's answer to a link-line question at a time and pages through the answers with
 * last and next buttons. Each page is fetched from the server by requestConnectAnswer, which sends
 * the current answer's user id as a cursor plus a direction. workflowListener's response replaces
 * the stored answer, updates index and total, then redraws the view. The first request is sent
 * from onCreate, so a response can arrive before or after the view exists, and every view update
 * goes through the nullable binding.
 */
package com.drarotix.qun.activity.live.test.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.question.model.AnswerLinkLineBean
import com.drarotix.qun.activity.live.widget.LastNextLayout
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentLinkLineAnswerBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.VoicePlayManager
import org.json.JSONObject

class LinkLineAnswerFragment : BaseFragment() {

    private var chatId: Long = 0
    private var model: EnterClassModel? = null
    private var answer: AnswerLinkLineBean? = null

    /**
     * Zero-based position of the shown answer among total; each response moves it by at most one,
     * kept within 0..total-1.
     */
    private var index: Int = 0
    /**
     * Count of answers reported by the latest response, or raised by onQuestionAdded.
     */
    private var total: Int = 0
    private var binding: FragmentLinkLineAnswerBinding? = null

    companion object {
        fun newInstance(chatId: Long, question: QuestionItem, answerModel: EnterClassModel): LinkLineAnswerFragment {
            return LinkLineAnswerFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putLong("chat_id", chatId)
                    b.putParcelable("model", answerModel)
                    b.putParcelable("question", question)
                }
            }
        }
    }

    /**
     * One listener serves every request; its tag carries the direction set in requestConnectAnswer
     * and is read back here as a Boolean when the response arrives, holding whatever the most
     * recent request set.
     */
    private val workflowListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            total = json.optInt("total", 0)
            // A response without a question object keeps the old answer and leaves visibility
            // untouched, although total has already been updated.
            val questionJson = json.optJSONObject("question") ?: return
            AnswerLinkLineBean.parse(questionJson)?.let { answerBean ->
                index = if (answer != null) {
                    val isNext = tag as Boolean
                    if (isNext) Math.min(index + 1, total - 1) else Math.max(0, index - 1)
                } else {
                    0
                }
                answer = answerBean
                updateQuestionView(index)
                updateNavState(index)
            }
            // Runs even when parsing gave null, so with no answer loaded yet the empty text is
            // shown.
            updateEmptyVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatId = it.getLong("chat_id", 0)
            model = it.getParcelable("model")
            it.getParcelable<QuestionItem>("question")
            // Sent before any view exists; the response stores state that onViewCreated replays
            // once the view is created.
            requestConnectAnswer(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLinkLineAnswerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The layout stays hidden until a response, or an answer already loaded, decides
            // between the answer layout and the empty text.
            layout.visibility = View.GONE
            lastNextLayout.setLastNextInterface(lastNextListener)
        }
        // Covers a response that arrived before the view was created.
        if (answer != null) {
            updateQuestionView(index)
            updateNavState(index)
            updateEmptyVisibility()
        }
    }

    private val lastNextListener = object : LastNextLayout.LastNextInterface {
        override fun onLast() {
            // Uses the same bounds updateNavState uses to enable the buttons, so a tap at either
            // end sends no request.
            if (index > 0) {
                loadAdjacentAnswer(false)
                navigateAndStopVoice()
            }
        }

        override fun onNext() {
            if (index + 1 < total) {
                loadAdjacentAnswer(true)
                navigateAndStopVoice()
            }
        }
    }

    /**
     * 请求上一个/下一个作答
     */
    private fun loadAdjacentAnswer(isInsertMode: Boolean) {
        requestConnectAnswer(isInsertMode)
    }

    private fun requestConnectAnswer(isInsertMode: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/live/get_connect_answer").apply {
            addParam("qid", model!!.qunId)
            addParam("course_id", model!!.courseId)
            addParam("chapter_id", model!!.chapterId)
            addParam("token", model!!.token)
            addParam("mid", chatId)
            // With no loaded user the request asks for the first page, last_id 0 and direction
            // next, whatever isInsertMode says.
            if (answer?.user == null) {
                addParam("last_id", 0)
                workflowListener.tag = true
            } else {
                // Otherwise the current answer's user id is the cursor, and isInsertMode picks
                // next (true) or last (false).
                addParam("last_id", answer!!.user!!.id.toLong())
                workflowListener.tag = isInsertMode
            }
            addParam("direction", if (workflowListener.tag as Boolean) "next" else "last")
        }
        ApiWorkflow.request(this, builder, workflowListener, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A response arriving after this finds binding null, so its view updates are skipped while
        // the fields still change.
        binding = null
    }

    private fun updateQuestionView(index: Int) {
        val ans = answer ?: return
        val hasUser = ans.user != null
        if (!hasUser) {
            binding?.personTxt?.text = ""
        } else {
            binding?.personTxt?.let {
                it.text = String.format(getString(R.string.dda_str), ans.user?.nickname ?: "")
            }
        }
        val countFormat = getString(R.string.dsryd_str)
        binding?.apply {
            // index is zero-based, so index 0 of total 3 passes 1 and 3 to the format.
            answerPersonTxt.text = String.format(countFormat, index + 1, total)
            // The options are set before showUserAnswers so the drawn lines belong to this answer.
            linkLineView.setData(ans.optionList)
            linkLineView.showUserAnswers()
        }
    }

    private fun updateNavState(index: Int) {
        binding?.lastNextLayout?.lastTxt?.isEnabled = index > 0
        binding?.lastNextLayout?.nextTxt?.isEnabled = index + 1 < total
    }

    private fun updateEmptyVisibility() {
        if (answer == null) {
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
            binding?.layout?.visibility = View.INVISIBLE
            binding?.emptyTxt?.visibility = View.VISIBLE
        } else {
            binding?.layout?.visibility = View.VISIBLE
            binding?.emptyTxt?.visibility = View.INVISIBLE
        }
    }

    private fun navigateAndStopVoice() {
        stopVoice()
    }

    private fun stopVoice() {
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop()
        }
    }

    /**
     * 总数加一：之前为空则请求第一条，否则刷新上一个/下一个的状态
     */
    @Synchronized
    fun onQuestionAdded() {
        // With no answers known, the new one is fetched as the first page; otherwise only the
        // count grows, which may enable the next button.
        if (total <= 0) {
            total = 1
            requestConnectAnswer(true)
        } else {
            total += 1
            updateNavState(index)
        }
    }
}
