/*
 * Binding contract for feedback tab rows, taking an optional adapter data source alongside the
 * item and position.
 */
package com.drarotix.qun.activity.feedback.holder

import com.drarotix.qun.activity.feedback.adapter.FeedbackTabAllAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedbackTab

interface IFeedbackTabItemHolderView {
    fun bind(data: ItemFeedbackTab, position: Int, isLast: Boolean, dataSourceOfAdapter: FeedbackTabAllAdapter.IDataSourceOfAdapter?)
}
