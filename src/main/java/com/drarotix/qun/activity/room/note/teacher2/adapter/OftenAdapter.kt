/*
 * Feeds a RecyclerView from a pluggable DataSource of OftenData. The item count and each bound
 * item are read from the source on demand, and every row inflates layout_item_often into an
 * OftenItemViewHolder. Click callbacks go through the OnAdapterListener that each holder receives
 * when it is created.
 */
package com.drarotix.qun.activity.room.note.teacher2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.teacher2.holder.OftenItemViewHolder
import com.drarotix.qun.activity.room.note.teacher2.model.OftenData

class OftenAdapter(private val activity: BaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on every count and bind. Replacing it does not notify the RecyclerView, so the caller
     * must trigger a refresh itself.
     */
    private var dataSource: DataSource<OftenData>? = null
    private var listener: OnAdapterListener<OftenData>? = null

    interface DataSource<T> {
        val count: Int
        fun getItem(position: Int): T?
    }

    interface OnAdapterListener<T> {
        fun onItemClick(view: View?, position: Int, data: T?)
        fun onItemLongClick(view: View?, position: Int, data: T?)
    }

    fun setDataSource(dataSource: DataSource<OftenData>?) {
        this.dataSource = dataSource
    }

    fun setListener(listener: OnAdapterListener<OftenData>?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return dataSource?.count ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OftenItemViewHolder) {
            // A missing source or a null item skips binding, so the holder keeps whatever it last
            // showed.
            val data = dataSource?.getItem(position) as OftenData?
            if (data != null) {
                holder.bind(position, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_item_often, parent, false)
        val holder = OftenItemViewHolder(view)
        // The listener is handed over only here, at creation, so setListener must be called before
        // holders are built for them to receive it.
        holder.setOnAdapterListener(listener)
        return holder
    }
}
