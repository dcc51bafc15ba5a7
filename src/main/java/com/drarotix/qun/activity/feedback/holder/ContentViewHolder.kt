/*
 * Binds one feedback row: the item's text, with empty content shown as an empty string, and a
 * divider line shown only when the row is the last one. The click handler is set once in init but
 * reads the listener and position fields at tap time, so the latest values from
 * setOnItemClickListener and bind are the ones reported.
 */
package com.drarotix.qun.activity.feedback.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.adapter.FeedbackAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedback
import com.drarotix.qun.utils.ValueUtil

class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view), IFeedbackHolderView {
    private var contentText: TextView? = null
    private var rightImage: ImageView? = null
    private var lineView: View? = null
    /**
     * Stays -1 until bind runs, so a tap before any bind reports -1.
     */
    private var position = -1
    private var listener: FeedbackAdapter.OnItemClickListener? = null
    override fun setOnItemClickListener(listener: FeedbackAdapter.OnItemClickListener?) {
        this.listener = listener
    }

    override fun bind(data: ItemFeedback, position: Int, isLast: Boolean) {
        this.position = position
        val content = if (ValueUtil.isNotEmpty(data.content)) data.content else ""
        contentText?.text = content
        lineView?.visibility = if (isLast) View.VISIBLE else View.GONE
    }

    init {
        contentText = itemView.findViewById(R.id.tv_content)
        rightImage = itemView.findViewById(R.id.iv_right)
        lineView = itemView.findViewById(R.id.v_line)
        itemView.setOnClickListener { if (listener != null) listener!!.onItemClick(position) }
    }
}
