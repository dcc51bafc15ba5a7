/*
 * Shows a fill-in question in review form: the stem with formatted content and wider line spacing,
 * the label, the score, and a fill-in view set up to show answers and analysis without touch
 * input. It also opens the question's history answers on tap. The question is first copied through
 * a parcel, so formatting the stem does not change the caller's object. Any exception during this
 * setup is logged, and the views filled before the failure stay as they are. setData does nothing
 * when no binding exists.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.question.answer.finished.SetDataListener
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.FillInView
import com.drarotix.qun.databinding.LayoutFragmentFillinFinished02Binding
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ParcelHelper

class FillInWrongFragment : BaseFragment(), SetDataListener {

    private var binding: LayoutFragmentFillinFinished02Binding? = null

    private fun openHistoryAnswer(question: Question, view: View) {
        val activity: FragmentActivity = requireActivity()
        val questionId = question.id
        HistoryAnswerActivity.start(activity, questionId)
    }

    override fun setData(item: Question) {
        // The try covers the copy and every view step, so a failure partway through leaves only
        // the earlier views updated.
        try {
            binding?.let {
                // work on a copy so the caller's question is left unchanged
                val question = ParcelHelper.copy(item) as Question

                // The safe calls skip this formatting when stemContent is null.
                question.stemContent?.content =CellUtils.formatContent(question.stemContent?.content)
                it.stemContentView.setTitleLineSpacing(DensityUtil.dp2px(context,12f))
                it.stemContentView.setData(question.stemContent)
                it.questionNumberLayout.setData(question.questionLabel)
                // The score is turned into text and inserted into the rating format resource.
                it.tvScore.text = String.format(getString(R.string.str_rating), question.score.toString())
                val fillInData = FillInView.FillInData()

                // These flags make answers visible and show analysis, while showAnswer, touch
                // fill-in and resolve are off, and the statistics and score options are cleared.
                fillInData.isAnswerVisible = true
                fillInData.showAnswer = false
                fillInData.enableTouchFillIn = false
                fillInData.enableResolve = false
                fillInData.showAnalysis = true
                fillInData.optionCells = question.optionList
                fillInData.resolveBean = question.resolveContent
                fillInData.statisticsOptions = null
                fillInData.scoreOptions = null

                it.fillInView.setView(fillInData)

                // The copy keeps the original's id, so the history opened is that of the question
                // passed in.
                it.tvHistoryAnswer.setOnClickListener { v->
                    openHistoryAnswer(question, v)
                }
            }
        }catch (e: Exception){
            Log.e("FillInWrongFragment", "setData failed", e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        binding = LayoutFragmentFillinFinished02Binding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding turns later setData calls into no-ops.
        binding = null
    }

    companion object {
        fun newInstance() = FillInWrongFragment()
    }
}
