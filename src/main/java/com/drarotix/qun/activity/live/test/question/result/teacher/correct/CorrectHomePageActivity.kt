/*
 * Shows the questions of one exam one at a time for correcting. onCreate reads the exam id and
 * starts a list task, and its success callback parses data_list into questionList and shows the
 * entry at currentIndex. The last and next buttons move currentIndex, and the correct button opens
 * a separate correcting screen for the current question under requestCode. When that screen
 * returns, its reported progress becomes the question's correct_count and the count text is
 * refreshed. Voice playback is stopped on navigation and on stop.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.teacher.task.TeacherSubjectiveListTask
import com.drarotix.qun.activity.live.widget.LastNextLayout
import com.drarotix.qun.databinding.ActivityCorrectNotchoiceBinding
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject
import java.lang.ref.WeakReference

class CorrectHomePageActivity : BaseActivity(), View.OnClickListener, LastNextLayout.LastNextInterface {
    private var examId: String? = null
    /**
     * Zero-based position in questionList. onNext and onLast keep it between 0 and the last index,
     * and onActivityResult updates the entry it points to.
     */
    private var currentIndex = 0
    /**
     * Sent with startCorrectQuestion and matched in onActivityResult, where the parameter of the
     * same name hides this field, hence this.requestCode there.
     */
    private val requestCode = 1
    private val questionList: ArrayList<Question> = ArrayList<Question>()
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // The question is shown only when parsing succeeded. An empty data_list still counts
            // as success, but showCurrentQuestion then does nothing.
            if (parseQuestionList(json)) {
                showCurrentQuestion()
            }
        }
    }

    /**
     * Assigned in onCreate before initView and the list request, so every later callback finds it
     * set.
     */
    private lateinit var binding: ActivityCorrectNotchoiceBinding

    /**
     * Builds the title from the one-based question number plus a type part for styles 0 to 3. For
     * example, style 1 at index 2 gives number 3 followed by the multi type label and the score;
     * any other style yields only the number.
     */
    private fun buildQuestionTitle(style: Int, score: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(
            (String.format(
                getString(R.string.str_question_number),
                currentIndex + 1
            ))
        )
        when (style) {
            0 -> stringBuilder.append(
                (String.format(
                    getString(R.string.str_question_type),
                    getString(R.string.question_single),
                    score
                ))
            )
            1 -> stringBuilder.append(
                (String.format(
                    getString(R.string.str_question_type),
                    getString(R.string.question_multi),
                    score
                ))
            )
            2 -> stringBuilder.append(
                (String.format(
                    getString(R.string.str_question_type),
                    getString(R.string.question_answer),
                    score
                ))
            )
            else -> if (style == 3) {
                stringBuilder.append(
                    (String.format(
                        getString(R.string.str_question_type),
                        getString(R.string.str_question_mixed),
                        score
                    ))
                )
            }
        }
        return stringBuilder.toString()
    }

    private fun requestQuestionList() {
        examId = intent.getStringExtra("exam_id")
        TeacherSubjectiveListTask(
            WeakReference(this).get(),
            workflowListener, this.examId
        ).execute()
    }

    /**
     * With a single question both buttons are disabled, since index 0 is both the first and the
     * last position.
     */
    private fun updateNavigationButtons() {
        binding.lastNextLayout.lastTxt.setEnabled(currentIndex != 0)
        binding.lastNextLayout.nextTxt.isEnabled = currentIndex != questionList.size - 1
    }

    /**
     * Returns false only when json is null or data_list is absent or not an array. Entries that
     * are not objects are skipped, and parsed questions are appended to whatever the list already
     * holds.
     */
    private fun parseQuestionList(json: JSONObject?): Boolean {
        json ?: return false
        SJ.optValue(json, "data_list") ?: return false
        val jsonArray = SJ.optArray(json, "data_list") ?: return false
        val min = jsonArray.length()
        for (i in 0 until min) {
            val jsonObject = jsonArray.optJSONObject(i)
            if (jsonObject != null) {
                val question: Question =
                    JsonObjectParser.parseQuestion((jsonObject), false, this)
                questionList.add(question)
            }
        }
        return true
    }

    private fun showCurrentQuestion() {
        if (questionList.size > 0) {
            // An index outside the list leaves the screen as it was.
            if (currentIndex < 0 || currentIndex > questionList.size - 1) {
                return
            }
            binding.titleLayout.visibility = View.VISIBLE
            binding.correctText.visibility = View.VISIBLE
            binding.lastNextLayout.visibility = View.VISIBLE
            binding.correctedCountText.text = String.format(
                getString(R.string.str_corrected_count),
                questionList[currentIndex].correct_count,
                questionList[currentIndex].answer_count
            )
            binding.numberLayout.setData(questionList[currentIndex].questionLabel)
            binding.stemView.setData(questionList[currentIndex].stemContent)
            updateNavigationButtons()
        }
    }

    private fun initView() {
        binding.correctText.setOnClickListener(this)
        binding.lastNextLayout.lastTxt?.setText(R.string.str_last_q)
        binding.lastNextLayout.nextTxt?.setText(R.string.str_next_q)
        binding.lastNextLayout.setLastNextInterface(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCorrectNotchoiceBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initView()
        requestQuestionList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((data != null) && requestCode == this.requestCode && questionList.size > 0) {
            // The progress is read under the key progross and defaults to 0 when absent.
            // currentIndex does not change while the correcting screen is open, so it still names
            // the corrected question.
            val progress = data.getIntExtra("progross", 0)
            questionList[currentIndex]!!.correct_count = progress
            binding.correctedCountText.text = String
                .format(
                    getString(R.string.str_corrected_count),
                    questionList[currentIndex].correct_count, questionList[currentIndex].answer_count
                )
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.tv_correct -> {
                val question = questionList[currentIndex]
                // With no answers submitted, a toast is shown instead of opening the correcting
                // screen.
                if ((question!!.answer_count) <= 0) {
                    AppUtils.showToastRes(
                        this,
                        R.string.str_no_one, false
                    )
                } else LiveCourseUtils.startCorrectQuestion(
                    this, examId!!,
                    question.id, buildQuestionTitle(
                        question.type,
                        question!!.score.toString()
                    ), question.correct_count,
                    question.stemContent!!.content, requestCode
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Before the list has loaded, questionList is empty, so this call has no effect.
        showCurrentQuestion()
    }

    override fun onStop() {
        super.onStop()
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop()
        }
        // Clearing the stem on stop releases its content; onStart shows the current question
        // again to restore it.
        binding.stemView.setData(null)
    }

    override fun onNext() {
        // The call is ignored at the last index; after moving, any playing voice is stopped.
        if (currentIndex != questionList.size - 1) {
            currentIndex++
            showCurrentQuestion()
            if (VoicePlayManager.isPlaying()) {
                VoicePlayManager.stop()
            }
        }
    }

    override fun onLast() {
        // Mirrors onNext: the call is ignored at index 0, and otherwise any playing voice is
        // stopped after moving back.
        if (currentIndex != 0) {
            currentIndex--
            showCurrentQuestion()
            if (VoicePlayManager.isPlaying()) {
                VoicePlayManager.stop()
            }
        }
    }
}
