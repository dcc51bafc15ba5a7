/*
 * Shows the reply time. bind reads replyTime from the data source's page entity, formats it with
 * the same year-month-day hour-minute pattern as the creation-time row, and writes it into
 * tv_time. The listener is kept, but no click handler is registered.
 */
package com.drarotix.qun.activity.feedback.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.adapter.FeedbackDetailAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedbackDetail
import com.drarotix.qun.utils.TimeUtil

class FeedBackDetailTimeReplayItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
    IFeedbackDetailHolderView {

    private var itemClickListener: FeedbackDetailAdapter.OnItemClickListener? = null
    private var dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter? = null
    private var timeView: TextView? = null
    private var position = -1

    init {
        timeView = itemView.findViewById(R.id.tv_time)
    }

    override fun setDataSource(dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter) {
        this.dataSource = dataSource
    }

    override fun setItemClickListener(itemClickListener: FeedbackDetailAdapter.OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun bind(item: ItemFeedbackDetail, position: Int, isSelf: Boolean) {
        this.position = position
        // A missing data source, page entity or detail gives 0L, which is still formatted, so
        // stale text from a reused holder is replaced.
        val time = dataSource?.getPageEntity()?.detail?.replyTime ?: 0L
        val title = TimeUtil.formatMillisWithPattern(time, "yyyy年MM月dd日 HH:mm")
        timeView?.text = title
    }
}
