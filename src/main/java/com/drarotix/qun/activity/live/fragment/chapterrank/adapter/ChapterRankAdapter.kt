/*
 * Shows a chapter ranking list in a RecyclerView, reading its rows live from an AdapterDataSource
 * whose list holds ItemData entries. Each entry's status picks the row: status 1 inflates a
 * section header, status 2 builds a StarRankLayout row wired to both click listeners, and any
 * other status builds the same row with only the item listener. Listeners are handed to holders
 * when they are created, so they must be set before the list first lays out rows.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.chapterrank.holder.ChapterRankISectionHolder
import com.drarotix.qun.activity.live.fragment.chapterrank.holder.ChapterRankItemHolder
import com.drarotix.qun.activity.live.fragment.chapterrank.holder.HolderView
import com.drarotix.qun.activity.live.fragment.chapterrank.model.ItemData
import com.drarotix.qun.activity.live.fragment.chapterrank.view.StarRankLayout
import com.drarotix.qun.utils.ValueUtil

class ChapterRankAdapter(
    private val context: Context,
    private val dataSource: AdapterDataSource
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Copied into each item holder when it is created; changing it later does not reach holders
     * already made.
     */
    private var itemClickListener: OnClickListener? = null

    private var secondaryClickListener: OnClickListener? = null

    override fun getItemCount(): Int {
        return dataSource.items.size
    }

    /**
     * Casts each element to ItemData and uses its status as the view type, so the list must hold
     * only ItemData.
     */
    override fun getItemViewType(position: Int): Int {
        return if (ValueUtil.isNonEmptyArrayList(dataSource.items)) {
            (dataSource.items[position] as ItemData).status
        } else {
            TYPE_ITEM_SECONDARY
        }
    }

    fun setItemClickListener(clickListener: OnClickListener) {
        itemClickListener = clickListener
    }

    /**
     * Holders that do not implement HolderView are left unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is HolderView) {
            holder.bind(position, dataSource.items[position] as ItemData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_ITEM_SECTION -> {
                // Inflated against the parent without attaching, so the section layout's root
                // layout params are applied.
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_chapter_rank_section, parent, false)
                ChapterRankISectionHolder(itemView)
            }
            TYPE_ITEM_SECONDARY -> {
                // Built in code rather than inflated, so it gets explicit full-width, wrap-height
                // layout params.
                val itemView = StarRankLayout(context)
                itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val holder = ChapterRankItemHolder(itemView)
                holder.setZanListener(itemClickListener)
                holder.setStarListener(secondaryClickListener)
                holder
            }
            else -> {
                val itemView = StarRankLayout(context)
                itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val holder = ChapterRankItemHolder(itemView)
                holder.setZanListener(itemClickListener)
                holder
            }
        }
    }

    /**
     * Items are read on every call, so after changing the list the caller must notify the adapter
     * for rows to update.
     */
    interface AdapterDataSource {
        val items: ArrayList<*>
    }

    companion object {

        private const val TYPE_ITEM_SECTION = 1

        private const val TYPE_ITEM_SECONDARY = 2
    }
}
