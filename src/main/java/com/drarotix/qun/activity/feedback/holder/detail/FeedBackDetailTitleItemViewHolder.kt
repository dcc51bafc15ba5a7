/*
 * Shows the feedback's own content text in tv_content and forwards taps on the whole item to the
 * adapter's listener, using the position saved at bind. setDataSource must be called before bind,
 * or the text is set to empty. setItemClickListener can come at any time, because the listener is
 * read on each tap.
 */
package com.drarotix.qun.activity.feedback.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.adapter.FeedbackDetailAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedbackDetail

class FeedBackDetailTitleItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
    IFeedbackDetailHolderView {

    private var itemClickListener: FeedbackDetailAdapter.OnItemClickListener? = null
    private var dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter? = null
    private var titleView: TextView? = null
    private var position = -1

    init {
        titleView = itemView.findViewById(R.id.tv_content)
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
        // The empty-string fallback clears text left by a previous binding when the content is
        // missing.
        val content = dataSource?.getPageEntity()?.detail?.content ?: ""
        titleView?.text = content
    }

    private fun onItemClick(holder: FeedBackDetailTitleItemViewHolder, view: View) {
        holder.itemClickListener?.onItemClick(position)
    }
}
