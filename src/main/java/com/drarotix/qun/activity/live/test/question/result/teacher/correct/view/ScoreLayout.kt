/*
 * Lets a grader enter a score for one question on an on-screen number keyboard and shows it in a
 * status text. The current score is kept as an Int in the status view's tag. The text shows either
 * that number or the grading prompt. setScore seeds both, each keyboard digit is appended through
 * setStuScore, and the clear button resets them. A text watcher shows modify and clear only while
 * the text is all digits. The first press on modify opens the keyboard; a later press, with a
 * numeric score, is forwarded to modifyOnClickListener.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutRoomScoreBinding
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.T

class ScoreLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Called when modify is pressed while the keyboard is open and the text is numeric; if null,
     * that press does nothing.
     */
    var modifyOnClickListener: OnClickListener? = null
    private val binding = LayoutRoomScoreBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Upper bound for entered scores; setStuScore refuses any digit that would push the score
     * above it.
     */
    var fullScore = 0
    fun getScoreStatusView(): View = binding.tvScoreStatus

    /**
     * Shows a question worth [fullScore] points: the score given when it is [corrected], else the
     * grading prompt.
     */
    fun setScore(fullScore: Int, corrected: Boolean, userScore: Int) {
        this.fullScore = fullScore
        if (corrected) {
            // The tag holds the number that later digits are appended to, so it must match the
            // text.
            binding.tvScoreStatus.tag = userScore
            binding.tvScoreStatus.text = userScore.toString()
        } else {
            // Tag 0 makes the next digit start a fresh score, e.g. pressing 7 gives 7.
            binding.tvScoreStatus.tag = 0
            binding.tvScoreStatus.text = resources.getString(R.string.please_grade)
        }
    }

    init {
        // setStuScore casts the tag to Int, so it is seeded before any key can arrive.
        binding.tvScoreStatus.tag = 0
        binding.vNumberKeyboard.setIOnKeyboardListener { digital: String? -> onScoreInput(this, digital) }
        /**
         * 监听打分数据改变的事件
         */
        binding.tvScoreStatus.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs after every text change, including those made by setScore and onGradeReset.
            override fun afterTextChanged(s: Editable) {
                val scoreStatus = s.toString()
                val hasScoreStatus = TextUtils.isDigitsOnly(scoreStatus)
                binding.tvModify.visibility = if (hasScoreStatus) View.VISIBLE else View.GONE
                binding.ivClear.visibility = if (hasScoreStatus) View.VISIBLE else View.GONE
            }
        })
        binding.ivClear.setOnClickListener { view: View -> onGradeReset(this, view) }
        binding.tvModify.setOnClickListener { view: View -> onModifyClicked(this, view) }
    }

    fun toggleModify() {
        // isShown is read again after this assignment, so the label and clear button below follow
        // the keyboard's new state.
        binding.vNumberKeyboard.visibility = if (binding.vNumberKeyboard.isShown) View.GONE else View.VISIBLE
        binding.tvModify.text = if (binding.vNumberKeyboard.isShown) resources.getString(R.string.str_ok) else resources.getString(R.string.modify_tip)
        binding.ivClear.visibility = if (binding.vNumberKeyboard.isShown) View.VISIBLE else View.GONE
    }

    private fun combineDigits(a: Int, b: Int): Int {
        // Appends one decimal digit, e.g. score 4 and digit 5 give 45.
        return a * 10 + b
    }

    private fun setStuScore(digital: Int) {
        val aScores = binding.tvScoreStatus.tag ?: 0
        val intValue = aScores as Int
        val newScore = combineDigits(intValue, digital)
        // With fullScore 10 and score 2, pressing 3 gives 23, so the over-score toast shows and
        // the score stays 2.
        if (newScore > fullScore) {
            AppUtils.showToastRes(context, R.string.str_over_score, false)
        } else {
            binding.tvScoreStatus.tag = newScore
            binding.tvScoreStatus.text = newScore.toString()
        }
    }

    companion object {
        private fun onScoreInput(layout: ScoreLayout, digital: String?) {
            // Null or empty input is ignored; digital.toInt() still throws on non-numeric text.
            if (digital == null || !T.isNotEmpty(digital)) return
            layout.setStuScore(digital.toInt())
        }

        /**
         * Resets tag and text together. The watcher hides modify because the prompt is not digits,
         * and the clear button is hidden here.
         */
        private fun onGradeReset(layout: ScoreLayout, view: View) {
            layout.binding.tvScoreStatus.tag = 0
            layout.binding.tvScoreStatus.text = layout.resources.getString(R.string.please_grade)
            layout.binding.ivClear.visibility = View.GONE
        }

        private fun onModifyClicked(layout: ScoreLayout, view: View) {
            // With the keyboard open, a press confirms only when the shown text is all digits, so
            // the grading prompt is never confirmed.
            if (!layout.binding.vNumberKeyboard.isShown) {
                layout.toggleModify()
            } else {
                if (TextUtils.isDigitsOnly(layout.binding.tvScoreStatus.text.toString())) {
                    if (layout.modifyOnClickListener != null) {
                        layout.modifyOnClickListener!!.onClick(view)
                    }
                }
            }
        }
    }
}
