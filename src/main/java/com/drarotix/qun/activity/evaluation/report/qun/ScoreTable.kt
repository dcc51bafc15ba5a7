/*
 * Draws a four-column exam table on top of TableView. The init block sets the column headers, and
 * setScoreList installs a ScoreAdapter that fills one TableItemView row per ExamBean. Each row
 * carries its bean as the view tag, so the shared click listener can tell which exam was tapped.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.content.Context
import android.util.AttributeSet
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.ExamBean
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.widget.table.TableItemView
import com.drarotix.qun.widget.table.TableView

/**
 * 分数列表
 */
class ScoreTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TableView(context, attrs, defStyleAttr) {

    init {
        initHeaders()
    }

    private fun initHeaders() {
        val headers = arrayOf(
                context.getString(R.string.mc_str)
                , context.getString(R.string.str_avg_score)
                , context.getString(R.string.str_max_score) + "/" + context.getString(R.string.str_min_score)
                ,context.getString(R.string.fbrq_str))
        setHeaderWithSize(headers, 13f)
    }

    fun setScoreList(list: List<ExamBean>, clickListener: OnClickListener) {
        recyclerView.adapter = ScoreAdapter(context, list, clickListener)
    }

    class ScoreAdapter(context: Context, list: List<ExamBean>, private val itemClickListener: OnClickListener) : TableAdapter<ExamBean>(context, list) {

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemView = holder.itemView as TableItemView

            val texts = arrayOf("", "", "", "")

            val bean = list[position]

            // name and examTime must be non-null on every bean, or the !! operators throw.
            texts[0] = bean.name!!
            texts[1] = (formatOrDefault(bean.avgScore))
            texts[2] = formatOrDefault(bean.maxScore) + "/" + formatOrDefault(bean.minScore)
            texts[3] =  HomeworkUtil.formatTime(bean.examTime!!)
            itemView.bindRow(texts, arrayOf(0, 0,0,0), arrayOf(0, 0,0,0))
            itemView.setTag(bean)
            itemView.setOnClickListener(itemClickListener)
            // 设置背景色
            itemView.setBackgroundPosition(position)
        }

        private fun formatOrDefault(s:String?) : String {
            // A missing or empty value, or any value containing a minus sign, shows the gg_str
            // text instead; for example "86.5" is kept, while "" or "-1" is replaced.
            return if (s.isNullOrEmpty() || s.contains("-")) {
                context.getString(R.string.gg_str)
            }else {
                s
            }
        }
    }
}
