/*
 * Adapts a list of chapter units into an expandable RecyclerView list in which every group stays
 * expanded. Each unit becomes a header row followed by one child row per entry in its list. Header
 * and child rows are inflated from separate layouts and bound through GroupViewHolder and
 * ChildViewHolder. The current selected id is pushed into each child holder when it is bound, and
 * taps on a child's file view are forwarded with their group and child positions to an optional
 * listener.
 */
package com.drarotix.qun.widget.recycle

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterUnit
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder
import com.drarotix.qun.activity.live.fragment.view.GroupViewHolder

class GroupListAdapter(private val context: Context,
                       private val chapterUnits: List<ChapterUnit>,
                       private val showIndex: Boolean) : BaseExpandAdapter<RecyclerView.ViewHolder>(), IChapterAdapter {
    private var selectedId = ""
    private var fileClickListener: ChildViewHolder.FileOnClickListener? = null


    /**
     * Returning true unconditionally means the base adapter always counts and shows every group's
     * children, so groups can never be collapsed.
     */
    override fun isGroupExpanded(groupPosition: Int): Boolean {
        return true
    }

    override fun getChildCount(groupPosition: Int): Int {
        return chapterUnits[groupPosition].list.size
    }

    override fun getGroupCount(): Int {
        return chapterUnits.size
    }

    override fun onCreateGroupViewHolder(group: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_group_item, group, false)
        return GroupViewHolder(view)
    }


    override fun onCreateChildViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_child_item, group, false)
        return ChildViewHolder(view)
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int) {
        (holder as GroupViewHolder).bind(context, chapterUnits[groupPosition], groupPosition)
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int, childPosition: Int) {
        val items = chapterUnits[groupPosition].list
        holder as ChildViewHolder
        // This is set on every bind, so a recycled holder picks up the current selection rather
        // than the one from the row it showed before.
        holder.setSelectedId(selectedId)
        holder.bind(context, items, groupPosition, childPosition, showIndex)
        // The click lambda is replaced on each bind so its captured positions match this row.
        // While no listener is set, a tap does nothing.
        holder.getFileView().setOnClickListener { v ->
            fileClickListener?.onFileClick(v, groupPosition, childPosition)
        }
    }

    override fun setSelectedId(id: String) {
        // An equal id skips the refresh. A changed id rebinds every row, because the adapter does
        // not remember which row showed the old id.
        if (id != selectedId) {
            selectedId = id
            notifyDataSetChanged()
        }
    }

    fun setFileClickListener(fileClickListener: ChildViewHolder.FileOnClickListener) {
        this.fileClickListener = fileClickListener
    }
}
