/*
 * Adapts a list of report categories to an expandable RecyclerView. Each Category is a group drawn
 * as a title TextView, and each entry of its pointList is a child whose card view is chosen by
 * that entry's type. Groups report themselves as always expanded, so every child is listed. The
 * child type codes 1 to 5 must map to the same card classes in onCreateChildViewHolder and
 * onBindChildViewHolder, because binding casts the holder's view to the class created for that
 * code.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.Category
import com.drarotix.qun.activity.evaluation.report.qun.card.AttendanceCardView
import com.drarotix.qun.activity.evaluation.report.qun.card.HomeworkCountCardView
import com.drarotix.qun.activity.evaluation.report.qun.card.HomeworkQualityCardView
import com.drarotix.qun.activity.evaluation.report.qun.card.WorkCardView
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

class ReportAdapter(private val context: Context,
                          private val items: List<Category>
) : BaseExpandAdapter<RecyclerView.ViewHolder>() {

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // Each category's pointList and each point's type must be non-null, or the !! operators
        // throw.
        return items[groupPosition].pointList!![childPosition].type!!
    }

    override fun getChildCount(groupPosition: Int): Int {
        return items[groupPosition].pointList!!.size
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun isGroupExpanded(groupPosition: Int): Boolean {
        return true
    }

    /**
     * Group holders always come from onCreateGroupViewHolder, whose inflated root view must be a
     * TextView for this cast to hold.
     */
    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int) {
        val tv = holder!!.itemView as TextView
        tv.text = items[groupPosition].name
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder?,
        groupPosition: Int,
        childPosition: Int
    ) {
        val data = items[groupPosition].pointList!![childPosition]
        // A type outside 1 to 5 matches no branch, so the title layout created for it in
        // onCreateChildViewHolder is left unbound.
        when (getChildType(groupPosition, childPosition)) {
            1 -> {
                (holder!!.itemView as HomeworkQualityCardView).setData(data)
            }
            2 -> {
                (holder!!.itemView as HomeworkCountCardView).setData(data)
            }
            3 -> {
                (holder!!.itemView as AttendanceCardView).setData(data)
            }
            // Type 4 is drawn with the same HomeworkQualityCardView as type 1.
            4 -> {
                (holder!!.itemView as HomeworkQualityCardView).setData(data)

            }
            5 -> {
                (holder!!.itemView as WorkCardView).setData(data)
            }
        }
    }


    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_report_title, parent, false))
    }

    override fun onCreateChildViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        when (viewType) {
            1 -> {
                itemView = HomeworkQualityCardView(context)
            }
            2 -> {
                itemView = HomeworkCountCardView(context)
            }
            3 -> {
                itemView = AttendanceCardView(context)
            }
            4 -> {
                itemView = HomeworkQualityCardView(context)

            }
            5 -> {
                itemView = WorkCardView(context)
            }
            else -> {
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_report_title, group, false)

            }
        }
        // Cards built in code have no layout params, so each child gets the full width and a
        // height that wraps its content.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(itemView)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
