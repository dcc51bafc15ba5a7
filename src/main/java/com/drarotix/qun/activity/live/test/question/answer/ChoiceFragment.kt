/*
 * Shows a choice question from a Question passed in the arguments bundle: newInstance stores it
 * under "question", onCreate reads it back, and onViewCreated binds its stem, label and options
 * into the view binding. setData only replaces the held question and does not redraw, so a caller
 * that swaps questions must call bindQuestion afterwards.
 */
package com.drarotix.qun.activity.live.test.question.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.wrong.FragmentContract
import com.drarotix.qun.databinding.LayoutFragmentChoiceBinding

class ChoiceFragment : BaseFragment(), FragmentContract.IFragment {

    /**
     * Set only between onCreateView and onDestroyView and null otherwise, which lets bindQuestion
     * do nothing when no view exists.
     */
    private var binding: LayoutFragmentChoiceBinding? = null
    private var question: Question? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        question = requireArguments().getParcelable("question")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = LayoutFragmentChoiceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindQuestion()
    }

    /**
     * When the view exists, this throws if question is null, since every field is read through !!.
     */
    fun bindQuestion() {
        this.binding?.apply {
            stemContentView.setData(question!!.stemContent)
            questionNumberLayout.setData(question!!.questionLabel)
            optionsView.setOptions(question!!.optionList, question!!.type, true)
        }
    }

    override fun setData(item: Question) {
        this.question = item
    }


    companion object {

        @JvmStatic
        fun newInstance(item: Question) = ChoiceFragment().apply {
            arguments = Bundle().apply {
                putParcelable("question", item)
            }
        }
    }
}
