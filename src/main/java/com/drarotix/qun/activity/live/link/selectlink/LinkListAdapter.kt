/*
 * Lists link groups as rows with a check icon and keeps at most one row selected. Each row's root
 * view is tagged with its holder, and its check view is tagged with its SelectBean. A single
 * shared click listener follows those tags back to the bean, toggles it, clears every other entry,
 * and reports whether any entry remains selected. The adapter changes isSelect on the caller's own
 * SelectBean objects, so the owner sees the selection without copying it.
 */
package com.drarotix.qun.activity.live.link.selectlink

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class LinkListAdapter(
    private val mContext: Context,
    private val list: ArrayList<SelectBean>,
    private val callback: ICallback
) : XnwRecyclerAdapter() {

    interface ICallback{
        fun onSelectChanged(selected: Boolean)
    }

    /**
     * One listener instance is shared by every row; it finds the clicked row through the view tags
     * set in onBindViewHolder.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener { view ->
        onItemClick(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        val viewHolder = holder as ViewHolder
        viewHolder.nameView?.text = bean.qunBean.name

        setCheckIcon(viewHolder.checkView, bean.isSelect)
        // Lets onItemClick recover the bean after the holder is recycled, because the tag is reset
        // on every bind.
        viewHolder.checkView?.tag = bean

        viewHolder.itemView.tag = viewHolder
        viewHolder.itemView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(mContext, parent)
    }

    private fun setCheckIcon(imageView: ImageView?, selected: Boolean) {
        imageView?.setImageResource(if (selected) R.drawable.icon_selected_link_qun else R.drawable.icon_unselected_link_qun)
    }

    /**
     * Toggles the clicked bean after clearing all others. For example, with A selected, tapping B
     * leaves only B selected, and tapping B again leaves nothing selected. notifyDataSetChanged
     * then rebinds every row so the cleared icons refresh.
     */
    private fun onItemClick(view: View) {
        if (view.tag == null || view.tag !is ViewHolder) {
            return
        }
        val viewHolder = view.tag as ViewHolder
        val checkView = viewHolder.checkView ?: return
        val tag = checkView.tag
        if (tag == null || tag !is SelectBean) {
            return
        }
        val selectBean = tag
        // The old value is read before the loop below resets it to false.
        val selected = !selectBean.isSelect
        for (item in list) {
            item.isSelect = false
        }
        selectBean.isSelect = selected
        setCheckIcon((view.tag as ViewHolder).checkView, selectBean.isSelect)
        notifyAnySelected(selectBean.isSelect)
        notifyDataSetChanged()
    }

    /**
     * Reports true when the new state is selected. Otherwise it scans the list, which onItemClick
     * has just cleared, so the result is false.
     */
    private fun notifyAnySelected(selectNew: Boolean) {
        if (selectNew) {
            callback.onSelectChanged(true)
            return
        }
        for (item in list) {
            if (item.isSelect) {
                callback.onSelectChanged(true)
                return
            }
        }
        callback.onSelectChanged(false)
    }

    inner class ViewHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_select_link_item, parent, false)
    ) {
        val nameView: TextView?
        val checkView: ImageView?
        init {
            nameView = itemView.findViewById(R.id.tv_name)
            checkView = itemView.findViewById(R.id.iv_selected)
        }

    }
}
