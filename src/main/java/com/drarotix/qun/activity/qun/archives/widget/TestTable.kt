/*
 * Shows test results in a three-column TableView. The header is built once in init, and showItems
 * installs a TestAdapter that fills each recycled row. Each row joins its values in slash pairs,
 * uses fixed colors and carries its TestItem as the tag for the shared click listener.
 */
package com.drarotix.qun.activity.qun.archives.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.activity.qun.archives.model.TestItem
import com.drarotix.qun.widget.table.TableItemView
import com.drarotix.qun.widget.table.TableView
import java.util.ArrayList

class TestTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TableView(context, attrs, defStyleAttr) {

    init{
        // Running this in init means the header exists before any showItems call, without the
        // caller having to set it.
        initHeader()
    }

    private fun initHeader() {
        val zj = context.getString(R.string.week_no) + "/" + context.getString(R.string.rq_str)
        val df = context.getString(R.string.str_score_is) + "/" + context.getString(R.string.str_avg_score)
        val zg = context.getString(R.string.str_max_score) + "/" + context.getString(R.string.str_min_score)

        val titles = arrayOf(zj, df, zg)

        setHeader(titles)
    }


    fun showItems(list: ArrayList<TestItem>, clickListener: View.OnClickListener) {

        val adapter = TestAdapter(context, list, clickListener)
        this.recyclerView.adapter = adapter
    }

    class TestAdapter(
        context: Context,
        list: ArrayList<TestItem>,
        private val clickListener: View.OnClickListener):
            TableView.TableAdapter<TestItem>(context, list) {


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemView = holder.itemView as TableItemView
            itemView.setBackgroundPosition(position)

            val item = list[position]

            val zj = item.currentChapter
            val sj = HomeworkUtil.formatTime(item.ctime!!)

            // String templates print null fields as "null", e.g. a null averageScore with
            // userScore 80 shows "80/null"; only ctime is forced non-null.
            val texts = arrayOf("${zj}/${sj}", "${item.userScore}/${item.averageScore}", "${item.maxScore}/${item.minScore}")
            val color = 1
            val tcolor = 0
            // The first cell always gets color code 1 and the other two get 0, whatever the item
            // holds.
            val colors = arrayOf(color, tcolor, tcolor)

            itemView.setDataWithColors(texts, colors)
            itemView.setOnClickListener(clickListener)

            itemView.tag = item
        }
    }
}
