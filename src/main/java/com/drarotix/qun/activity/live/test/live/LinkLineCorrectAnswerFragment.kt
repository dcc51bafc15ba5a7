/*
 * Shows the correct answer to a link-line question: the stem, the option lines, the right-answer
 * lines and the resolution text, all taken from the QuestionItem passed to newInstance. Arguments
 * are read once in onCreate, and the views are filled in onViewCreated each time a view is
 * created.
 */
package com.drarotix.qun.activity.live.test.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.databinding.FragmentLinkLineCorrectAnswerBinding

class LinkLineCorrectAnswerFragment : BaseFragment() {

    private var question: QuestionItem? = null
    private var binding: FragmentLinkLineCorrectAnswerBinding? = null

    companion object {
        fun newInstance(chatId: Long, question: QuestionItem): LinkLineCorrectAnswerFragment {
            return LinkLineCorrectAnswerFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putLong("chatId", chatId)
                    b.putParcelable("question", question)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().getLong("chatId", 0)
        // The view code dereferences question with !!, so the fragment needs the arguments built
        // by newInstance, and requireArguments throws when there are none.
        question = requireArguments().getParcelable("question")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLinkLineCorrectAnswerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            stemContentView.setData(question!!.stemContent)
            linkLineView.setData(question!!.linkData)
            rightAnswerView.setData(question!!.linkData)
            viewResolve.setContent(question!!.resolveContent)
        }
        // Runs after setData, so the correct answers are shown on the data just set.
        refreshLinkLine()
    }

    private fun refreshLinkLine() {
        binding?.rightAnswerView?.showCorrectAnswers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view; later binding?. calls are skipped until the next onCreateView.
        binding = null
    }
}
