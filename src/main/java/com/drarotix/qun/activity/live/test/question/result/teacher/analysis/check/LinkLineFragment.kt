/*
 * Shows a LinkLineView question (type code 6 in the manager) read-only by binding its label, stem
 * and option list to three views. Unlike the other check fragments, it extends BaseFragment and
 * keeps no view fields; it looks up each view locally once the Question is known. Only newInstance
 * sets the Question.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.line.LinkLineView
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.StemContentView

class LinkLineFragment : BaseFragment() {

    private var question: Question? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_question_link_line_check, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning before any lookup means a fragment without a Question never touches its views.
        // With a Question, a missing id makes the platform-typed lookup return null, and the
        // following setData call throws NullPointerException.
        val question = question ?: return

        val questionNumberLayout = view.findViewById<QuestionNumberLayout>(R.id.question_number_layout)
        questionNumberLayout.setData(question.questionLabel)

        val stemContentView = view.findViewById<StemContentView>(R.id.stem_content_view)
        stemContentView.setData(question.stemContent)

        val linkLineView = view.findViewById<LinkLineView>(R.id.link_line_view)
        linkLineView.setData(question.optionList)
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): LinkLineFragment {
            val result = LinkLineFragment()
            result.question = item
            return result
        }
    }

}
