/*
 * Shows a report page in a HeaderFooterRecyclerView. The StatisticsBean passed to newInstance
 * supplies an optional score card header, built from its exam data, and the categories that
 * ReportAdapter lists below it. The bean is held in a plain field that is set before the view is
 * created, and onViewCreated reads it once to build the header and the adapter.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.evaluation.report.qun.card.ScoreCardView
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView

class ReportFragment : BaseFragment() {

    private var statistics: QunReportActivity.StatisticsBean? = null

    fun setStatistics(statistics: QunReportActivity.StatisticsBean?) {
        this.statistics = statistics
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.report_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<HeaderFooterRecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The score card header is added only when an exam exists and its list has at least one
        // entry; otherwise the list starts directly with the categories.
        statistics?.exam?.let { exam ->
            if (exam.list?.isNotEmpty() == true) {
                val view = ScoreCardView(requireActivity())
                // Header views made in code need RecyclerView layout params to span the full
                // width.
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                view.setData(exam)
                recyclerView.addHeaderView(view)
            }
        }

        // No adapter is set if statistics or its categoryList is null, e.g. when the fragment is
        // created without newInstance.
        val categoryList = statistics?.categoryList ?: return
        val adapter = ReportAdapter(requireActivity(), categoryList)
        recyclerView.setAdapter(adapter)
    }

    companion object {

        fun newInstance(statisticsBean: QunReportActivity.StatisticsBean): ReportFragment {
            val fragment = ReportFragment()
            fragment.setStatistics(statisticsBean)
            return fragment
        }
    }
}
