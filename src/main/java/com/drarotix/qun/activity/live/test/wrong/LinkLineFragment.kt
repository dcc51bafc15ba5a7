/*
 * Shows a link-line question with its stem, label, explanation and the user's connections, and
 * lets the user open the answer history for it. The binding exists only between onCreateView and
 * onDestroyView, and setData writes through it only while it exists. Tapping the "my answer" area
 * starts HistoryAnswerActivity with the question's id.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.answer.finished.SetDataListener
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.FragmentQuestionLinkLineWrongBinding

class LinkLineFragment : BaseFragment(), SetDataListener {
    /**
     * Valid only while the fragment's view exists; null before onCreateView and after
     * onDestroyView.
     */
    private var binding : FragmentQuestionLinkLineWrongBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentQuestionLinkLineWrongBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept by the fragment.
        binding = null
    }

    override fun setData(item: Question) {
        // When the view is absent the call does nothing and the item is not kept for later.
        binding?.run {
            questionNumberLayout.setData(item.questionLabel)
            stemContentView.setData(item.stemContent)
            resolveView.setContent(item.resolveContent)

            linkLineView.setData(item.optionList)
            // Must follow setData so the user's answers are drawn over the options just set.
            linkLineView.showUserAnswers()

            myAnswerBinding.root.setOnClickListener {
                openHistory(this@LinkLineFragment, item, it)
            }
        }
    }

    /**
     * Uses the hosting activity to start the history screen; requireActivity throws if the
     * fragment is not attached.
     */
    private fun openHistory(fragment: LinkLineFragment, item: Question, view: View){
        HistoryAnswerActivity.start(fragment.requireActivity(), item.id)
    }
}
