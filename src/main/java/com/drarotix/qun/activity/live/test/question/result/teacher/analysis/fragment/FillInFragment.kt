/*
 * Shows a teacher's analysis of one fill-in question by handing almost all of its content to a
 * single FillInView. onViewCreated reads the question from the "param" argument. bindQuestion sets
 * the number view, then fills a FillInView.FillInData with display flags and the question's stem,
 * blanks, options, resolve and statistics before one setView call.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.model.AnswerOptionCell
import com.drarotix.qun.activity.live.test.model.AnswerScoreOptionCell
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.FillInView
import com.drarotix.qun.databinding.LayoutFragmentFillinAnalysisBinding

class FillInFragment : BaseFragment() {
    private var binding: LayoutFragmentFillinAnalysisBinding? = null

    private lateinit var question: Question

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutFragmentFillinAnalysisBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setQuestion(question: Question) {
        this.question = question
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<Question>("param")?.let(::setQuestion)
        if (::question.isInitialized) {
            bindQuestion(question)
        }
    }

    fun bindQuestion(item: Question) {
        binding?.apply {
            viewNumber.setData(item.questionLabel)
            viewNumber.setAccuracy(item.right_percent, item.right_percent_valid)

            // The flags turn off touch fill-in, submitting and answer display and turn on scores,
            // so the view takes no input. Every field is set before setView, which receives the
            // whole object at once.
            val data = FillInView.FillInData()
            data.isAnswerVisible = false
            data.showAnswer = false
            data.enableTouchFillIn = false
            data.showScore = true
            data.enableSubmit = false
            data.stemContentBean = item.stemContent
            // Blank answers are derived from the whole question through Question.getFillInAnswers,
            // not read from a single field.
            data.fillInAnswers = Question.getFillInAnswers(item)
            data.optionCells = item.optionList
            data.resolveBean = item.resolveContent
            // Both statistics lists are copied into new ArrayLists with nullable element types, so
            // later changes to the question's own lists do not reach the view's data.
            data.statisticsOptions = ArrayList<AnswerOptionCell?>(item.answerOptionCellList)
            data.scoreOptions = ArrayList<AnswerScoreOptionCell?>(item.answerScoreOptionCellList)
            fillInView.setView(data)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): FillInFragment {
            return FillInFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param", item)
                }
            }
        }
    }
}
