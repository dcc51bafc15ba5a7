/*
 * Shows one student's report as a list: the category list fills the body, a score card is added as
 * a header when the exam has entries, and a comment card is added as a footer when there are
 * comments. newInstance stores the scheme and statistics on the fragment, and onViewCreated reads
 * them to build the list. The fragment listens on the event bus from onCreate until onDestroy.
 * Each CommentBean event replaces the content of the matching-role comments in the shared
 * statistics and rebinds the footer card.
 */
package com.drarotix.qun.activity.evaluation.report.student

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.evaluation.report.CommentBean
import com.drarotix.qun.activity.evaluation.report.student.card.CommentCardView
import com.drarotix.qun.activity.evaluation.report.student.card.ScoreCardView
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportFragment : BaseFragment() {

    /**
     * Set by newInstance before the fragment is shown. onViewCreated and onEvent both read these
     * fields, and onEvent writes into statisticsBean's comment list.
     */
    var schemeBean: SchemeBean? = null
    var statisticsBean: StudentReportActivity.StatisticsBean? = null
    private var adapter: ReportAdapter? = null
    /**
     * Kept so onEvent can rebind the footer later. It stays null when there were no comments, so
     * events then change only the data.
     */
    private var commentCardView: CommentCardView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from here until onDestroy, so events can arrive while no view exists.
        EventBusUtils.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.report_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(commentBean: CommentBean) {
        // With no statistics there is nothing to update or redraw.
        val statisticsBean = statisticsBean ?: return
        statisticsBean.commentList.apply {
            this?.forEach {
                // Every entry with the same role gets the new text. For example, an event with
                // role 1 rewrites each role-1 comment in the list.
                if (it.role == commentBean.role) {
                    it.content = commentBean.content
                }
            }
        }
        // Rebinding rewrites the card's texts, tags and listeners from the updated list.
        commentCardView?.bindComments(schemeBean!!, statisticsBean.commentList!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<HeaderFooterRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Without statistics the layout manager is set but no adapter is attached, so the list
        // stays empty.
        val statisticsBean = statisticsBean ?: return
        val examBean = statisticsBean.exam
        if (examBean?.list?.isNotEmpty() == true) {
            val cardView = ScoreCardView(requireActivity())
            // RecyclerView layout params are used because the card becomes a header item of the
            // list.
            cardView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            cardView.setData(examBean)
            recyclerView.addHeaderView(cardView)
        }
        val commentList = statisticsBean.commentList
        if (commentList?.isNotEmpty() == true) {
            commentCardView = CommentCardView(requireActivity())
            commentCardView!!.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            commentCardView!!.bindComments(schemeBean!!, commentList)
            recyclerView.addFooterView(commentCardView)
        }
        // The category list supplies the body rows that sit between the optional header and
        // footer.
        adapter = ReportAdapter(requireActivity(), statisticsBean.categoryList!!)
        recyclerView.adapter = adapter
    }

    companion object {

        fun newInstance(schemeBean: SchemeBean, statisticsBean: StudentReportActivity.StatisticsBean): ReportFragment {
            val fragment = ReportFragment()
            fragment.schemeBean = schemeBean
            fragment.statisticsBean = statisticsBean
            return fragment
        }

    }
}
