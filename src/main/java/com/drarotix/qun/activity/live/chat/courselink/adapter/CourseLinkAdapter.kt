/*
 * Shows course-link items in a RecyclerView by taking the count, view type and item data from a
 * DataSource. Each new holder gets the adapter's listener and data source. It is then bound with
 * its position, a countdown value and the item data, and it reports clicks back through
 * OnAdapterListener.
 */
package com.drarotix.qun.activity.live.chat.courselink.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.courselink.holder.BaseViewHolder
import com.drarotix.qun.activity.live.chat.courselink.holder.CourseHolder
import com.drarotix.qun.activity.live.chat.courselink.model.BaseItemData
import com.drarotix.qun.activity.live.chat.courselink.model.CourseItemData

class CourseLinkAdapter(
    private val dataSource: DataSource,
    private var listener: OnAdapterListener?
) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return dataSource.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Both branches inflate ad_item_course into a CourseHolder, so every view type yields the
        // same holder.
        val holder = if (viewType == 1) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.ad_item_course, parent, false)
            CourseHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.ad_item_course, parent, false)
            CourseHolder(v)
        }
        holder.listener = this.listener
        holder.dataSource = this.dataSource
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The second argument counts down from the end: with 5 items, position 0 passes 5 and
        // position 4 passes 1.
        holder.bindData(position, dataSource.itemCount - position, dataSource.getItemData(position))
    }

    override fun getItemCount(): Int {
        return dataSource.itemCount
    }

    interface DataSource {
        val itemCount: Int
        /**
         * Holders read the orientation from this activity when binding, to pick the row layout.
         */
        val baseActivity: BaseActivity
        fun getItemViewType(position: Int): Int
        fun getItemData(position: Int): BaseItemData?
    }

    interface OnAdapterListener {
        fun onItemClick(view: View?, item: CourseItemData?)
    }
}
