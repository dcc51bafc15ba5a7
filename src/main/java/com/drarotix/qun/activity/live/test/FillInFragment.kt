/*
 * Shows one fill-in-the-blank question inside a live class, lets a learner submit answers and
 * refreshes the display from server results. onCreate takes the question and class model from the
 * hosting activity's environment, and every display change goes through updateView, which rebuilds
 * FillInView data from questionItem.answerState and the viewer's role. Submitting posts the blanks
 * as a JSON array; on success the state becomes -2, the submitted text is shown, and a second
 * later the question is fetched again and its is_right result becomes the new state. The
 * submitting flag, shared by both network listeners, blocks a second submit until a reply or
 * failure clears it.
 */
package com.drarotix.qun.activity.live.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.test.environment.IContext
import com.drarotix.qun.activity.live.test.environment.IEnvironment
import com.drarotix.qun.activity.live.test.live.FragmentContract
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.widget.FillInView
import com.drarotix.qun.activity.live.test.widget.FillTextView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ParcelHelper
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 填空题
 */
class FillInFragment : BaseFragment(), FragmentContract.IFragment {

    /**
     * UI对象
     */
    private var fillInView: FillInView? = null
    private var publishTipView: TextView? = null
    private var submitButton: AppCompatButton? = null

    /**
     * 他参数数对象
     */
    private var questionItem: QuestionItem? = null
    private var chatId: String? = null
    private var enterClassModel: EnterClassModel? = null

    /**
     * 开关控制对象,避免重复提交
     */
    private var submitting = false
    /**
     * Read once in onCreate from the class model; it switches the submit path to commit_preview
     * and changes how commitListener handles success.
     */
    private var doubleCourse = false
    /**
     * JSON array text of the last submitted blanks; parseAnswerJson reads it back to show the
     * submitted answers while answerState is -2.
     */
    private var answerJson: String? = null

    /**
     * Handles the submit reply. Failure only reopens submitting; in the normal path submitting
     * stays set until questionListener finishes the follow-up fetch.
     */
    private val commitListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(`object`: JSONObject?, ret: Int, s: String?) {
            super.onFailedInUiThread(`object`, ret, s)
            submitting = false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // In a double course the reply carries the question under chat_entity, so it is handed
            // straight to questionListener, which updates the view and clears submitting.
            if (doubleCourse) {
                questionListener.onSuccessInUiThread(json.optJSONObject("chat_entity"))
                return
            }
            val flag = SubmitAnswerSuccessFlag(questionItem!!.stemContent!!.id, chatId!!.toLong())
            // A missing is_right reads as -1, so the flag is marked wrong unless the value is
            // exactly 1.
            flag.isRight = SJ.getInt(json, "is_right", -1) == 1
            // -2 marks submitted but not yet graded: buildFillInData then shows the text from
            // answerJson with input disabled.
            questionItem?.answerState = -2
            updateView()
            // Refetches after one second so the server's graded question replaces the local one.
            submitButton?.postDelayed({ requestQuestion() }, 1000L)
            EventBusUtils.post(flag)
        }
    }

    private val questionListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, ret: Int, errMsg: String) {
            super.onFailedInUiThread(json, ret, errMsg)
            // A failed fetch leaves the item in the submitted state so the learner still sees
            // their own answers.
            questionItem?.answerState = -2
            submitting = false
            updateView()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val item = json.optJSONObject("question")
            if (item != null) {
                val isRight = SJ.getInt(item, "is_right", -1)
                questionItem = QuestionItem.fromJson(item)
                // The server's is_right becomes the new state; if absent it is -1, which puts the
                // question back in the editable state with the submit button shown.
                questionItem?.answerState = isRight
                updateView()
                // The event is posted only for a right answer outside a double course; in the
                // normal path commitListener has already posted one for the submission itself.
                if (isRight == 1 && !doubleCourse) {
                    val flag = SubmitAnswerSuccessFlag(questionItem!!.stemContent!!.id, chatId!!.toLong())
                    flag.isRight = isRight == 1
                    EventBusUtils.post(flag)
                }
            }

            // Cleared even when the reply holds no question, so the learner can submit again.
            submitting = false
        }
    }

    private fun isMasterOrCompere(): Boolean {
        return (enterClassModel!!.isMaster || enterClassModel!!.isCompere)
    }

    //用户按钮点击事件
    private val clickListener = View.OnClickListener {
        submitAnswer()
    }

    /**
     * Builds display data from the object returned by ParcelHelper.copy of questionItem. Three
     * cases follow answerState: -1 is editable with answers shown, -2 shows the just-submitted
     * text, and any other value shows the stored result, whose detail depends on the viewer's
     * role.
     */
    private fun buildFillInData(): FillInView.FillInData? {
        val fillInData = FillInView.FillInData()
        if (questionItem == null) return null
        val questionItem: QuestionItem = ParcelHelper.copy(this.questionItem!!) as QuestionItem
        val content = questionItem.stemContent?.content
        if (questionItem.answerState == -1) {
            fillInData.isAnswerVisible = true
            fillInData.showAnswer = true
            fillInData.enableTouchFillIn = true
            fillInData.stemContentBean = questionItem.stemContent
        } else {
            fillInData.showAnswer = false
            fillInData.enableTouchFillIn = false
            if (questionItem.answerState == -2) {
                val mAnswerFillInList = parseAnswerJson()
                fillInData.isAnswerVisible = true
                fillInData.stemContentBean = questionItem.stemContent
                fillInData.fillInAnswers = mAnswerFillInList?.let { ArrayList<String?>(it) }
                if (questionItem.isLocked) {
                    fillInData.enableEdit = false
                }
            } else {
                fillInData.stemContentBean = questionItem.stemContent
                // Learners see their own recorded answers and only get option cells and the
                // resolve once the question is locked; master or compere sees no inputs but gets
                // options, statistics and scores.
                if (!(enterClassModel!!.isMaster || enterClassModel!!.isCompere)) {
                    //非管理身份
                    fillInData.isAnswerVisible = true
                    fillInData.fillInAnswers = collectOptionAnswers()
                    if (questionItem.isLocked) {
                        fillInData.enableEdit = false
                        fillInData.optionCells = questionItem.optionCells
                        fillInData.resolveBean = questionItem.resolveBean
                    }
                } else {
                    fillInData.isAnswerVisible = false
                    fillInData.optionCells = questionItem.optionCells
                    fillInData.resolveBean = questionItem.resolveBean
                    fillInData.statisticsOptions = questionItem.statisticsOptions
                    fillInData.scoreOptions = questionItem.scoreOptions
                }
            }
        }
        return fillInData
    }

    /**
     * Returns null when no answer has been submitted; for content like ["x","y"] it returns x and
     * y in order. A parse error is swallowed, leaving whatever entries were added before it.
     */
    private fun parseAnswerJson(): ArrayList<String>? {
        var mAnswerFillInList: ArrayList<String>? = null
        if (T.hasText(answerJson)) {
            mAnswerFillInList = ArrayList<String>()
            try {
                val arr = JSONArray(answerJson)
                for (i in 0 until arr.length()) {
                    mAnswerFillInList.add(arr.optString(i, ""))
                }
            } catch (e: Exception) {
            }

        }
        return mAnswerFillInList
    }

    /**
     * Returns each option cell's studentAnswer in cell order, or null when there are no cells; a
     * failing cast stops the loop and keeps the entries gathered so far.
     */
    private fun collectOptionAnswers(): ArrayList<String?>? {
        var mAnswerFillInList: ArrayList<String?>? = null
        if (T.hasItems(questionItem?.optionCells)) {
            mAnswerFillInList = ArrayList<String?>()
            try {
                for (i in 0 until questionItem!!.optionCells.size) {
                    val optionCell: OptionCell = questionItem!!.optionCells[i] as OptionCell
                    mAnswerFillInList!!.add(optionCell.studentAnswer)
                }
            } catch (e: Exception) {
            }
        }
        return mAnswerFillInList
    }

    //锁定答案
    private fun lockAnswer() {
        // 不为管理身份,并且答案尚未锁定,执行锁定操作
        if (!isMasterOrCompere()) {
            // An unanswered question is only flagged locked without a redraw; an answered one is
            // locked and redrawn once, and the redraw is skipped if it was already locked.
            if (questionItem!!.answerState == -1) {
                questionItem!!.isLocked = true
            } else if (!questionItem!!.isLocked) {
                questionItem!!.isLocked = true
                updateView()
            }
        }
    }

    private fun requestQuestion() {
        // Fetches the current question state, with the reply going to questionListener; it sends
        // the same class identifiers and chatId as mid that submitAnswer sends.
        val builder = ApiEnqueue.Builder("/v1/live/get_question")
        builder.putLong("qid", enterClassModel!!.qunId)
        builder.putLong("course_id", enterClassModel!!.courseId)
        builder.putLong("chapter_id", enterClassModel!!.chapterId)
        builder.putString("token", enterClassModel!!.token)
        builder.putString("mid", chatId!!)
        ApiWorkflow.request(fillInView!!.context as BaseActivity, builder, questionListener, false)
    }

    private fun updateTipVisibility() {
        // The tip is hidden for the master, for an unanswered question and once locked; a compere
        // who is not master still sees it when answered and unlocked.
        if (enterClassModel!!.isMaster || questionItem!!.answerState == -1 || questionItem!!.isLocked) {
            publishTipView?.visibility = View.GONE
        } else {
            publishTipView?.visibility = View.VISIBLE
        }
    }

    private fun updateView() {
        try {
            // Management roles always see the result view: forcing state 1 and locked hides the
            // submit button and sends buildFillInData into the manager branch. Any exception
            // during the refresh is caught and dropped, leaving the screen as it was.
            if (isMasterOrCompere()) {
                //为管理身份，显示正确答案
                questionItem!!.answerState = 1
                questionItem!!.isLocked = true
            }
            val fillInData: FillInView.FillInData? = buildFillInData()
            fillInView?.setView(fillInData)
            updateSubmitButton(questionItem)
            updateTipVisibility()
        } catch (e: Exception) {
        }

    }

    private fun updateSubmitButton(questionItem: QuestionItem?) {
        //显示和是否可点击
        if (questionItem!!.answerState != -1) {
            submitButton!!.visibility = View.GONE
            submitButton!!.isClickable = false
        } else {
            //未答时显示提交按钮
            submitButton!!.visibility = View.VISIBLE
            submitButton!!.isClickable = true
        }
    }

    //提交答案
    private fun submitAnswer() {
        val stemContentView = fillInView!!.stemContentView!!
        val contents: List<String> = stemContentView.fillText.fillTexts
        var entryEmpty = false
        // entryEmpty turns true once any blank has non-whitespace text, so the hint toast shows
        // only when every blank is empty.
        for (s in contents) {
            if (T.hasText(s.trim())) {
                entryEmpty = true
                break
            }
        }

        //没填写不执行操作
        if (!entryEmpty) {
            ToastUtil.show(R.string.str_hint_answer_pls)
            return
        }
        //正在提交时不重复提交
        if (submitting) {
            return
        }
        //开启开关
        submitting = true
        // Builds a JSON array of quoted, trimmed blanks: blanks "a " and "b" give ["a","b"]. The
        // delete drops the trailing comma; contents is non-empty here because the check above
        // found text.
        val builder = StringBuilder("[")
        for (i in contents.indices) {
            builder.append(JSONObject.quote(contents[i].trim()))
            builder.append(",")
        }
        builder.delete(builder.length - 1, builder.length)
        builder.append("]")
        answerJson = builder.toString()
        // Double courses submit to the preview path; both paths share the same parameters and
        // listener.
        val path = if (doubleCourse) {
            "/v1/live/commit_preview"
        } else {
            "/v1/live/commit_answer"
        }
        val enqueue = ApiEnqueue.Builder(path)
        enqueue.putLong("qid", enterClassModel!!.qunId)
        enqueue.putLong("course_id", enterClassModel!!.courseId)
        enqueue.putLong("chapter_id", enterClassModel!!.chapterId)
        enqueue.putString("token", enterClassModel!!.token)
        enqueue.putString("mid", chatId!!)
        enqueue.putString("question_id", questionItem!!.stemContent!!.id)
        enqueue.putString("content", answerJson!!)
        // Elapsed answering time is read from AnswerCostRecorder and sent along with the answer.
        val time: Long = AnswerCostRecorder.getElapsedTime()
        enqueue.putLong("time_cost", time)
        enqueue.putInt("question_type", 5)
        ApiWorkflow.request(this, enqueue, commitListener, true)
    }

    companion object {
        @JvmStatic
        fun newInstance(chatId: String): FillInFragment {
            // The chat id stored under chat_id is read back in onCreate and sent as mid on every
            // request.
            val args = Bundle()
            args.putString("chat_id", chatId)
            val fragment = FillInFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun updateChoseNumbers(questionItem: QuestionItem) {
        // Merges server vote counts only upward: counts are mapped by option id, and answerCount
        // and each local choseNumber are raised when the server value is larger, so local 3 with
        // server 5 becomes 5 while server 2 leaves 3. The view is redrawn only if something rose
        // and the state is above -1, so unanswered and just-submitted screens are not rebuilt.
        val idMap: MutableMap<String?, Int?> = mutableMapOf()
        for (cell: OptionCell? in questionItem.optionCells) {
            idMap[cell!!.id] = cell!!.choseNumber
        }

        var refresh = false
        if (this.questionItem!!.answerCount < questionItem.answerCount) {
            this.questionItem!!.answerCount = questionItem.answerCount
            refresh = true
        }

        for (i in 0 until this.questionItem!!.optionCells.size) {
            val cell: OptionCell = this.questionItem!!.optionCells[i] as OptionCell
            val local = cell.choseNumber
            val server: Int? = idMap[cell.id]
            if (local < server!!) {
                cell.choseNumber = server!!
                refresh = true
            }
        }
        if (refresh && this.questionItem!!.answerState > -1) {
            updateView()
        }
    }

    override fun onLockStateChanged(lock: Boolean) {

    }

    override fun onTimeUp() {
        // Time up locks the learner's answer through lockAnswer; management roles are left
        // unchanged.
        lockAnswer()
    }

    override fun onQuestionChanged(questionItem: QuestionItem?) {
        // A null question is ignored and the current one kept.
        if (questionItem != null) {
            this.questionItem = questionItem
            updateView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields are filled only when the host activity implements IContext, arguments exist and
        // the environment is not null; otherwise they stay null.
        if (activity is IContext && arguments != null) {
            val environment: IEnvironment? = (activity as? IContext)?.getEnvironment()
            if (environment == null) {
                return
            }
            questionItem = environment.getQuestion()
            enterClassModel = environment.getModel()
            doubleCourse = enterClassModel!!.isDoubleCourse()
            // chatId falls back to an empty string when the argument is absent.
            chatId = requireArguments().getString("chat_id", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fill_in, container, false)
        fillInView = view.findViewById(R.id.fill_in_view)
        publishTipView = view.findViewById(R.id.tv_publish_tip)
        submitButton = view.findViewById(R.id.submit_btn)
        submitButton?.setOnClickListener(clickListener)
        fillInView?.stemContentView?.hidePublished()
        // Typing in any blank re-enables the submit button.
        fillInView?.setOnInputListener(object : FillTextView.OnInputListener {
            override fun onInput(text: CharSequence) {
                submitButton?.isEnabled = true
            }
        })
        // Draws the initial state from the question obtained in onCreate.
        updateView()
        return view
    }
}
