/*
 * Shows a finished multi-part question: the parent's stem, label, sub-question count and score,
 * with each child rendered below it by readFinishedLayout. The Question arrives through the
 * "param" argument that newInstance sets, and onViewCreated applies it once the binding exists.
 * setData may also be called directly through SetDataListener.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.LayoutFragmentMultiFinishedBinding

class MultiFinishedFragment : BaseFragment(), SetDataListener {

    private var binding: LayoutFragmentMultiFinishedBinding? = null

    /**
     * Does nothing while binding is null, that is, before onCreateView or after onDestroyView. It
     * changes the passed Question and its children in place before handing the children on.
     */
    override fun setData(item: Question) {
        binding?.apply {
            stemContentView.setData(item.stemContent)
            questionNumberLayout.setData(item.questionLabel)

            tvQuestionTotal.text = String.format(getString(R.string.str_sub_q_total), item.childList.size)
            tvScore.text = String.format(getString(R.string.str_rating), item.score.toString())
            item.publishState = true
            item.childList.forEach { child ->
                child.publishState = true
                // Reduces isRight to 1 or 0, so any other value, such as 2 or -1, becomes 0.
                child.isRight = if (child.isRight == 1) 1 else 0
            }
            readFinishedLayout.setData(item.childList)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutFragmentMultiFinishedBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<Question>("param")?.let(::setData)
    }

    companion object {
        fun newInstance(item: Question): MultiFinishedFragment =
            MultiFinishedFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param", item)
                }
            }
    }
}
