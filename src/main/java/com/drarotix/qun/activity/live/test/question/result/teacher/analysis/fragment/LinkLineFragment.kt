/*
 * Shows a teacher's analysis of one matching-lines question: number with accuracy, stem, resolve,
 * the line layout, the correct pairs and score statistics. onViewCreated reads the question from
 * the "param" argument. It routes that question through the same setData a host can call, so both
 * paths fill the views identically.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.answer.finished.SetDataListener
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.FragmentQuestionLinkLineAnalysisBinding

/**
 * Analysis page for a matching-lines question. It implements SetDataListener, so the host may push
 * a question through setData.
 */
class LinkLineFragment : BaseFragment(), SetDataListener {
    private var binding: FragmentQuestionLinkLineAnalysisBinding? = null

    private lateinit var question: Question

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentQuestionLinkLineAnalysisBinding.inflate(inflater, container, false)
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
        // Missing arguments leave question uninitialized, so nothing is bound until a host calls
        // setData.
        arguments?.getParcelable<Question>("param")?.let(::setQuestion)
        if (::question.isInitialized) {
            setData(question)
        }
    }

    /**
     * Writes into the binding only while the view exists. The item is not stored in question, so
     * after the view is recreated the argument's question is shown again, not one pushed earlier.
     */
    override fun setData(item: Question) {
        binding?.apply {
            // question number & accuracy rate
            questionNumberView.setData(item.questionLabel)
            questionNumberView.setAccuracy(item.right_percent, item.right_percent_valid)

            // stem content
            stemContentView.setData(item.stemContent)

            // resolve
            viewResolve.setContent(item.resolveContent)

            // link line
            linkLineView.setData(item.optionList)
            // right answer
            rightAnswerView.setData(item.optionList)
            // Runs after setData so it works on this question's options.
            rightAnswerView.showCorrectAnswers()
            // statistics
            scoreStatisticsView.setOptions(item.answerScoreOptionCellList)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): LinkLineFragment {
            return LinkLineFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param", item)
                }
            }
        }
    }
}
