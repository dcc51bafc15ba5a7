/*
 * Turns the rows of a FeedbackDetailActivity.PageEntity into typed RecyclerView rows, where each
 * row's status picks a layout and a holder. The data source supplies both the page entity and the
 * host BaseActivity. getItemViewType reads the activity's orientation, and onCreateViewHolder maps
 * the resulting type to a layout. Each holder also receives the data source and any registered
 * click listener. Binding passes the item, its position and whether it is not the last row.
 */
package com.drarotix.qun.activity.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.feedback.FeedbackDetailActivity
import com.drarotix.qun.activity.feedback.holder.detail.FeedBackDetailImagesItemViewHolder
import com.drarotix.qun.activity.feedback.holder.detail.FeedBackDetailImagesReplayItemViewHolder
import com.drarotix.qun.activity.feedback.holder.detail.FeedBackDetailReplayNoneItemViewHolder
import com.drarotix.qun.activity.feedback.holder.detail.FeedBackDetailTimeItemViewHolder
import com.drarotix.qun.activity.feedback.holder.detail.FeedBackDetailTimeReplayItemViewHolder
import com.drarotix.qun.activity.feedback.holder.detail.FeedBackDetailTitleItemViewHolder
import com.drarotix.qun.activity.feedback.holder.detail.FeedBackDetailTitleRepllayItemViewHolder
import com.drarotix.qun.activity.feedback.holder.detail.IFeedbackDetailHolderView
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class FeedbackDetailAdapter(
        private val dataSource: IDataSourceOfAdapter,
) : MyRecycleAdapter() {
    /**
     * Both methods are called on every count and view-type query, so the adapter keeps no copy of
     * the rows.
     */
    interface IDataSourceOfAdapter {
        fun getPageEntity(): FeedbackDetailActivity.PageEntity
        fun getHostActivity(): BaseActivity
    }

    private var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return dataSource.getPageEntity().items.size
    }

    override fun getItemViewType(position: Int): Int {
        // In portrait the view type is the row's status itself. In landscape it is status + 50, so
        // RecyclerView keeps the holders of the two orientations under separate types. For
        // example, status 3 gives type 3 in portrait and 53 in landscape, and both inflate the
        // time layout.
        if (dataSource.getHostActivity().isPortrait) {
            return if (T.isNonEmptyArrayList(dataSource.getPageEntity().items)) {
                val detail = dataSource.getPageEntity().items[position]
                detail.status
            } else 1
        }
        return if (T.isNonEmptyArrayList(dataSource.getPageEntity().items)) {
            val detail = dataSource.getPageEntity().items[position]
            detail.status + 50
        } else 1
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IFeedbackDetailHolderView) {
            val items = dataSource.getPageEntity().items
            if (position in items.indices) {
                holder.bind(
                        items[position], position, position != items.size - 1
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            // Each case accepts a status and its landscape value 50 higher, so both orientations
            // inflate the same layout.
            1, 51 -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_01_title, parent, false
                        )
                FeedBackDetailTitleItemViewHolder(v)
            }
            2, 52 -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_02_image, parent, false
                        )
                FeedBackDetailImagesItemViewHolder(v)
            }
            3, 53 -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_03_time, parent, false
                        )
                FeedBackDetailTimeItemViewHolder(v)
            }
            4, 54 -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_04_replay_title, parent, false
                        )
                FeedBackDetailTitleRepllayItemViewHolder(v)
            }
            5, 55 -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_05_replay_images, parent, false
                        )
                FeedBackDetailImagesReplayItemViewHolder(v)
            }
            6, 56 -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_06_replay_time, parent, false
                        )
                FeedBackDetailTimeReplayItemViewHolder(v)
            }
            7, 57 -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_07_replay_none, parent, false
                        )
                FeedBackDetailTimeReplayItemViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_feedback_detail_07_replay_none, parent, false
                        )
                FeedBackDetailReplayNoneItemViewHolder(v)
            }
        }
        // Every holder built above must implement IFeedbackDetailHolderView, or this cast throws
        // ClassCastException.
        val view: IFeedbackDetailHolderView = holder as IFeedbackDetailHolderView
        // The holder gets the adapter's own data source, which gives it the page entity and the
        // host activity.
        view.setDataSource(dataSource)
        // A listener is attached only if one was registered before this holder was created. A
        // later setOnItemClickListener call does not reach existing holders.
        itemClickListener?.let { view.setItemClickListener(it) }
        return holder
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
        /**
         * Besides plain clicks, holders can report a checked-state change for a position.
         */
        fun onItemChecked(position: Int, isChecked: Boolean)
    }
}
