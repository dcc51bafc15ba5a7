/*
 * An adapter whose data source is fixed at construction and may be null, in which case the list is
 * empty. It reads count and view type from that source and picks the inflated layout by view type:
 * type 1 gets the table bar layout, and any other type gets the table item layout. Every row,
 * whatever its layout, is held in a ScaleTableBarViewHolder.
 */
package com.drarotix.qun.activity.room.review.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.review.holder.ScaleTableBarViewHolder
import com.drarotix.qun.activity.room.review.model.ReviewData
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class ScaleTableRecyclerAdapter (private val dataSource: AdapterDataSource?) : MyRecycleAdapter() {

    override fun getItemCount(): Int {
        return  this.dataSource?.count() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from ReviewData.viewType, and a null item gives 0.
        return this.dataSource?.getItem(position)?.viewType ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For example, an item with viewType 1 inflates the bar layout, while viewType 0 or 2
        // reaches the final branch and inflates the item layout.
        if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_review_table_bar, parent, false)
            return ScaleTableBarViewHolder(itemView)
        } else if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_review_table_item, parent, false)
            return ScaleTableBarViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_review_table_item, parent, false)
            return ScaleTableBarViewHolder(itemView)
        }
    }

    interface AdapterDataSource {
        fun getItem(position: Int): ReviewData?
        fun count(): Int
    }

    interface AdapterListener {
    }

    companion object {
    }



}
