/*
 * Shows a section header row that holds only the item's text, with empty content shown as an empty
 * string. It takes no clicks: setOnItemClickListener drops the listener and init sets no click
 * handler, so headers are never reported to the adapter's listener.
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

class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view), IFeedbackHolderView {
    private var contentText: TextView? = null
    private var rightImage: ImageView? = null
    private var position = -1
    override fun setOnItemClickListener(listener: FeedbackAdapter.OnItemClickListener?) {
        //该 ViewHolder 无点击事件
    }

    override fun bind(data: ItemFeedback, position: Int, isLast: Boolean) {
        this.position = position
        val content = if (ValueUtil.isNotEmpty(data.content)) data.content else ""
        contentText?.text = content
    }

    init {
        contentText = itemView.findViewById(R.id.tv_content)
        rightImage = itemView.findViewById(R.id.iv_right)

    }
}
