/*
 * Adapts a list of groups to a two-level list in which every group is a title row followed by its
 * child rows. Each GroupBean supplies its label to a group row, and its ChildBean entries supply
 * name and code to the child rows. The base class maps flat positions to group and child indexes
 * through the count methods and calls the create and bind methods. The adapter holds the caller's
 * list by reference, so later changes to that list show up only after the adapter is notified.
 */
package com.drarotix.qun.activity.login.code

import com.drarotix.qun.activity.login3.code.ChildBean
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.widget.MySetItemView
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

class CodeAdapter(
    private val context: Context,
    private val groups: List<GroupBean>
) : BaseExpandAdapter<RecyclerView.ViewHolder>() {
    /**
     * Rows per group come straight from that group's list, so an empty group shows only its title.
     */
    override fun getChildCount(groupPosition: Int): Int = groups[groupPosition].list.size

    override fun getGroupCount(): Int = groups.size

    /**
     * Reporting every group as expanded means every child row is always counted and shown; there
     * is no collapse.
     */
    override fun isGroupExpanded(groupPosition: Int): Boolean = true

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        // The cast holds only while the child layout's root is a MySetItemView (see
        // onCreateChildViewHolder).
        holder as ChildViewHolder
        val child = groups[groupPosition].list[childPosition]
        holder.childView.setLeftTxt(child.name)
        holder.childView.setRightTxt(child.code)
        // The bound ChildBean is stored on the row view so code that holds only the view can
        // recover the entry.
        holder.childView.tag = child
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int) {
        holder as GroupViewHolder
        holder.titleView.text = groups[groupPosition].lable
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The layout root must be a MySetItemView, because ChildViewHolder casts the inflated view
        // to it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_i_code_child, parent, false)
        return ChildViewHolder(view)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The layout root must be a TextView, because GroupViewHolder casts the inflated view to
        // it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_i_code_group, parent, false)
        return GroupViewHolder(view)
    }

    class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val childView = view as MySetItemView
    }

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view as TextView
    }
}
