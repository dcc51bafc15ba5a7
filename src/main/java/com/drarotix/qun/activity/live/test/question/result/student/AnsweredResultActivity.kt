/*
 * Shows a student's graded answers to an exam one question at a time, with previous and next
 * buttons. onCreate builds the views and then starts the presenter's loadExam. The question list
 * arrives later through onQuestionsUpdated, and onTitleChanged sets the title text. The field
 * position indexes questionItems and is shared by the update and navigation methods. Each time the
 * question changes, any playing audio is stopped, the fragment manager shows the new question, and
 * both buttons are refreshed.
 */
package com.drarotix.qun.activity.live.test.question.result.student

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseAudioPlayActivity
import com.drarotix.qun.activity.live.question.answer.ITitleView
import com.drarotix.qun.activity.live.test.question.answer.finished.AnswerFinishedFragmentManger
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.widget.LastNextLayout
import com.drarotix.qun.protocol.VoicePlayManager

/**
 * des:学生作答结果
 */
class AnsweredResultActivity : BaseAudioPlayActivity(), LastNextLayout.LastNextInterface,
    ITitleView, IUpdate {
    private var titleView: TextView? = null
    private var lastTxt: TextView? = null
    private var nextTxt: TextView? = null
    /**
     * Stays null until onQuestionsUpdated runs, so the navigation and refresh methods expect that
     * call to have happened first.
     */
    private var questionItems: ArrayList<Question>? = null
    /**
     * Index into questionItems. It keeps its value across list updates and starts at 0.
     */
    private var position = 0
    private var answerFragmentManager: AnswerFinishedFragmentManger? = null
    private var resultPresenter: ResultDetailPresenter? = null
    /**
     * Reads the exam and student ids (0 when absent) and the teacher flag (false when the bundle
     * or key is missing). The fragment manager is built before loadExam is called.
     */
    private fun initPresenter() {
        val examId = this.intent.getIntExtra("exam_id", 0)
        val stuId = this.intent.getIntExtra("stu_id", 0)
        val bundle = this.intent.getBundleExtra("bundle")
        val isTeacher = bundle?.getBoolean("isTeacher", false) ?: false
        answerFragmentManager = AnswerFinishedFragmentManger(this, R.id.llayout_main)
        answerFragmentManager?.setType(stuId)
        // The activity is passed in three argument positions, and it implements both ITitleView
        // and IUpdate.
        resultPresenter =
            ResultDetailPresenter(this, this, this, examId, stuId, isTeacher)
        resultPresenter?.loadExam()
    }

    private fun refreshLastButton() {
        lastTxt!!.isEnabled = position > 0
    }

    /**
     * For example, with 3 questions the button is enabled at positions 0 and 1 but not at 2. An
     * empty list gives a limit of -1, so the button stays disabled.
     */
    private fun refreshNextButton() {
        nextTxt!!.isEnabled = position < questionItems!!.size - 1
    }

    private fun initView() {
        titleView = findViewById<View>(R.id.tv_title) as TextView
        val lastNextLayout = findViewById<View>(R.id.layout_last_next) as LastNextLayout
        lastTxt = lastNextLayout.lastTxt
        nextTxt = lastNextLayout.nextTxt
        lastTxt?.setText(R.string.str_last_q)
        nextTxt?.setText(R.string.str_next_q)
        // Both buttons start disabled until questions have loaded.
        lastTxt?.isEnabled = false
        nextTxt?.isEnabled = false
        lastNextLayout.setLastNextInterface(this)
    }

    /**
     * An empty number fills the format string with an empty string.
     */
    override fun onTitleChanged(number: String) {
        titleView!!.text =
            String.format(getString(R.string.str_total_q), if (TextUtils.isEmpty(number)) "" else number)
    }

    /**
     * Moves forward one question. Stepping past the end undoes the increment: with 3 questions at
     * position 2, position becomes 3 and is reset to 2, and nothing is redrawn.
     */
    override fun onNext() {
        position++
        if (position >= questionItems!!.size) {
            position = questionItems!!.size - 1
            return
        }
        val manager: AnswerFinishedFragmentManger? = answerFragmentManager
        if (manager == null) {
            return
        } else {
            // Stops any playing audio before the next question replaces the current one.
            if (VoicePlayManager.isPlaying()) {
                VoicePlayManager.stop()
            }
            val question: Question = questionItems!!.get(position)
            manager.showResult(question.type, question)
            refreshLastButton()
            refreshNextButton()
            return
        }
    }

    override fun onQuestionsUpdated(questionItems: ArrayList<Question>) {
        this.questionItems = questionItems
        if (this.answerFragmentManager != null && this.questionItems!!.isNotEmpty()) {
            // Shows the question at the current position, which is 0 on the first load. An empty
            // list shows nothing.
            this.answerFragmentManager!!.showResult(this.questionItems!!.get(this.position)
                .type, this.questionItems!!.get(this.position))
        }
        refreshLastButton()
        refreshNextButton()
    }

    /**
     * Countdown ticks are ignored on this screen.
     */
    override fun onCountdown(l: Long) {}
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_student_answered_result)
        initView()
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback whether it is playing or paused, so no audio continues once the screen is
        // gone.
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop()
        }
    }

    /**
     * Mirrors onNext: a step below 0 is clamped back to 0 and returns without redrawing.
     */
    override fun onLast() {
        position--
        if (position < 0) {
            position = 0
            return
        }
        val manager: AnswerFinishedFragmentManger? = answerFragmentManager
        if (manager == null) {
            return
        } else {
            if (VoicePlayManager.isPlaying()) {
                VoicePlayManager.stop()
            }
            manager.showResult(questionItems!!.get(position).type, questionItems!!.get(position))
            refreshLastButton()
            refreshNextButton()
            return
        }
    }
}
