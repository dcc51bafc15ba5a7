/*
 * Shows a teacher's analysis of a compound question. It first shows the parent's number, accuracy
 * and stem. It then adds one inflated row per child question with its stem, accuracy text,
 * options, right answer, option percentages and, when present, a resolve. It uses findViewById
 * lookups instead of a view binding, so it keeps no view reference between lifecycle calls. The
 * question comes from the "param" argument in onViewCreated.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.model.AnswerCellData
import com.drarotix.qun.activity.live.test.model.ResolveBean
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.AccuracyUtil
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.widget.PercentageLayout
import com.drarotix.qun.activity.live.test.widget.OptionsView
import com.drarotix.qun.activity.live.test.widget.ResolveLayout
import com.drarotix.qun.activity.live.test.widget.StemContentView

class MultiFragment : BaseFragment() {
    private lateinit var question: Question

    /**
     * Inflates the XML layout directly; onViewCreated passes the view to bindQuestionViews, which
     * finds its children by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fragment_multi_analysis, container, false)
    }

    private fun setQuestion(question: Question) {
        this.question = question
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<Question>("param")?.let(::setQuestion)
        if (::question.isInitialized) {
            bindQuestionViews(view, question)
        }
    }

    @SuppressLint("InflateParams")
    private fun bindQuestionViews(view: View, question: Question) {
        // 设置题目编号
        view.findViewById<QuestionNumberLayout>(R.id.view_number).setData(question.questionLabel)
        view.findViewById<QuestionNumberLayout>(R.id.view_number).setAccuracy(
            question.right_percent,
            question.right_percent_valid
        )

        // 设置题干
        view.findViewById<StemContentView>(R.id.view_stem).setData(question.stemContent)

        // 动态添加children
        val size = question.childList.size
        // Rows are appended in childList order into layout_child_question; an empty list adds
        // none.
        for (i in 0..<size) {
            // Each element must be a Question; any other type throws ClassCastException here.
            val child = question.childList[i] as Question
            // Inflated with no parent, so the row root's layout_ attributes are not applied and
            // the LinearLayout supplies default params in addView. This is why InflateParams is
            // suppressed.
            val childView: View = LayoutInflater.from(context).inflate(R.layout.layout_analysis_multi_child_question, null)

            // 题干
            childView.findViewById<StemContentView>(R.id.view_stem_content).setData(child.stemContent)
            // 答对率
            childView.findViewById<TextView>(R.id.tv_accuracy).text = AccuracyUtil.formatAccuracy(
                requireContext(),
                child.right_percent, child.right_percent_valid
            )

            // Arguments are positional and must follow AnswerCellData's constructor order. The
            // third from last is the result of comparing isRight with -1, and publishState is
            // passed in two positions.
            val optionData = AnswerCellData(
                child.optionList,
                child.type, child.publishState,
                child.isRight == -1, child.isRight, false, child.publishState
            )
            childView.findViewById<OptionsView>(R.id.view_option).setData(optionData)

            // 正确答案
            childView.findViewById<TextView>(R.id.tv_right_answer).text = child.rightChoseStr

            // 选项占比
            childView.findViewById<PercentageLayout>(R.id.view_percentage).setData(child)

            // 解析
            val resolve: ResolveBean? = child.resolveContent
            // The resolve view is made visible and filled only when the resolve is non-null and
            // isIncomplete() returns true. Otherwise it keeps the visibility set in the row
            // layout.
            if (resolve != null && resolve.isIncomplete()) {
                childView.findViewById<ResolveLayout>(R.id.view_resolve).visibility = View.VISIBLE
                childView.findViewById<ResolveLayout>(R.id.view_resolve).setContent(child.resolveContent)
            }

            // 添加
            view.findViewById<LinearLayout>(R.id.layout_child_question).addView(childView)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): MultiFragment {
            return MultiFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param", item)
                }
            }
        }
    }
}
