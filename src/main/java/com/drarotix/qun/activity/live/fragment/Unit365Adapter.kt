/*
 * Shows chapter units as groups, each with its lessons as children, in an expandable list. Every
 * group reports itself expanded, so all lessons are always listed. The lesson whose id equals
 * selectedId is drawn in the highlight colour. Taps on a lesson's file icon and on its row go to
 * the listeners with the group and child positions.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder
import com.drarotix.qun.activity.live.fragment.view.GroupViewHolder
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.widget.recycle.BaseExpandAdapter
import com.drarotix.qun.widget.recycle.IChapterAdapter

class Unit365Adapter(private val mContext: Context, private val chapters: List<ChapterUnit>,
                     private val chapterBundle: ChapterBundle
):
        BaseExpandAdapter<RecyclerView.ViewHolder>(), IChapterAdapter {
    /**
     * Id of the lesson to highlight, changed only through setSelectedId.
     */
    private var selectedId = ""
    private var fileClickListener: ChildViewHolder.FileOnClickListener? = null

    fun setFileClickListener(l: ChildViewHolder.FileOnClickListener) {
        fileClickListener = l
    }

    /**
     * The whole list is rebound only when the id really changes, so repeating the same id costs
     * nothing.
     */
    override fun setSelectedId(item_id: String) {
        if (item_id != selectedId) {
            selectedId = item_id
            notifyDataSetChanged()
        }
    }
    override fun getChildCount(groupPosition: Int): Int {
        return chapters[groupPosition].list.size
    }

    override fun getGroupCount(): Int {
        return chapters.size
    }

    /**
     * Groups cannot be collapsed, so getChildCount decides how many rows each group has.
     */
    override fun isGroupExpanded(groupPosition: Int): Boolean {
        return true
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_group_item, parent, false)
        return GroupViewHolder(view)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_child_item, parent, false)
        return ChildViewHolder(view)
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int) {
        val viewHolder = holder as GroupViewHolder
        val unit = chapters[groupPosition]
        viewHolder.bind(unit)
        // The group's unit is put on the booking view's tag on each bind, because recycled holders
        // would otherwise keep an earlier unit.
        viewHolder.getBookingView().tag = chapters[groupPosition]
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) {
        val contents = chapters[groupPosition].list
        // The live title is shown only for groups whose appointCourseId is not 0.
        val showLiveTitle =  chapters[groupPosition].appointCourseId !=0L
        val viewHolder = holder as ChildViewHolder
        viewHolder.bind(mContext, contents, groupPosition, childPosition, chapterBundle, showLiveTitle,0)
        // Colours are set again on every bind because holders are recycled and bind may change
        // them; the lesson whose id is the selected id is highlighted.
        val selected = contents[childPosition].id == selectedId
        viewHolder.getNumber().setTextColor(ContextCompat.getColor(mContext, if (selected) R.color.txt_ffaa33 else R.color.gray_99))
        viewHolder.getName().setTextColor(ContextCompat.getColor(mContext, if (selected) R.color.txt_ffaa33 else R.color.txt_313131))

        // Both listeners are set again on each bind so they capture the current positions; a click
        // does nothing while the matching listener is null.
        viewHolder.getFileIcon().setOnClickListener { v ->
            fileClickListener?.onFileClick(
                    v, groupPosition,
                    childPosition
            )
        }
        viewHolder.itemView.setOnClickListener { v ->
            onChildItemClickListener?.onChildItemClick(
                    v, groupPosition,
                    childPosition
            )
        }
    }
}
