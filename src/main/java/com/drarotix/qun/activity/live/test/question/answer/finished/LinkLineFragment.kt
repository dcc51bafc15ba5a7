/*
 * Shows a finished link-line question: label, stem, the user's connections next to the correct
 * ones, and the resolution. Both line views get the same option list, and showUserAnswers and
 * showCorrectAnswers then pick what each one draws. The question comes from the arguments in
 * onViewCreated, or through setData when the fragment is reused.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.FragmentQuestionLinkLineFinishBinding

class LinkLineFragment : BaseFragment(),SetDataListener {
    private var binding: FragmentQuestionLinkLineFinishBinding? = null

    /**
     * Does nothing before onCreateView or after onDestroyView, as binding is null then.
     */
    override fun setData(item: Question) {
        binding?.run {
            questionNumberLayout.setData(item.questionLabel)
            stemContentView.setData(item.stemContent)
            //我的连线
            linkLineView.setData(item.optionList)
            //正确答案
            rightAnswerView.setData(item.optionList)
            // These calls come after both views already hold the option list, so each one picks a
            // mode over the data just set.
            linkLineView.showUserAnswers()
            rightAnswerView.showCorrectAnswers()
            //答案解析
            resolveView.setContent(item.resolveContent)
        }
    }

    companion object{
        fun  newInstance(question: Question):LinkLineFragment{
            val args = Bundle()
            args.putParcelable("param", question)
            val fragment = LinkLineFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentQuestionLinkLineFinishBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // Uses the "param" key from newInstance; a missing question leaves the layout unbound.
        val question: Question? = bundle?.getParcelable("param")
        question?.let { setData(question) }
    }
}
