/*
 * Shows a student's exam score card: either a table of the exams in exam.list or an empty message,
 * plus a more link to the full score list. setData binds the list to ScoreTable with a row
 * listener that does nothing. It sets the link's visibility by comparing the list's size with
 * exam.total.
 */
package com.drarotix.qun.activity.evaluation.report.student.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.Exam
import com.drarotix.qun.activity.evaluation.report.student.MoreScoreActivity
import com.drarotix.qun.activity.evaluation.report.student.ScoreTable
import com.drarotix.qun.activity.evaluation.report.student.StudentReportActivity

class ScoreCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var emptyView: View
    private var moreView: View
    private var tableView: ScoreTable

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_report_student_card_score, this, true)
        emptyView = view.findViewById(R.id.tv_content_null)
        moreView = view.findViewById(R.id.tv_more)
        tableView = view.findViewById(R.id.table_view)
    }

    /**
     * Handed to the table as its row listener; it does nothing.
     */
    private val moreClickListener = OnClickListener { onEmptyClick(it) }

    // Table rows have no click action
    private fun onEmptyClick(it: View) {
    }

    fun setData(exam: Exam) {
        // exam.list and exam.total must be non-null; the !! assertions throw otherwise.
        val examList = exam.list!!
        if (examList.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
            tableView.bindAdapter(examList, moreClickListener)
        }
        // Visible when the table holds fewer exams than the total, for example 5 of 12. The click
        // acts only when the host is StudentReportActivity.
        moreView.visibility = if (examList.size < exam.total!!) View.VISIBLE else View.GONE
        moreView.setOnClickListener {
            if (context is StudentReportActivity) {
                val bundle = (context as StudentReportActivity).buildStudentBundle()
                MoreScoreActivity.start(context, bundle)
            }
        }
    }

}
