/*
 * Renders exam scores as a vertical stack. showScores keeps the list, clears the layout, adds a
 * four-title header, then adds one TableItemView per ScoreBean with all four columns visible. Only
 * rows whose allowAnalysis is 1 get the click listener, and each row's tag is its ScoreBean rather
 * than an index.
 */
package com.drarotix.qun.activity.qun.archives.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.activity.qun.archives.model.ScoreBean
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.widget.table.TableHeaderView
import com.drarotix.qun.widget.table.TableItemView
import java.util.ArrayList

class ScoreTable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private fun getColumnHeaders(context: Context): Array<String> {
        val km = context.getString(R.string.km_str)
        // Title pairs are joined with a slash to match the paired values shown in each row's
        // second and third cells.
        val df = context.getString(R.string.str_score_is) + "/" + context.getString(R.string.str_avg_score)
        val zg = context.getString(R.string.str_max_score) + "/" + context.getString(R.string.str_min_score)
        val kcsj = context.getString(R.string.fbrq_str)
        return arrayOf(km, df, zg, kcsj)
    }

    /**
     * This is set by showScores and not read inside this class.
     */
    var list: ArrayList<ScoreBean>? = null

    private fun addScoreRows(list: ArrayList<ScoreBean>, listener: View.OnClickListener?) {
        val len = list.size
        for (i in 0 until len) {
            val item = list[i]
            val itemView = TableItemView(context)

            val lp = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40f))
            this@ScoreTable.addView(itemView, lp)
            itemView.setBackgroundPosition(i)


            val gg = context.getString(R.string.gg_str)
            // Every hyphen in a joined pair is replaced by the gg_str text, including a minus sign
            // inside a number; e.g. "-/72" becomes that text followed by "/72".
            val texts = arrayOf(item.course!!,
                (item.score.toString() + "/" + item.avgScore.toString()).replace("-", gg),
                (item.maxScore.toString() + "/" + item.minScore.toString()).replace("-", gg),
                HomeworkUtil.formatTime(item.examTime!!)
            )

            // The listener is attached inside this branch, so null or any value other than 1
            // leaves the row without a listener and with color code 0.
            val color1 = if (item.allowAnalysis == null) {
                0
            } else if (item.allowAnalysis == 1) {
                itemView.setOnClickListener(listener)
                1
            } else {
                0
            }


            val colors = arrayOf(color1, 0, 0, 0)

            itemView.tag = item
            itemView.bindRow(texts, colors, Array(4) { 0 })
        }
    }


    private fun addHeaderView() {
        val headerView = TableHeaderView(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40f))
        this@ScoreTable.addView(headerView, lp)
        headerView.fillHeads(getColumnHeaders(context), 13f)
    }

    fun showScores(list: ArrayList<ScoreBean>, clickListener: View.OnClickListener) {
        this.list = list
        this@ScoreTable.orientation = LinearLayout.VERTICAL
        this@ScoreTable.removeAllViews()
        addHeaderView()
        addScoreRows(list, clickListener)
    }
}
