/*
 * Feeds an expandable RecyclerView list where each Category is a group shown as a title row and
 * each item of its pointList is a child card. A child's type field picks the card class in
 * onCreateChildViewHolder, and the same value picks the cast in onBindChildViewHolder, so the two
 * when blocks must stay in step. Every group reports itself expanded. Every category needs a
 * non-null pointList, or the counts and lookups throw.
 */
package com.drarotix.qun.activity.evaluation.report.student

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.Category
import com.drarotix.qun.activity.evaluation.report.student.card.AttendanceCardView
import com.drarotix.qun.activity.evaluation.report.student.card.HomeworkCountCardView
import com.drarotix.qun.activity.evaluation.report.student.card.HomeworkQualityCardView
import com.drarotix.qun.activity.evaluation.report.student.card.WorkCardView
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

class ReportAdapter(private val mContext: Context, private val mList: List<Category>) : BaseExpandAdapter<RecyclerView.ViewHolder>() {

    override fun getChildCount(groupPosition: Int): Int {
        return mList[groupPosition].pointList!!.size
    }

    /**
     * Uses the point's type directly as the view type, so a null type throws here.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return mList[groupPosition].pointList!![childPosition].type!!
    }

    override fun isGroupExpanded(groupPosition: Int): Boolean {
        return true
    }

    override fun getGroupCount(): Int {
        return mList.size
    }

    /**
     * The root view of the inflated layout_report_title must be a TextView for this cast to hold.
     */
    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int) {
        (holder!!.itemView as TextView).text = mList[groupPosition].name
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int, childPosition: Int) {
        val data = mList[groupPosition].pointList!![childPosition]
        // Types 1 and 4 both bind into HomeworkQualityCardView. A type outside 1 to 5 gets no data
        // and keeps the title layout as inflated.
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
            4 -> {
                (holder!!.itemView as HomeworkQualityCardView).setData(data)
            }
            5 -> {
                (holder!!.itemView as WorkCardView).setData(data)
            }
        }
    }

    override fun onCreateChildViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = when (viewType) {
            1 -> {
                HomeworkQualityCardView(mContext)
            }
            2 -> {
                HomeworkCountCardView(mContext)
            }
            3 -> {
                AttendanceCardView(mContext)
            }
            4 -> {
                HomeworkQualityCardView(mContext)
            }
            5 -> {
                WorkCardView(mContext)
            }
            else -> {
                // Any unlisted type falls back to the title layout, so an unknown type still gets
                // a view.
                LayoutInflater.from(mContext).inflate(R.layout.layout_report_title, group, false)
            }
        }
        // Card views made in code carry no layout params, so each child is given full width and
        // content height here. This also replaces the params of the inflated fallback.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(itemView)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Group rows reuse the same title layout, inflated against the parent so that its own
        // layout params apply.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_report_title, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * A plain holder, since all binding reads holder.itemView directly.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
