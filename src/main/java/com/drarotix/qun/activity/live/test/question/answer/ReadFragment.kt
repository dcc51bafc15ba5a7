/*
 * Shows a reading question by putting its label, stem and child questions into three views found
 * when the layout is inflated. The question is set directly on the instance by newInstance or
 * setData rather than through an arguments bundle. bindQuestion draws it once both the views and
 * the question are present.
 */
package com.drarotix.qun.activity.live.test.question.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.answer.widget.MultiLayout
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.StemContentView
import com.drarotix.qun.activity.live.test.wrong.FragmentContract

class ReadFragment : BaseFragment(), FragmentContract.IFragment {
    private var from = false
    private var question: Question? = null
    private var stemContentView: StemContentView? = null
    private var numberLayout: QuestionNumberLayout? = null
    private var multiLayout: MultiLayout? = null

    /**
     * Views are looked up here, before onViewCreated calls bindQuestion.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_fragment_multi, container, false)
        stemContentView = view.findViewById(R.id.view_stem)
        numberLayout = view.findViewById(R.id.view_number)
        multiLayout = view.findViewById(R.id.view_multi)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindQuestion()
    }

    fun bindQuestion() {
        // Checks only the stem view and the question; the other two views come from the same
        // layout and are read through !!.
        if (stemContentView == null || null == question) {
            return
        }

        numberLayout!!.setData(question!!.questionLabel)

        stemContentView!!.setData(question!!.stemContent)

        multiLayout!!.setData(question!!.childList)
    }


    override fun setData(item: Question) {
        this.question = item
    }

    companion object {
        /**
         * from is stored as given and defaults to false.
         */
        fun newInstance(item: Question, from: Boolean = false) = ReadFragment().also {
            it.question = item
            it.from = from
        }
    }
}
