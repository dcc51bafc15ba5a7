/*
 * Shows a finished multi-part question: setData fills the inflated layout's stem, label,
 * sub-question count, score and child list from a Question, and wires a button that opens the
 * history answer screen for that question's id. Every view is reached through getCachedView, which
 * lazily creates a map from resource id to the findViewById result. onDestroyView empties the map,
 * so a recreated view never gets references to the old one. setData writes nothing unless the stem
 * view is found, for example when it is called before onCreateView or after the view is destroyed.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.answer.widget.MultiFinishedLayout
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.StemContentView
import com.drarotix.qun.activity.live.test.wrong.HistoryAnswerActivity

class MultiFinishedFragment02 : BaseFragment(), SetDataListener {

    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        fun newInstance(): MultiFinishedFragment02 {
            return MultiFinishedFragment02()
        }
    }

    override fun setData(item: Question) {

        // The stem view stands in for the whole layout: if it is missing there is no view yet, and
        // no other field is touched.
        if (getCachedView(R.id.stem_content_view) != null) {
            this.getCachedView(R.id.stem_content_view)
                ?.let { it as StemContentView }
                ?.setData(item.stemContent)

            this.getCachedView(R.id.question_number_layout)
                ?.let { it as QuestionNumberLayout }
                ?.setData(item.questionLabel)

            this.getCachedView(R.id.tv_question_total)
                ?.let { it as TextView }
                ?.let {
                    // The count placed into the template is the number of child questions, so an
                    // empty childList shows 0.
                    val format = String.format(getString(R.string.str_sub_q_total), item.childList.size)
                    it.text = format
                }

            this.getCachedView(R.id.tv_score)
                ?.let { it as TextView }
                ?.let {
                    val format = String.format(getString(R.string.str_rating), item.score.toString())
                    it.text = format
                }

            this.getCachedView(R.id.view_multi)
                ?.let { it as MultiFinishedLayout }
                ?.setData(item.childList)

            this.getCachedView(R.id.tv_history_answer)
                .let { it as TextView }
                .let { tv ->
                    tv.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The listener keeps the id of the Question passed to this call, so a
                            // later setData replaces it with a new listener.
                            HistoryAnswerActivity.start(activity!!, item.id)
                        }
                    })
                }

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_fragment_multi_finished_02, null)
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // Kotlin's getOrPut treats a key mapped to null as absent, so a failed lookup is retried
        // on the next call instead of being cached.
        return viewCache!!.getOrPut(resId, { view?.findViewById(resId) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must follow super so the next view instance looks its children up afresh.
        clearViewCache()
    }

}
