/*
 * Contract shared by the feedback-detail row holders: the adapter gives each holder its data
 * source and click listener, then calls bind with the item, its position and an isSelf flag.
 */
package com.drarotix.qun.activity.feedback.holder.detail

import com.drarotix.qun.activity.feedback.adapter.FeedbackDetailAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedbackDetail

interface IFeedbackDetailHolderView {
    fun setDataSource(dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter)
    fun setItemClickListener(itemClickListener: FeedbackDetailAdapter.OnItemClickListener)
    fun bind(item: ItemFeedbackDetail, position:Int, isSelf: Boolean)
}
