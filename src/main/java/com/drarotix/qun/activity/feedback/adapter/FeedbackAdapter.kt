/*
 * Adapts the rows of a FeedbackFragment.PageEntity into a RecyclerView with one section row at
 * position 0 and content rows after it. The rows are read through IDataSourceOfAdapter on every
 * call. onCreateViewHolder picks the holder by view type and hands it the click listener.
 * onBindViewHolder passes each item, its position and whether it is not the last row.
 */
package com.drarotix.qun.activity.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.FeedbackFragment
import com.drarotix.qun.activity.feedback.holder.ContentViewHolder
import com.drarotix.qun.activity.feedback.holder.IFeedbackHolderView
import com.drarotix.qun.activity.feedback.holder.SectionViewHolder
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class FeedbackAdapter(
        private val dataSource: IDataSourceOfAdapter,
) : MyRecycleAdapter() {
    interface IDataSourceOfAdapter {
        fun getPageEntity(): FeedbackFragment.PageEntity
    }

    private var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = dataSource.getPageEntity().items.size

    /**
     * Only position 0 gets type 1, which builds a SectionViewHolder. Every other position gets
     * type 2, which builds a ContentViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> 1
        else -> 2
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IFeedbackHolderView) {
            val items = dataSource.getPageEntity().items
            if (position in items.indices) {
                // The third argument is false only for the last row. With three items, positions 0
                // and 1 get true and position 2 gets false.
                holder.bind(items[position], position, position != items.size - 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: IFeedbackHolderView = if (viewType == 1) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feedback_section, parent, false)
            val h = SectionViewHolder(v)
            holder = h
            h
        } else {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feedback_content, parent, false)
            val h = ContentViewHolder(v)
            holder = h
            h
        }
        // The listener is read when the holder is created. setOnItemClickListener must therefore
        // be called before holders exist for them to receive it.
        view.setOnItemClickListener(itemClickListener)
        return holder
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
