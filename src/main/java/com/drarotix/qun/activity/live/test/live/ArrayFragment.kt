/*
 * Shows one composite question whose sub-questions each carry selectable options, lets a student
 * submit their choices, and applies the server's grading to the shared list. The fragment
 * arguments are read in onCreate, and the sub-questions are copied into questions. That same list
 * is handed to ReadAdapter, so later changes to its items only become visible after a
 * notifyDataSetChanged call. onViewCreated depends on onCreate having set enterClassBean, and it
 * dereferences it with !!. Host-driven calls such as onQuestionChanged, onLockStateChanged,
 * updateChoseNumbers and onTimeUp change the items in place and then refresh the title, the submit
 * button and the adapter.
 */
package com.drarotix.qun.activity.live.test.live

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.test.AnswerCostRecorder
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.model.RequestAnswer
import com.drarotix.qun.activity.live.test.widget.OptionsView
import com.drarotix.qun.activity.room.live.LessonPositionUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentReadQuestionBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView
import org.json.JSONObject

class ArrayFragment : BaseFragment(), FragmentContract.IFragment {
    private var _binding: FragmentReadQuestionBinding? = null
    private val binding: FragmentReadQuestionBinding
        get() = _binding!!

    private var question: QuestionItem? = null
    private var chatId: String? = null
    private var enterClassBean: EnterClassBean? = null
    private var adapter: ReadAdapter? = null
    private var doubleCourse = false
    private var numbered = false

    /**
     * Backing list shared with the adapter; it is replaced in place by onQuestionChanged rather
     * than reassigned, so the adapter keeps seeing it.
     */
    private val questions = ArrayList<QuestionItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        question = args.getParcelable("item")
        val model = args.getParcelable<EnterClassModel>("model")
        if (model != null) {
            enterClassBean = EnterClassBean(model)
            doubleCourse = model.isDoubleCourse()
        }
        chatId = args.getString("chat_id", "")
        // Only the sub-questions are listed; the parent question supplies the title, the stem and
        // the overall rightState.
        question?.let { questions.addAll(it.subQuestions) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReadQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Works on a local non-null binding; if the view is already gone, setup stops here.
        val binding = _binding ?: return

        val recyclerView = view.findViewById<HeaderFooterRecyclerView>(R.id.recycler_view)
        binding.submitButton.setOnClickListener(clickListener)
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val headerView = LayoutInflater.from(context).inflate(
            R.layout.layout_read_question_item_header,
            recyclerView, false
        )
        recyclerView.addHeaderView(headerView)
        // Throws if the "model" argument was missing, because enterClassBean is only set when it
        // is present.
        adapter = ReadAdapter(requireContext(), questions, enterClassBean!!)
        adapter?.setCallback(object : OptionsView.ICallback {
            override fun onSelected() {
                updateSubmitEnabled()
            }
        })
        recyclerView.adapter = adapter

        updateTitle()
        numberQuestions()
        updateSubmitEnabled()
        // The submit button shows only for non-master, non-compere users and only while the parent
        // question's rightState is -1.
        ViewUtility.setVisible(
            binding.submitButton,
            !isMasterOrCompere && question!!.rightState == -1,
        )
    }

    /**
     * Handles the submit response. In double-course mode the reply carries a replacement question,
     * so nothing is graded here and no event is posted.
     */
    private val workflowListener = object : OnWorkflowListener() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onSuccessInUiThread(json: JSONObject) {
            if (doubleCourse) {
                loadQuestion(json.optJSONObject("chat_entity"))
                return
            }
            // A missing is_right counts as 0, so the activity callback runs rather than
            // markAllRight.
            question!!.rightState = SJ.getInt(json, "is_right", 0)
            if (question!!.rightState == 1) {
                markAllRight()
                adapter!!.notifyDataSetChanged()
            } else {
                (activity as? FragmentContract.ICallback)?.onOptionsChanged()
            }
            _binding?.submitButton?.visibility = View.GONE
            val t = SubmitAnswerSuccessFlag(question!!.stemContent!!.id, chatId!!.toLong())
            // Read again with a default of -1; either default makes isRight false, and only an
            // explicit 1 makes it true.
            t.isRight = SJ.getInt(json, "is_right", -1) == 1

            EventBusUtils.post(t)
        }
    }

    private val isMasterOrCompere: Boolean
        get() = enterClassBean!!.isMaster || enterClassBean!!.isCompere

    private val clickListener = View.OnClickListener { submitAnswers() }

    private fun loadQuestion(json: JSONObject?) {
        // Returns without changes when chat_entity or its nested question is absent.
        val questionJson = json?.optJSONObject("question") ?: return
        onQuestionChanged(QuestionItem.fromJson(questionJson))
        _binding?.submitButton?.visibility = View.GONE
    }

    /**
     * 批改结果刷新全部选项提示显示
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun updateChoseNumbers(questionItem: QuestionItem) {
        try {
            // Merges graded counts from an incoming copy of the question. The first pass builds
            // lookups: stem id to answerCount, and option id to the option's ninth component,
            // which is compared with choseNumber below.
            val listQuestion = questionItem.subQuestions
            val iaMapUniq = HashMap<String, Int>(10)
            val iaMapSameId = HashMap<String, Int>(32)
            run {
                var i = 0
                val len = listQuestion.size
                while (i < len) {
                    val qt = listQuestion[i]
                    iaMapUniq[qt.stemContent!!.id] = qt.answerCount
                    run {
                        var j = 0
                        val len2 = qt.optionList.size
                        while (j < len2) {
                            val optionCell = qt.optionList[j]
                            iaMapSameId[optionCell.component1()] = optionCell.component9()
                            j++
                        }
                    }
                    i++
                }
            }
            var i = 0
            val len = questions.size
            while (i < len) {
                val qt = questions[i]
                // Counts only ever rise, for example local 3 with incoming 5 becomes 5, and
                // incoming 2 leaves 3. Each local id must exist in the incoming item; otherwise
                // the !! throws, the catch logs it, and any updates already made stay.
                if (qt.answerCount < iaMapUniq[qt.stemContent!!.id]!!) {
                    qt.answerCount = iaMapUniq[qt.stemContent!!.id]!!
                }
                var j = 0
                val len2 = qt.optionList.size
                while (j < len2) {
                    val optionCell = qt.optionList[j]
                    if (optionCell.choseNumber < iaMapSameId[optionCell.id]!!) {
                        optionCell.choseNumber = iaMapSameId[optionCell.id]!!
                    }
                    j++
                }
                i++
            }

            // The list redraws only once the parent has a result (rightState above -1); otherwise
            // the new counts wait for a later refresh.
            if (question!!.rightState > -1) {
                adapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTimeUp() {
        lockAnswersIfNotMaster()
    }

    /**
     * 自动锁定回答结果
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun lockAnswersIfNotMaster() {
        // Masters and comperes are skipped because numberQuestions already locked their items.
        if (isMasterOrCompere) {
            return
        }
        onLockStateChanged(true)
        adapter?.notifyDataSetChanged()
    }

    override fun onLockStateChanged(locked: Boolean) {
        // The parent and every sub-question are locked together; the adapter is not refreshed
        // here, so callers that need a redraw must notify it.
        question!!.isLocked = locked
        for (item in questions) {
            item.isLocked = locked
        }
        updateTitle()
    }

    /**
     * 答对自动显示对号
     */
    private fun markAllRight() {
        // Marks every sub-question and every option as right, without checking the actual choices,
        // because the whole answer was graded correct.
        for (qItem in questions) {
            qItem.rightState = 1
            for (cell in qItem.optionList) {
                cell.isRight = 1
            }
        }
    }

    /**
     * 给题干加序号，主讲或主持直接显示结果并锁定
     */
    private fun numberQuestions() {
        // The guard matters because the prefix is written into the items' own stem text; running
        // twice would turn "1、A" into "1、1、A".
        if (numbered) {
            return
        }
        numbered = true
        for ((index, item) in questions.withIndex()) {
            // Masters and comperes see results straight away: each item is forced right and
            // locked.
            if (isMasterOrCompere) {
                item.rightState = 1
                item.isLocked = true
            }
            item.stemContent!!.content = "${index + 1}、${item.stemContent!!.content}"
        }
    }

    /**
     * Enables submit as soon as any option in any sub-question is checked, and disables it when
     * nothing is checked.
     */
    private fun updateSubmitEnabled() {
        for (qItem in questions) {
            for (optionCell in qItem.optionList) {
                if (optionCell.isChecked) {
                    _binding?.submitButton?.isEnabled = true
                    return
                }
            }
        }
        _binding?.submitButton?.isEnabled = false
    }

    private fun updateTitle() {
        // The format string gets the sub-question count, so three sub-questions give the string
        // filled with 3 after the bracketed type name.
        val typeIndicator =
            "【" + question!!.typeName + "】" + String.format(getString(R.string.dxxt_str), questions.size)
        _binding?.titleText?.text = typeIndicator
        _binding?.stemContentView?.setData(question!!.stemContent)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onQuestionChanged(question: QuestionItem?) {
        // Null is ignored, leaving the current question on screen.
        super.onQuestionChanged(question)
        if (null != question) {
            this.question = question
            questions.clear()
            questions.addAll(question.subQuestions)
            // Resets the numbering guard because the list now holds fresh items without prefixes.
            numbered = false
            numberQuestions()
            adapter?.notifyDataSetChanged()
            updateTitle()
            updateSubmitEnabled()
        }
    }

    /**
     * 提交答案
     */
    private fun submitAnswers() {
        val answers = ArrayList<RequestAnswer>()
        var checked = 0
        // Builds one RequestAnswer per sub-question, in order, even when nothing is selected for
        // it; those entries get an empty option_id.
        for (index in 0 until questions.size) {
            val questionItem = questions[index]
            val requestAnswer = RequestAnswer().apply {
                question_id = questionItem.stemContent!!.id
            }

            val selectedIds = StringBuilder()
            for (j in 0 until questionItem.optionList.size) {
                // Destructuring takes the first component as the option id and the fifth as the
                // checked flag.
                val (optionId, _, _, _, isChecked) = questionItem.optionList[j]
                if (isChecked) {
                    selectedIds.append(optionId).append(",")
                }
            }
            if (selectedIds.isNotEmpty()) {
                // Drops the trailing comma, so "a,b," becomes "a,b"; checked counts the
                // sub-questions that have at least one choice.
                selectedIds.deleteCharAt(selectedIds.length - 1)
                checked++
            }
            requestAnswer.option_id = selectedIds.toString()
            answers.add(index, requestAnswer)
        }

        // Submission needs at least one answered sub-question; a partial answer is still sent.
        if (checked == 0) {
            ToastUtil.show(R.string.str_hint_answer_pls)
        } else {
            val url: String = if (doubleCourse) {
                "/v1/live/commit_preview"
            } else {
                "/v1/live/commit_complex_answer"
            }
            val builder = ApiEnqueue.Builder(url)
                .addLong(
                    "qid",
                    enterClassBean!!.qunId
                )
                .addLong(
                    "course_id",
                    enterClassBean!!.courseId
                )
                .addLong(
                    "chapter_id",
                    enterClassBean!!.chapterId
                )
                .addString(
                    "token",
                    enterClassBean!!.token
                )
                .addString("mid", chatId!!)
                .addString(
                    "question_id",
                    question!!.stemContent!!.id
                )
                .addInt("question_type", question!!.questionType)
                .addString("answer_list", Gson().toJson(answers))
                .addLong("time_cost", AnswerCostRecorder.getElapsedTime())
            // Adds the playback position to the request before it is queued.
            LessonPositionUtils.addPlaybackPosition(builder)
            ApiWorkflow.request(this, builder, workflowListener, true)
        }
    }

    companion object {
        fun newInstance(
            chatId: String,
            item: QuestionItem,
            model: EnterClassModel
        ): ArrayFragment {
            val fragment = ArrayFragment()
            // These keys must match the ones read in onCreate.
            fragment.arguments = Bundle().apply {
                putString("chat_id", chatId)
                putParcelable("item", item)
                putParcelable("model", model)
            }
            return fragment
        }
    }
}
