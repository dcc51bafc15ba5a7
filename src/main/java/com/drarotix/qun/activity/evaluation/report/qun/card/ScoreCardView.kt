/*
 * Shows an exam score card: a ScoreTable filled from the exam's list, an empty-state text when
 * that list is empty, and a "more" link that appears while the list holds fewer rows than the
 * exam's total. The child views are looked up once in init and reused by each setData call.
 */
package com.drarotix.qun.activity.evaluation.report.qun.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.Exam
import com.drarotix.qun.activity.evaluation.report.qun.MoreScoreActivity
import com.drarotix.qun.activity.evaluation.report.qun.QunReportActivity
import com.drarotix.qun.activity.evaluation.report.qun.ScoreTable

class ScoreCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val nullView: View
    private val moreView: View
    private val table: ScoreTable

    private val onClickListener = OnClickListener {
        // do nothing
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_report_qun_card_score, this, true)
        nullView = view.findViewById(R.id.tv_content_null)
        moreView = view.findViewById(R.id.tv_more)
        table = view.findViewById(R.id.table_view)
    }

    fun setData(exam: Exam) {
        // list and total must both be non-null; the !! throws otherwise.
        val list = exam.list!!
        if (list.isEmpty()) {
            nullView.visibility = VISIBLE
        } else {
            nullView.visibility = GONE
            table.setScoreList(list, onClickListener)
        }
        moreView.visibility = if (list.size < exam.total!!) VISIBLE else GONE

        moreView.setOnClickListener {
            // Opening the full score list needs a QunReportActivity host for its class bundle; in
            // any other context the tap does nothing.
            if (context is QunReportActivity) {
                MoreScoreActivity.start(context, (context as QunReportActivity).buildClassBundle())
            }
        }
    }
}
