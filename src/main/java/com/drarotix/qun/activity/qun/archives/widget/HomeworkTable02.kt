/*
 * Shows the same homework rows as HomeworkTable, but binds them through an adapter on the
 * recyclerView that TableView provides. setHeader(roleType) picks three or four titles and hands
 * them to the inherited setHeader. showItems installs a HomeworkAdapter whose visibility array
 * hides the first cell unless juese is 0. Callers need to pass the same role to both so that
 * header and rows line up.
 */
package com.drarotix.qun.activity.qun.archives.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.model.Homework
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.widget.table.TableItemView
import com.drarotix.qun.widget.table.TableView
import java.util.ArrayList

class HomeworkTable02 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TableView(context, attrs, defStyleAttr) {

    fun setHeader(roleType: Int) {
        val km = context.getString(R.string.km_str)
        val rq = context.getString(R.string.fbrq_str)
        val tjZt = context.getString(R.string.tjzt_s)
        val pyJg = context.getString(R.string.dpjg_s)

        val titles = if (roleType == 0) {
            arrayOf(km, rq, tjZt, pyJg)
        } else {
            arrayOf(rq, tjZt, pyJg)
        }

        // This resolves to the TableView overload that takes an array, not back to this Int
        // method.
        setHeader(titles)
    }


    fun showItems(list: ArrayList<Homework>, clickListener: View.OnClickListener, juese: Int) {

        // A new adapter on each call replaces the old one; e.g. juese 2 gives visibility [8, 0, 0,
        // 0].
        val adapter = HomeworkAdapter(context, list, clickListener, arrayOf(if (juese == 0) 0 else 8, 0, 0, 0))
        this.recyclerView.adapter = adapter
    }

    class HomeworkAdapter(
        context: Context,
        list: ArrayList<Homework>,
        private val clickListener: OnClickListener,
        private val visibleArray: Array<Int>
    ) :
        TableAdapter<Homework>(context, list) {


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemView = holder.itemView as TableItemView
            itemView.setBackgroundPosition(position)

            val item = list[position]


            val time = HomeworkUtil.formatTime(item.ctime!!)
            val commit_status = HomeworkUtil.getCommittedType(context, item)
            val score_status = HomeworkUtil.getScoreType(context, item)
            val texts = arrayOf(item.course!!, time, commit_status, score_status)

            // The coloring is the same as in HomeworkTable: only committed 0 marks the third cell,
            // and only committed 1 with scoreType 0 marks the fourth.
            val color1 = if (item.committed == null) {
                0
            } else if (item.committed == 0) {
                2
            } else {
                0
            }

            val color2 = if (item.committed == 1 && item.scoreType == 0) {
                2
            } else {
                0
            }


            val colors = arrayOf(1, 0, color1, color2)
            itemView.setOnClickListener(clickListener)

            // tag holds the adapter position, so a recycled view's tag is rewritten on every bind.
            itemView.tag = position
            itemView.bindRow(texts, colors, visibleArray)
        }

    }
}
