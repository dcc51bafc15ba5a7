/*
 * Table view with three fixed header columns that turns HomeworkCount02 items into rows of time,
 * status text and a score-or-comment cell. Every constructor ends in the three-argument one, so
 * the header is set however the view is built. showList wraps the list in MyAdapter and installs
 * it on the inherited RecyclerView, replacing any earlier adapter. The status-to-text mapping is
 * shared through the companion so the same codes give the same strings wherever it is called.
 */
package com.drarotix.qun.activity.evaluation.report.student

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.HomeworkCount02
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.widget.table.TableItemView
import com.drarotix.qun.widget.table.TableView

class HomeworkCountTable : TableView {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initHeader()
    }

    private fun initHeader() {
        // The header order must match the mainText order built in onBindViewHolder, or cells land
        // under the wrong column.
        val header = arrayOf(context.getString(R.string.fbrq_str), context.getString(R.string.tjzt_s), context.getString(R.string.dpjg_s))
        setHeader(header)
    }

    companion object {
        /**
         * Maps 406 and 407 to their own strings. 405 and any other code fall back to
         * uncommited_tip.
         */
        fun getStatusText(context: Context, status: Int): String {
            return when (status) {
                405 -> context.getString(R.string.uncommited_tip)
                406 -> context.getString(R.string.delay_commit_str)
                407 -> context.getString(R.string.commited_tip)
                else -> context.getString(R.string.uncommited_tip)
            }
        }
    }

    fun showList(list: ArrayList<HomeworkCount02>, clickListener: View.OnClickListener) {
        val recyclerView = recyclerView
        val adapter: RecyclerView.Adapter<*> = MyAdapter(context, list, clickListener)
        recyclerView.adapter = adapter
    }

    class MyAdapter(context: Context,
            list: ArrayList<HomeworkCount02>, private val clickListener: View.OnClickListener) : TableAdapter<HomeworkCount02>(context, list) {

        /**
         * ctime and status must be non-null, or the !! throws while the row is bound.
         */
        override fun onBindViewHolder(holder: TableView.TableAdapter.ViewHolder, position: Int) {
            val itemView = holder.itemView as TableItemView
            val bean = list[position]
            val ctime = HomeworkUtil.formatTime(bean.ctime!!)
            val status = bean.status!!
            val statusText = getStatusText(context, status)
            // Type 0 shows name, while any other or null type shows score. A null value becomes
            // the text "null" through toString.
            var scoreOrCount: String = if (bean.type != null && bean.type!! == 0) {
                bean.name
            } else {
                bean.score
            }.toString()

            // Status 405 replaces the cell with gg_str whatever the type.
            if (status == 405) {
                scoreOrCount = context.getString(R.string.gg_str)
            }

            // Example: with type 0, status 407 and a null name, the cell first reads "null" and
            // then becomes str_uncomment.
            if (status == 407 || status == 406) {
                if (bean.type == 0 && bean.name.isNullOrEmpty()) {
                    scoreOrCount = context.getString(R.string.str_uncomment)
                } else if (bean.type == 1) {
                    bean.score
                }
            }

            val support = 0
            val mainText = arrayOf(ctime, statusText, scoreOrCount)
            val colorArr = arrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT) // 颜色
            val supportArr = arrayOf(support, support, support)


            itemView.bindRow(mainText, colorArr, supportArr)
            // The bean is kept as the tag so a click listener can get back to the row's item.
            itemView.tag = bean
            itemView.setOnClickListener(clickListener)
            itemView.setBackgroundPosition(position)
        }
    }

}
