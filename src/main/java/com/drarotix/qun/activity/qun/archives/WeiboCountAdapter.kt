/*
 * Expandable list adapter that shows each top-level ChannelCount as a group row and its childList
 * entries as child rows, each with a name and a post count. isGroupExpanded always returns true,
 * so every group's children are listed. mList is untyped and each access casts the element to
 * ChannelCount, so any other element type throws ClassCastException.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

class WeiboCountAdapter(
    private val mContext: Context,
    private val mList: List<*>
) : BaseExpandAdapter<WeiboCountAdapter.ViewHolder>() {

    /**
     * One holder type serves both group and child rows; both layouts need tv_name and tv_count,
     * otherwise the fields stay null and binding skips them through ?.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var nameView: TextView? = null
        var countView: TextView? = null
        private val rootView: View = mView
    }

    override fun getGroupCount(): Int {
        return mList.size
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): ViewHolder {
        val mView: View =
            LayoutInflater.from(mContext).inflate(R.layout.layout_item_group_channel_weibo_count, parent, false)
        val holder = ViewHolder(mView)
        holder.nameView = mView.findViewById(R.id.tv_name)
        holder.countView = mView.findViewById(R.id.tv_count)
        return holder
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView: View =
            LayoutInflater.from(mContext).inflate(R.layout.layout_item_child_channel_weibo_count, parent, false)
        val holder = ViewHolder(mView)
        holder.nameView = mView.findViewById(R.id.tv_name)
        holder.countView = mView.findViewById(R.id.tv_count)
        return holder
    }

    override fun getChildCount(groupPosition: Int): Int {
        val parent = mList[groupPosition] as WeiboCountActivity.ChannelCount
        // A group whose childList is null reports 0 children.
        return parent.childList?.size ?: 0
    }

    override fun isGroupExpanded(position: Int): Boolean {
        // Groups are never collapsed, so child rows are always counted and shown.
        return true
    }

    override fun onBindGroupViewHolder(holder: ViewHolder, position: Int) {
        val parent = mList[position] as WeiboCountActivity.ChannelCount
        holder.nameView?.text = parent.customName
        // weiboTotal is nullable; a missing total shows as the text "null".
        holder.countView?.text = parent.weiboTotal.toString()
    }

    override fun onBindChildViewHolder(holder: ViewHolder, groupPosition: Int, childPosition: Int) {
        val parent = mList[groupPosition] as WeiboCountActivity.ChannelCount
        // childPosition falls within the range reported by getChildCount for the same group.
        parent.childList?.get(childPosition)?.let { child ->
            holder.nameView?.text = child.customName
            holder.countView?.text = child.weiboTotal.toString()
        }
    }
}
