/*
 * Shows a finished fill-in question through FillInView in a display-only mode. setData builds a
 * fresh FillInData each time. It turns on answer visibility, scores and blank tips and turns off
 * editing, touch fill-in and submitting. It then fills in the stem, the answers from
 * Question.getFillInAnswers, the option cells and the resolution before handing everything to the
 * view. The question comes from the arguments and is bound in onViewCreated.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.FillInView
import com.drarotix.qun.databinding.LayoutFragmentFillinFinishedBinding

class FillInFinishedFragment : BaseFragment(),SetDataListener {
    private var binding: LayoutFragmentFillinFinishedBinding? = null

    /**
     * Does nothing while binding is null. Because a new FillInData is built on every call, no flag
     * or answer carries over from an earlier question.
     */
    override fun setData(item: Question) {
        binding?.apply {
            questionNumberLayout.setData(item.questionLabel)

            val fillInData = FillInView.FillInData()
            //显示正确答案
            fillInData.isAnswerVisible = true
            // isAnswerVisible and showAnswer are separate flags on FillInData and are set apart
            // here: the first true, the second false.
            fillInData.showAnswer = false
            fillInData.enableTouchFillIn = false
            fillInData.showScore = true
            //不可编辑
            fillInData.enableEdit = false
            fillInData.showBlankTips = true
            fillInData.enableSubmit = false

            fillInData.stemContentBean = item.stemContent
            fillInData.fillInAnswers = Question.getFillInAnswers(item)
            fillInData.optionCells = item.optionList
            fillInData.resolveBean = item.resolveContent
            // Statistics and score options are always null for this view, so FillInView gets no
            // class-wide data from here.
            fillInData.statisticsOptions = null
            fillInData.scoreOptions = null
            fillInView.setView(fillInData)
        }
    }

    companion object{
        fun  newInstance(question: Question):FillInFinishedFragment{
            val args = Bundle()
            args.putParcelable("param", question)
            val fragment = FillInFinishedFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentFillinFinishedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // Reads the "param" key written by newInstance; without it nothing is bound.
        val question: Question? = bundle?.getParcelable("param")
        question?.let { setData(question) }
    }
}
