/*
 * Row holder with no bound content. bind only records the adapter position, and a tap anywhere on
 * the item view reports that position to the adapter's click listener. Both setters just store
 * references for later calls.
 */
package com.drarotix.qun.activity.feedback.holder.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.feedback.adapter.FeedbackDetailAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedbackDetail

class FeedBackDetailReplayNoneItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
    IFeedbackDetailHolderView {

    private var itemClickListener: FeedbackDetailAdapter.OnItemClickListener? = null
    private var dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter? = null
    private var position = -1

    init {
        itemView.setOnClickListener {
            onItemClick(this, itemView)
        }
    }

    override fun setDataSource(dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter) {
        this.dataSource = dataSource
    }

    override fun setItemClickListener(itemClickListener: FeedbackDetailAdapter.OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun bind(item: ItemFeedbackDetail, position: Int, isSelf: Boolean) {
        this.position = position
    }

    /**
     * position is the value from the latest bind, or -1 if the row is tapped before any bind.
     * Nothing happens while no listener is set.
     */
    private fun onItemClick(holder: FeedBackDetailReplayNoneItemViewHolder, view: View) {
        holder.itemClickListener?.onItemClick(position)
    }
}
