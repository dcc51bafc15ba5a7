/*
 * Shows a finished choice question read-only: stem, label, options marked with the answer result,
 * the user's answer state and the resolution. The question comes through the arguments from
 * newInstance and is bound in onViewCreated; later questions come through setData when the
 * fragment is reused.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.LayoutFragmentChoiceFinishedBinding

class ChoiceFinishedFragment : BaseFragment(), SetDataListener {
    private var binding: LayoutFragmentChoiceFinishedBinding? = null

    /**
     * Does nothing before onCreateView or after onDestroyView, since binding is null then.
     */
    override fun setData(item: Question) {
        binding?.run {
            stemContentView.setData(item.stemContent)
            questionNumberLayout.setData(item.questionLabel)
            //选择
            val isRight=item.isRight==1
            // Only isRight equal to 1 passes 1; a question with isRight 0 or 2 passes 0 alike.
            optionsView.setOptions(item.optionList,item.type, true,false,false,
                if (isRight)1 else 0,null)
            //'我的答案：'
            answeredStateLayout.setState(item)
            //'答案解析'
            resolveLayout.setContent(item.resolveContent)
        }
    }

    companion object{
        fun  newInstance(question: Question):ChoiceFinishedFragment{
            val args = Bundle()
            args.putParcelable("param", question)
            val fragment = ChoiceFinishedFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentChoiceFinishedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // Reads the "param" key that newInstance writes; a missing argument or parcel skips
        // binding and leaves the layout empty.
        val question: Question? = bundle?.getParcelable("param")
        question?.let {
            setData(question)
        }
    }
}
