/*
 * Shows one writing question in a live class and lets the viewer open the essay editor for it.
 * onCreate takes the question and class model from the host's environment, and onViewCreated draws
 * the stem, runs refreshView and attaches the write button's presenter. That order matters because
 * onViewCreated and refreshView both need a non-null question. refreshView switches between the
 * write button and the saved answer according to answerState. A successful editor result, or a
 * call from the host through the fragment contract, updates the question item and redraws the
 * view.
 */
package com.drarotix.qun.activity.live.test.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.model.isInLesson
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.WriteEssayActivity
import com.drarotix.qun.activity.live.test.environment.IContext
import com.drarotix.qun.activity.live.test.model.AnswerContentBean
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.widget.HintWriteContract
import com.drarotix.qun.activity.live.test.widget.HintWritePresenterImpl
import com.drarotix.qun.databinding.FragmentLiveWriteQuestionBinding

@Suppress("UNUSED")
class WriteFragment : BaseFragment(), FragmentContract.IFragment {

    /**
     * Non-null only from onCreateView until onDestroyView clears it, which is why every view
     * access goes through a safe call.
     */
    private var binding: FragmentLiveWriteQuestionBinding? = null

    private var question: QuestionItem? = null
    private var classModel: EnterClassModel? = null
    private var presenter: HintWriteContract.IPresenter? = null
    private var doubleCourse: Boolean = false
    private var chatId: String = "0"

    companion object {
        /**
         * The id is stored under "chat_id" and read back in onCreate, where "0" is the fallback.
         */
        fun newInstance(chatId: String): WriteFragment {
            val fragment = WriteFragment()
            val args = Bundle()
            args.putString("chat_id", chatId)
            fragment.arguments = args
            return fragment
        }
    }

    private fun refreshView() {
        // Throws if no question has been set, so onCreate or onQuestionChanged must run first.
        val item = this.question!!
        // -1: nothing written yet, offer the write button
        if (item.answerState == -1) {
            binding?.writeBtn?.visibility = View.VISIBLE
            binding?.writeBtn?.showHint()
            binding?.answerLayout?.visibility = View.GONE
        } else {
            binding?.layoutWriteUp?.visibility = View.GONE
            binding?.writeBtn?.visibility = View.GONE
            binding?.answerLayout?.visibility = View.VISIBLE
            val answerBean = item.answerContent
            if (answerBean != null) {
                val model = this.classModel!!
                // A label is shown only when the lesson is live or not started, the viewer is a
                // teacher and the item is marked. Every other path clears the label to null. For
                // example, a teacher viewing a marked answer "text" during the lesson sees the
                // dxt01_str label with content "  text". After the lesson the label is cleared,
                // but the content keeps its spaces because the bean itself was changed.
                if (EnterClassBean(model).isInLesson() || this.classModel?.liveStatus == LiveStateUtil.State.NOT_START) {
                    if (this.classModel?.isTeacher == true) {
                        if (item.isMarked) {
                            answerBean.label = getString(R.string.dxt01_str)
                            // The content is changed on the bean itself, so the two leading
                            // spaces are added only when they are not already there.
                            if (answerBean.content?.startsWith("  ") != true) {
                                answerBean.content = "  ${answerBean.content}"
                            }
                        } else {
                            answerBean.label = null
                        }
                    } else {
                        answerBean.label = null
                    }
                } else {
                    answerBean.label = null
                }
                binding?.answerView?.setData(answerBean)
            }
        }
        // True only when classModel is present and isMaster is false. A null model counts as not a
        // student.
        val isStudent = (this.classModel?.isMaster == false)
        CellUtils.showResolve(binding?.viewResolve, item, isStudent)
    }

    private fun onWriteClicked(view: View) {
        // Both the question and its stem must be non-null. The stem id, the current answer content
        // and the doubleCourse flag go to the editor together with fixed literal arguments.
        val stem = this.question!!.stemContent!!
        WriteEssayActivity.start(requireActivity(),
                EnterClassBean(classModel!!), chatId, stem.id, 0,
                1, true, 1, this.question!!.answerContent, 0L, doubleCourse, null, null)
    }

    override fun updateChoseNumbers(questionItem: QuestionItem) {
    }

    override fun onLockStateChanged(locked: Boolean) {
        // The lock flag is written onto the shared question item, and the view is then redrawn
        // from that item.
        this.question!!.isLocked = locked
        refreshView()
    }

    override fun onTimeUp() {
    }

    override fun onQuestionChanged(questionItem: QuestionItem?) {
        this.question = questionItem
        refreshView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the essay editor's result.
        // A cancelled or empty result leaves the question unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data ?: return
            val bean = data.getParcelableExtra<AnswerContentBean>("AnswerContentBean") ?: return
            // Setting answerState away from -1 makes refreshView hide the write button and show
            // the answer layout.
            question!!.answerState = 1
            question!!.answerContent = bean
            refreshView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the host is not an IContext, or the arguments or environment are missing, question
        // stays null and onViewCreated will throw.
        if (activity is IContext) {
            arguments ?: return
            val host = (activity as? IContext) ?: return
            val env = host.getEnvironment() ?: return
            question = env.getQuestion()
            classModel = env.model
            // Requires the environment's model to be non-null.
            doubleCourse = classModel!!.isDoubleCourse()
            chatId = requireArguments().getString("chat_id", "0")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveWriteQuestionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Detaches the presenter from the button while the binding can still reach it, because the
        // binding is nulled two lines later.
        binding?.writeBtn?.let { presenter?.detach(it) }
        super.onDestroyView()
        binding = null
    }

    private val clickListener = View.OnClickListener { onWriteClicked(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.stemContentView?.setData(this.question!!.stemContent)
        refreshView()
        binding?.let {
            // Built after the first refreshView, using the write-up layout and the question as
            // they are at this point.
            presenter = HintWritePresenterImpl(it.layoutWriteUp, question).apply {
                this.attach(it.writeBtn, clickListener)
            }
        }
    }
}
