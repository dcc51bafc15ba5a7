/*
 * A table of exam results with three fixed columns: score/average, maximum/minimum, and the
 * formatted exam time. The header is set once in init. bindAdapter then installs a ScoreAdapter
 * whose rows show each ExamBean's values, and one click listener is shared by every row. Each row
 * view carries its ExamBean as a tag so that listener can tell which row was clicked.
 */
package com.drarotix.qun.activity.evaluation.report.student

import android.content.Context
import android.util.AttributeSet
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.ExamBean
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.widget.table.TableItemView
import com.drarotix.qun.widget.table.TableView
import java.util.ArrayList

class ScoreTable @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TableView(context, attrs, defStyleAttr) {
    init {
        initHeader()
    }

    private fun initHeader() {
        // Each header cell joins two labels with "/", matching the paired values built per row in
        // onBindViewHolder.
        val header: Array<String> = arrayOf(context.getString(R.string.str_score_is) + "/" + context.getString(R.string.str_avg_score),
                context.getString(R.string.str_max_score) + "/" + context.getString(R.string.str_min_score),
                context.getString(R.string.fbrq_str))
        setHeader(header)
    }

    fun bindAdapter(list: ArrayList<ExamBean>, onClickListener: OnClickListener) {
        // A new adapter replaces any earlier one, so a rebind shows only the given list.
        recyclerView.adapter = ScoreAdapter(context, list, onClickListener)
    }

    class ScoreAdapter constructor(context: Context,
                                   list: ArrayList<out ExamBean?>,
                                   private val mOnClickListener: OnClickListener) : TableAdapter<ExamBean?>(context, list) {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val contentCell = holder.itemView as TableItemView
            // Example: score "85" and a null avgScore produce "85/" followed by the placeholder
            // string.
            val tableRows: Array<String> = arrayOf(formatOrDefault((list[position] as ExamBean).score) + "/" + formatOrDefault((list.get(position) as ExamBean).avgScore),
                    formatOrDefault((list[position] as ExamBean).maxScore) + "/" + formatOrDefault((list.get(position) as ExamBean).minScore),
                    HomeworkUtil.formatTime((list.get(position) as ExamBean).examTime!!))
            contentCell.bindRow(tableRows, arrayOf(0, 0, 0), arrayOf(0, 0, 0))
            // The tag is the row's ExamBean, read back by the shared click listener.
            contentCell.tag = list?.get(position)
            contentCell.setOnClickListener(mOnClickListener)
            contentCell.setBackgroundPosition(position)
        }

        private fun formatOrDefault(string: String?): String {
            // A null or empty value, or any value containing "-" (such as "-1" or "--"), shows the
            // placeholder string instead.
            if (string == null || string.isEmpty() || string.contains("-")) return context.getString(R.string.gg_str)
            return string
        }

    }
}
