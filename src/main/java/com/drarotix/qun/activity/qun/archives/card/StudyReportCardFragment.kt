/*
 * Shows three study-report figures on a card and hands taps to a listener given by the caller.
 * newInstance stores the figures and the listener, and onViewCreated binds them to their views.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment

class StudyReportCardFragment : BaseFragment() {

    private var reportParams: StudyReportParams? = null
    /**
     * Comes from the caller and may be null; this fragment has no click handling of its own.
     */
    private var clickListener: View.OnClickListener? = null

    companion object {
        fun newInstance(studyReportParams: StudyReportParams, listener: View.OnClickListener?): StudyReportCardFragment {
            val fragment = StudyReportCardFragment()
            fragment.reportParams = studyReportParams
            fragment.clickListener = listener
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_person_study_report, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! needs newInstance to have run. The report total is put into the str_9_2_nfbg
        // format string, the chapter count is shown as a plain number, and the duration is shown
        // as given.
        view.findViewById<TextView>(R.id.tv_total).text = String.format(getString(R.string.str_9_2_nfbg), reportParams!!.learnReportTotal)
        view.findViewById<TextView>(R.id.tv_number).text = reportParams!!.learnChapterTotal.toString()
        view.findViewById<TextView>(R.id.tv_time).text = reportParams!!.learnDuration
        view.setOnClickListener(clickListener)
    }

    /**
     * The three values are set once at construction and are read only in onViewCreated.
     */
    data class StudyReportParams(
            val learnDuration: String,
            val learnChapterTotal: Int,
            val learnReportTotal: Int
    )
}
