/*
 * Feeds the rows of a PageEntityFeedbackTab into a RecyclerView that uses one layout and one
 * FeedBackTabItemViewHolder for every row. The rows are read through IDataSourceOfAdapter on each
 * call. Binding passes the item, its position and a flag that is false only for the last row. It
 * also passes the data source itself, so the holder can reach the same page entity.
 */
package com.drarotix.qun.activity.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.holder.FeedBackTabItemViewHolder
import com.drarotix.qun.activity.feedback.holder.IFeedbackTabItemHolderView
import com.drarotix.qun.activity.feedback.model.PageEntityFeedbackTab
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class FeedbackTabAllAdapter(
        private val dataSource: IDataSourceOfAdapter,
) : MyRecycleAdapter() {
    interface IDataSourceOfAdapter {
        fun getTabPageEntity(): PageEntityFeedbackTab
    }

    private var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return dataSource.getTabPageEntity().items.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IFeedbackTabItemHolderView) {
            val items = dataSource.getTabPageEntity().items
            if (position in items.indices) {
                holder.bind(
                        items[position], position, position != items.size - 1, dataSource
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(
                parent.context
        ).inflate(R.layout.item_feedback_tab, parent, false)
        val holder = FeedBackTabItemViewHolder(view)
        // The listener, which may be null, is copied into each holder when it is created. It must
        // therefore be set before the list first lays out rows, as the fragment does before
        // assigning the adapter.
        holder.setOnItemClickListener(itemClickListener)
        return holder
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
