/*
 * Shows a link-line question read from the arguments bundle. Its label, stem and options are bound
 * once in onViewCreated, after which LinkLineView handles the linking. A clear button empties the
 * view's links, and its visibility follows each choice result: hidden when no links remain and
 * shown otherwise. Unlike the other answer fragments here it has no setData, so the question is
 * fixed at creation.
 */
package com.drarotix.qun.activity.live.test.question.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.line.LinkBean
import com.drarotix.qun.activity.live.test.line.LinkLineView
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.StemContentView

/**
 *  连线题答题页面
 */
class LinkLineFragment : BaseFragment() {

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
        return inflater.inflate(R.layout.fragment_question_link_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linkLineView = view.findViewById<LinkLineView>(R.id.link_line_view)
        val clearBtn = view.findViewById<View>(R.id.clear_btn)
        // Resets LinkLineView through its own clear method; the button's visibility is changed
        // only by the choice listener below.
        clearBtn.setOnClickListener {
            linkLineView.clear()
        }
        linkLineView.onChoiceResultListener = object : LinkLineView.OnChoiceResultListener {
            override fun onChoiceResult(choiceData: List<LinkBean>) {
                val visibility = if (choiceData.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                clearBtn.visibility = visibility
            }
        }

        val numberLayout = view.findViewById<QuestionNumberLayout>(R.id.question_number_layout)
        // Needs question read from the arguments in onCreate.
        numberLayout.setData(question!!.questionLabel)
        val stemContentView = view.findViewById<StemContentView>(R.id.stem_content_view)
        stemContentView.setData(question!!.stemContent)
        // Options are handed over before refresh so that the view draws with this question's
        // options.
        linkLineView.setData(question!!.optionList)
        linkLineView.refresh()
    }

    companion object {
        /**
         * The question goes into the arguments bundle under the key that onCreate reads.
         */
        fun newInstance(item: Question) = LinkLineFragment().apply {
            arguments = Bundle().apply {
                putParcelable("question", item)
            }
        }
    }
}
