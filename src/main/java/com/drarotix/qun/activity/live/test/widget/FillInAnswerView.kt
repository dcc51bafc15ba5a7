/*
 * Renders the blanks of a fill-in question as a vertical list of rows, optionally headed by a
 * correct-answer or result banner. Each showOptions call clears the view and adds one inflated row
 * per OptionCell through addOptionRow. addOptionRow picks one of four bindings: plain mode first,
 * then grade mode, then the isResult graded binding, and finally a default that just lists
 * answers. Because setPlainMode and setGradeMode only set flags read while rows are built, they
 * must be called before showOptions to take effect. Correctness combines each cell's isRight flag
 * with an exact string match between the answer and the student's answer.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ValueUtil

class FillInAnswerView : LinearLayout {
    /**
     * These mode flags are only ever set to true here, so once a view enters plain or grade mode
     * it stays in that mode for later showOptions calls.
     */
    private var plainMode = false
    private var gradeMode = false

    private lateinit var rightText: String
    private lateinit var wrongText: String
    private var rightColor: Int = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        init(context)
    }

    /**
     * Inflates and binds one blank's row, then appends it. topMargin separates rows, and maxCount
     * is the number of blanks, used to hide the index label for a single blank and to find the
     * last row.
     */
    private fun addOptionRow(index: Int, isResult: Boolean, showRight: Boolean, returnAnswer: Boolean,
                               isStudentRight: Boolean, answer: String?, studentAnswer: String?, topMargin: Int, maxCount: Int) {
        // The row is inflated without a parent, so it has no layout params until addView gives it
        // LinearLayout defaults. That is why margins are set only after addView.
        val optionView = LayoutInflater.from(context).inflate(R.layout.layout_fill_in_answer_option, null)
        val tvIndex = optionView.findViewById<TextView>(R.id.tv_01_01)
        val tvAnswer = optionView.findViewById<TextView>(R.id.tv_01_02)
        val tvResult = optionView.findViewById<TextView>(R.id.tv_02)
        val tvExplain = optionView.findViewById<TextView>(R.id.tv_03)
        // The branch order sets precedence: plain mode overrides grade mode, and both override
        // isResult.
        if (plainMode) {
            bindPlainOption(maxCount, tvIndex, index, tvAnswer, answer, tvResult, tvExplain)
        } else if (gradeMode) {
            bindStudentOption(maxCount, tvIndex, index, answer, studentAnswer, tvAnswer, tvResult, tvExplain)
        } else if (isResult) {
            bindGradedOption(optionView, index, showRight, returnAnswer, isStudentRight, answer, studentAnswer, maxCount)
        } else {
            val text = "${index + 1}."
            tvIndex.text = text
            tvIndex.setTextColor(ContextCompat.getColor(context, R.color.black_5b))
            tvAnswer.visibility = View.VISIBLE
            tvAnswer.text = answer
            tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.black_5b))
            tvResult.visibility = View.GONE
            tvExplain.visibility = View.GONE
        }
        addView(optionView)
        var params = optionView.layoutParams
        if (params is LinearLayout.LayoutParams) {
            params.topMargin = topMargin
        }

        // The last row gets three times the gap below it. With the 10dp topMargin from
        // showOptions, that is 30dp.
        if (index == maxCount - 1) {
            params = optionView.layoutParams
            if (params is LinearLayout.LayoutParams) {
                params.bottomMargin = topMargin * 3
            }
        }
    }

    /**
     * Adds the header banner only when showRight is true; showOptions passes showCorrectAnswer
     * into it. isResult switches both the icon drawable and the texts between the result variant
     * and the answer variant.
     */
    private fun addCorrectAnswerView(isResult: Boolean, showRight: Boolean) {
        if (showRight) {
            val answerView = LayoutInflater.from(context).inflate(R.layout.layout_correct_answer, null)
            val ivHead = answerView.findViewById<TextView>(R.id.tv_answer_head)
            val tvText = answerView.findViewById<TextView>(R.id.tv_answer)
            if (isResult) {
                // The safe calls let a layout without these ids be inflated without a crash; the
                // missing parts are simply skipped.
                ivHead?.setBackgroundResource(R.drawable.img_answer_result)
                tvText?.text = context.getString(R.string.fill_in_result)
            } else {
                ivHead?.setBackgroundResource(R.drawable.img_answer)
                tvText?.text = context.getString(R.string.fill_in_answer)
            }

            val tvTitle = answerView.findViewById<TextView>(R.id.tv_title)
            if (isResult) {
                tvTitle?.text = context.getString(R.string.fill_in_result)
            } else {
                tvTitle?.text = context.getString(R.string.fill_in_answer)
            }
            addView(answerView)
        }
    }

    /**
     * Every constructor routes through here, so the lateinit label strings are always assigned
     * before any other member can use them.
     */
    private fun init(context: Context) {
        orientation = VERTICAL
        rightColor = ContextCompat.getColor(context, R.color.red_e62a2d)
        rightColor = ContextCompat.getColor(context, R.color.green_32c572)
        rightText = context.getString(R.string.str_right)
        wrongText = context.getString(R.string.str_answer_wrong)
    }

    /**
     * 学生考试选项绑定
     */
    private fun bindGradedOption(itemView: View, index: Int, showRight: Boolean, returnAnswer: Boolean,
                                 isStudentRight: Boolean, answer: String?, studentAnswer: String?, maxCount: Int) {
        val tvIndex = itemView.findViewById<TextView>(R.id.tv_01_01)
        val tvAnswer = itemView.findViewById<TextView>(R.id.tv_01_02)
        val tvResult = itemView.findViewById<TextView>(R.id.tv_02)
        val tvExplain = itemView.findViewById<TextView>(R.id.tv_03)

        // 标签是否可见
        if (maxCount == 1) {
            tvIndex.visibility = View.GONE
        } else {
            tvIndex.visibility = View.VISIBLE
            val text = "${index + 1}."
            tvIndex.text = text
        }

        tvAnswer.visibility = View.VISIBLE

        // A row counts as right if the cell's flag says so or the answer exactly equals the
        // student's answer. For example, answer "3" and studentAnswer "3" count as right even when
        // isRight is 0. A null answer can only be right through the flag.
        val isRight = isStudentRight || (answer != null && answer == studentAnswer)

        // 是否返回答案
        if (returnAnswer) {
            // An empty or missing student answer is replaced by the no_answer text. The verdict
            // badge is hidden in that case, since there is nothing to judge.
            if (!ValueUtil.isNotEmpty(studentAnswer)) {
                tvAnswer.text = context.getString(R.string.no_answer)
            } else {
                tvAnswer.text = studentAnswer
            }

            if (ValueUtil.isNotEmpty(studentAnswer)) {
                tvResult.visibility = View.VISIBLE
                // 是否是正确答案
                if (isRight) {
                    tvResult.text = context.getString(R.string.str_right)
                    tvResult.setTextColor(ContextCompat.getColor(context, R.color.green_24a455))
                } else {
                    tvResult.text = context.getString(R.string.str_answer_wrong)
                    tvResult.setTextColor(ContextCompat.getColor(context, R.color.dd1133))
                }
            } else {
                tvResult.visibility = View.GONE
            }

            // 是否显示正确答案
            if (isRight) {
                tvExplain.visibility = View.GONE
            } else {
                bindCorrectAnswer(tvExplain, answer)
            }
        } else {
            // 是否是正确答案
            if (isRight) {
                // 是否显示对错
                if (showRight) {
                    tvAnswer.text = studentAnswer
                    tvResult.text = context.getString(R.string.str_right)
                    tvResult.setTextColor(ContextCompat.getColor(context, R.color.green_24a455))
                } else {
                    // Without showRight, the answer text itself becomes the verdict word in green
                    // and the separate badge is hidden.
                    tvAnswer.text = context.getString(R.string.str_right)
                    tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.green_24a455))
                    tvResult.visibility = View.GONE
                }

                // 是否显示正确答案
                tvExplain.visibility = View.GONE
            } else {
                // 是否显示对错
                if (showRight) {
                    tvAnswer.text = studentAnswer
                    tvResult.text = context.getString(R.string.str_answer_wrong)
                    tvResult.setTextColor(ContextCompat.getColor(context, R.color.dd1133))
                } else {
                    tvAnswer.text = context.getString(R.string.str_answer_wrong)
                    tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.dd1133))
                    tvResult.visibility = View.GONE
                }

                bindCorrectAnswer(tvExplain, answer)
            }
        }
    }

    /**
     * 仅仅展示答案的样式
     */
    private fun bindPlainOption(maxCount: Int, tvIndex: TextView, index: Int, tvAnswer: TextView,
                                answer: String?, tvResult: TextView, tvExplain: TextView) {
        // 标签是否可见
        if (maxCount == 1) {
            tvIndex.visibility = View.GONE
        } else {
            tvIndex.visibility = View.VISIBLE
            val text = "${index + 1}."
            tvIndex.text = text
        }
        tvIndex.setTextColor(ContextCompat.getColor(context, R.color.black_5b))
        tvAnswer.visibility = View.VISIBLE
        tvAnswer.text = answer
        tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.black_5b))
        tvResult.visibility = View.GONE
        tvExplain.visibility = View.GONE
    }

    /**
     * Fills the explanation line below a row with the correct answer, passed through the
     * fill_in_answer_format string, and makes it visible.
     */
    private fun bindCorrectAnswer(tvExplain: TextView, answer: String?) {
        tvExplain.visibility = View.VISIBLE
        val str = context.getString(R.string.fill_in_answer_format)
        tvExplain.text = java.lang.String.format(str, answer)
    }

    /**
     * 批卷答案绑定
     */
    private fun bindStudentOption(maxCount: Int, tvIndex: TextView, index: Int, answer: String?,
                                  studentAnswer: String?, tvAnswer: TextView, tvResult: TextView, tvExplain: TextView) {
        // 标签是否可见
        if (maxCount == 1) {
            tvIndex.visibility = View.GONE
        } else {
            tvIndex.visibility = View.VISIBLE
            val text = "${index + 1}."
            tvIndex.text = text
        }
        tvIndex.setTextColor(ContextCompat.getColor(context, R.color.black_5b))
        val isTrue = answer != null && answer == studentAnswer
        tvAnswer.visibility = View.VISIBLE
        tvAnswer.text = studentAnswer ?: ""
        tvAnswer.setTextColor(ContextCompat.getColor(context, if (isTrue) R.color.green_24a455 else R.color.dd1133))
        tvResult.visibility = View.GONE
        tvExplain.visibility = View.GONE
    }

    /**
     * Rebuilds the whole view from optionCells. A list that passes ValueUtil.isNonEmptyList gets
     * an optional banner plus one row per cell and is shown; anything else leaves the view empty
     * and GONE.
     */
    fun showOptions(optionCells: MutableList<OptionCell>?, isResult: Boolean,
                    showRight: Boolean, showCorrectAnswer: Boolean, returnAnswer: Boolean) {
        removeAllViews()

        if (ValueUtil.isNonEmptyList(optionCells)) {
            // The banner is added before the rows so it sits at the top of the vertical stack.
            addCorrectAnswerView(isResult, showCorrectAnswer)

            val topMargin = DensityUtil.dpToPx(context, 10.toFloat())
            val maxCount = optionCells!!.size
            for (index in optionCells.indices) {
                val optionCell = optionCells[index]
                // The integer isRight flag is turned into a boolean: only the value 1 counts as
                // right.
                addOptionRow(index, isResult, showRight,
                        returnAnswer, optionCell.isRight == 1, optionCell.answer, optionCell.studentAnswer,
                        topMargin, maxCount = maxCount)
            }
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun setPlainMode() {
        plainMode = true
    }

    fun setGradeMode() {
        gradeMode = true
    }

    /**
     * Shows the answers with every flag false, so no banner is added. Rows use the default listing
     * unless plain or grade mode was set earlier.
     */
    fun setAnswers(topics: MutableList<OptionCell>?) {
        showOptions(topics, false, false, false, false)
    }
}
