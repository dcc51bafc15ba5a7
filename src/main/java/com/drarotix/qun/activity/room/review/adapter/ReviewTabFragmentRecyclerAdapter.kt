/*
 * A RecyclerView adapter that takes its row count and per-row view type from an optional
 * AdapterDataSource. Every row, whatever its type, is inflated from the review tab item layout and
 * held in a ScaleTableBarViewHolder.
 */
package com.drarotix.qun.activity.room.review.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.review.holder.ScaleTableBarViewHolder
import com.drarotix.qun.activity.room.review.model.ReviewData
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class ReviewTabFragmentRecyclerAdapter : MyRecycleAdapter() {

    /**
     * While this is null, the list reports zero rows and view type 0.
     */
    private var dataSource: AdapterDataSource? = null

    override fun getItemCount(): Int {
        return  dataSource?.count() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A null item at the position also falls back to view type 0.
        return this.dataSource?.getItem(position)?.viewType ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is not read here, so all rows share one layout.
        val tabView = LayoutInflater.from(parent.context).inflate(R.layout.layout_review_tab_item, parent, false)
         return ScaleTableBarViewHolder(tabView)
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
