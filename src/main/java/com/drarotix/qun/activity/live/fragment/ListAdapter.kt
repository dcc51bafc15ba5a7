/*
 * Binds a flat list of chapter items into ChildViewHolder rows inflated from layout_child_item. It
 * keeps its own copy of the items, plus a selectable flag, a selected id and several listener
 * slots. Each bind passes the whole list, group -1 and the row position to the holder, then wires
 * the file icon, price, row and plan views to the listeners. Replacing the items or changing the
 * selected id redraws every row.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.widget.recycle.IChapterAdapter
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class ListAdapter(
    private val context: Context,
    private val chapterBundle: ChapterBundle,
    private val mode: Int
) : MyRecycleAdapter(), IChapterAdapter {
    private val items = ArrayList<ChapterItem>()
    private var selectable = false
    private var selectedId = ""
    private var fileClickListener: ChildViewHolder.FileOnClickListener? = null
    private var priceClickListener: ChildViewHolder.PriceOnClickListener? = null
    private var downloadClickListener: View.OnClickListener? = null

    override fun getItemCount() = items.size

    /**
     * Passing the id that is already selected does nothing, so no redraw happens.
     */
    override fun setSelectedId(id: String) {
        if (id != selectedId) {
            selectedId = id
            refreshItems()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildViewHolder).apply {
            // Group index -1 is passed here and in the click callbacks below; position indexes
            // items directly.
            bind(context, items, -1, position, chapterBundle, selectable, mode)
            // These lambdas read the listener fields when clicked, so a listener set after binding
            // still fires, and a null one is ignored.
            getFileIcon().setOnClickListener { view ->
                fileClickListener?.onFileClick(view, -1, position)
            }
            getPrice().setOnClickListener { view ->
                priceClickListener?.onPriceClick(view, -1, position)
            }
            itemView.setOnClickListener { view ->
                onItemClickListener?.onItemClick(view, position)
            }
            // This passes the listener value current at bind time, so changing it affects only
            // rows bound later.
            getPlan().setOnClickListener(downloadClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_child_item,
            parent,
            false
        )
        return ChildViewHolder(view)
    }

    /**
     * Does not redraw; the new flag applies the next time rows are bound.
     */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    /**
     * Copies the caller's list, so later changes to that list are not seen until setItems is
     * called again.
     */
    fun setItems(items: ArrayList<ChapterItem>) {
        synchronized(items) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    private fun refreshItems() {
        synchronized(items) {
            notifyDataSetChanged()
        }
    }

    fun setFileClickListener(listener: ChildViewHolder.FileOnClickListener) {
        this.fileClickListener = listener
    }

    fun setPriceClickListener(listener: ChildViewHolder.PriceOnClickListener) {
        this.priceClickListener = listener
    }

    fun setDownloadClickListener(listener: View.OnClickListener?) {
        this.downloadClickListener = listener
    }
}
