/*
 * Shows one essay question: its stem and label, plus either a write area when no answer exists yet
 * or the saved answer with a modify button. The question and index come from newInstance, or the
 * question from setData, and refreshView reads them once the view exists. Both the modify button
 * and the write area send clicks to clickListener, which opens WriteEssayActivity with the
 * question id, index, current answer and question number. The hint-write presenter is made in
 * initData and detached in onDestroyView before the binding is cleared.
 */
package com.drarotix.qun.activity.live.test.question.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.WriteEssayActivity
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.HintWriteContract
import com.drarotix.qun.activity.live.test.widget.HintWritePresenterImpl
import com.drarotix.qun.activity.live.test.wrong.FragmentContract
import com.drarotix.qun.databinding.LayoutFragmentEssayBinding

class WriteFragment : BaseFragment(), FragmentContract.IFragment {
    private var binding: LayoutFragmentEssayBinding? = null
    private var question: Question?=null
    private var questionNumber=0
    fun setQuestionNumber(number: Int) {
        this.questionNumber=number
    }

    /**
     * Needs question set before the view exists, as it reads question with !!; does nothing while
     * binding is null. A null myAnswerContent selects the write area; any non-null value, even
     * empty, selects the answer view.
     */
    fun refreshView(){
        binding?.run {
            stemContentView.setData(question!!.stemContent)
            questionNumberLayout.setData(question!!.questionLabel)
            if (question!!.myAnswerContent == null) {
                layoutWrite.visibility = View.VISIBLE
                btnModify.visibility = View.GONE
            } else {
                layoutWrite.visibility = View.GONE
                btnModify.visibility = View.VISIBLE
                answerContentView.setData(question!!.myAnswerContent)
            }
        }
    }

    /**
     * Only stores the item; the screen changes on the next refreshView call, not here.
     */
    override fun setData(item: Question) {
        this.question=item
    }

    companion object {
        fun newInstance(question: Question,questionIndex:Int): WriteFragment {
            val fragment = WriteFragment()
            fragment.question = question
            fragment.questionIndex = questionIndex
            return fragment
        }
    }

    private var questionIndex =0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentEssayBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Detaches before binding is nulled, since the write layout is only reachable through the
        // binding.
        binding?.layoutWrite?.let { presenter?.detach(it) }
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.layoutWrite.showHint()
        binding!!.btnModify.setOnClickListener {
            clickListener.onClick(it)
        }
        // refreshView runs before initData, so the visibility of the write area is settled before
        // the presenter attaches to it.
        refreshView()
        initData()
    }

    private var presenter: HintWriteContract.IPresenter? =null
    private fun initData() {
        val viewHintWrite = HintWritePresenterImpl(binding!!.layoutWriteUp, null)
        viewHintWrite.attach(binding!!.layoutWrite, clickListener)
        presenter = viewHintWrite
    }

    /**
     * Ignores clicks while no question is set; questionNumber is widened to Long for the activity.
     */
    private val clickListener = View.OnClickListener { v ->
        if (question != null) {
            WriteEssayActivity.start(requireActivity(),null,
                "0",question!!.id,questionIndex,0,false,0,
                question!!.myAnswerContent,questionNumber.toLong(),false,null,null)
        }
    }
}
