/*
 * Renders one choice question's teacher analysis: label and accuracy, stem, options, right answer,
 * per-option percentages and resolve. The question travels only through the arguments bundle under
 * the key "param". onViewCreated reads it into a lateinit field, then binds it into a view binding
 * that exists only from onCreateView to onDestroyView.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.RightAnswerUtil
import com.drarotix.qun.databinding.LayoutFragmentChoiceAnalysisBinding

/**
 * Shows the teacher's analysis of one choice question. newInstance keeps the question in arguments,
 * so a fragment recreated by the system reads it back in onViewCreated.
 */
class ChoiceFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. bindQuestion writes through
     * binding?.apply, so it does nothing when no view exists.
     */
    private var binding: LayoutFragmentChoiceAnalysisBinding? = null

    private lateinit var question: Question

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutFragmentChoiceAnalysisBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no reference to the view hierarchy after that hierarchy is
        // destroyed.
        binding = null
    }

    private fun setQuestion(question: Question) {
        this.question = question
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the "param" entry are missing, question stays uninitialized. The
        // isInitialized check then skips binding and leaves the layout's defaults.
        arguments?.getParcelable<Question>("param")?.let(::setQuestion)
        if (::question.isInitialized) {
            bindQuestion(question)
        }
    }

    private fun bindQuestion(question: Question) {
        binding?.apply {
            // question label & accuracy rate
            numberLayout.setData(question.questionLabel)
            numberLayout.setAccuracy(question.right_percent, question.right_percent_valid)

            // question stem content
            stemContentView.setData(question.stemContent)
            // options
            optionsView.setOptions(question.optionList, question.type, false)
            // right answer
            answerText.text = RightAnswerUtil.buildRightAnswerText(requireContext(), question.rightChoseStr)
            // percentage
            percentageLayout.setData(question)
            // resolve content
            resolveLayout.setContent(question.resolveContent)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): ChoiceFragment {
            // The key "param" written here must match the one read in onViewCreated; changing only
            // one of them leaves the page unbound.
            return ChoiceFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param", item)
                }
            }
        }
    }
}
