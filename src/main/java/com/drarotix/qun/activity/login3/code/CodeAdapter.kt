/*
 * Shows a list of GroupBean sections as a two-level list. Each section becomes a header showing
 * its lable, and each ChildBean becomes a row with its name on the left and its code on the right.
 * The adapter only reads the groups list passed in and never changes it.
 */
package com.drarotix.qun.activity.login3.code

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.widget.MySetItemView
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

class CodeAdapter(private val context: Context, private val groups: List<GroupBean>) : BaseExpandAdapter<RecyclerView.ViewHolder>() {
    override fun getGroupCount(): Int = groups.size

    /**
     * A group with an empty list still has its header but no rows.
     */
    override fun getChildCount(groupPosition: Int): Int = groups[groupPosition].list.size

    override fun onCreateGroupViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val groupView = LayoutInflater.from(context).inflate(R.layout.layout_i_code_group, parent, false)
        return GroupViewHolder(groupView)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val childView = LayoutInflater.from(context).inflate(R.layout.layout_i_code_child, parent, false)
        return ChildViewHolder(childView)
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int) {
        holder as GroupViewHolder
        val group = groups[groupPosition]
        holder.title.text = group.lable
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder?, groupPosition: Int, childPosition: Int) {
        holder as ChildViewHolder
        val child = groups[groupPosition].list[childPosition]
        holder.item.setLeftTxt(child.name)
        holder.item.setRightTxt(child.code)
        // The bound ChildBean is stored as the view's tag, so the entry can be read back from the
        // row itself.
        holder.item.tag = child
    }

    /**
     * Every group reports as expanded, so none of them is shown collapsed.
     */
    override fun isGroupExpanded(groupPosition: Int): Boolean = true

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The root of layout_i_code_group must be a TextView, or this cast throws when the holder
         * is created.
         */
        val title: TextView = view as TextView
    }

    class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The root of layout_i_code_child must be a MySetItemView for the same reason.
         */
        val item: MySetItemView = view as MySetItemView
    }
}
