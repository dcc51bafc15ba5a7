/*
 * Shows one choice question in read-only review form, with stem, label, options, answer state and
 * resolution, and opens that question's history answers on tap. setData fills views only while the
 * view binding exists, so calls made before onCreateView or after onDestroyView do nothing.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.answer.finished.SetDataListener
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.LayoutFragmentChoiceWrongBinding

class ChoiceFragment : BaseFragment(), SetDataListener {

    private var binding: LayoutFragmentChoiceWrongBinding? = null

    private fun openHistoryAnswer(item: Question, view: View) {
        val activity: FragmentActivity = requireActivity()
        val questionId = item.id
        HistoryAnswerActivity.start(activity, questionId)
    }

    override fun setData(item: Question) {
        binding?.let {
            it.stemContentView.setData(item.stemContent)
            it.questionNumberLayout.setData(item.questionLabel)
            it.optionsView.setOptions(item.optionList, item.type, true,false,false,item.isRight,null)
            it.answeredStateLayout.setState(item)
            it.resolveLayout.setContent(item.resolveContent)
            // The listener is replaced on every setData, so the tap always opens the history of
            // the most recently set question.
            it.answerBinding.tvHistoryAnswer.setOnClickListener { v ->
                openHistoryAnswer(item, v)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        binding = LayoutFragmentChoiceWrongBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding turns later setData calls into no-ops and releases the destroyed
        // view hierarchy.
        binding = null
    }

    companion object {
        fun newInstance() = ChoiceFragment()
    }
}
