/*
 * Lets the feedback adapter bind data to any row holder and give it a click listener.
 */
package com.drarotix.qun.activity.feedback.holder

import com.drarotix.qun.activity.feedback.adapter.FeedbackAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedback

interface IFeedbackHolderView {
    fun setOnItemClickListener(listener: FeedbackAdapter.OnItemClickListener?)
    fun bind(data: ItemFeedback, position: Int, isLast: Boolean)
}
