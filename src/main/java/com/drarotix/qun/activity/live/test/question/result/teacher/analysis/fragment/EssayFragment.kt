/*
 * Shows a teacher's analysis of one essay question: label with accuracy, stem, a line of submit,
 * answer and correct counts, and the resolve. The question is read from the "param" argument in
 * onViewCreated. It is written into a view binding that exists only between onCreateView and
 * onDestroyView.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.LayoutFragmentEssayAnalysisBinding

/**
 * Extends Fragment directly, while the other analysis fragments here extend BaseFragment.
 */
class EssayFragment : Fragment() {
    private var binding: LayoutFragmentEssayAnalysisBinding? = null

    private lateinit var question: Question

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutFragmentEssayAnalysisBinding.inflate(inflater, container, false)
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

    /**
     * Public, so a caller may rebind another question. binding?.apply makes it a no-op outside the
     * view's lifetime, and the passed item is not stored in question. The counts line fills the
     * resource format string with submit_count, answer_count and correct_count in that order,
     * using String.format with the default locale.
     */
    fun bindQuestion(item: Question) {
        binding?.apply {
            // question number label && accuracy rate
            numberLayout.setData(item.questionLabel)
            numberLayout.setAccuracy(item.right_percent, item.right_percent_valid)

            // question stem content
            stemContentView.setData(item.stemContent)

            // submit, answer and correct counts
            answeredCountText.text = String.format(
                getString(R.string.str_9_10_aaaaa),
                item.submit_count,
                item.answer_count,
                item.correct_count
            )

            // resolve
            resolveLayout.setContent(item.resolveContent)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): EssayFragment {
            return EssayFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param", item)
                }
            }
        }
    }
}
