/*
 * Feeds a RecyclerView of MusicBean rows from a pluggable AdapterResource, which supplies the
 * count, view types and items; with no resource set, the list is empty. Every row inflates the
 * same layout into an ItemHolder, whatever the view type. Click and long-click listeners are
 * handed to holders only when they are created, so set them before the list is shown; holders made
 * earlier keep the old listener.
 */
package com.drarotix.qun.activity.room.live.mix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean
import com.drarotix.qun.activity.room.live.mix.holder.IHolderView
import com.drarotix.qun.activity.room.live.mix.holder.ItemHolder

class MixListAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var resource: AdapterResource? = null
    private var clickListener: OnClickItemListener? = null
    private var longClickListener: OnItemLongCLickListener? = null

    interface OnClickItemListener {
        fun onItemClick(v: View, position: Int, bean: MusicBean?)
    }

    interface OnItemLongCLickListener {
        fun onItemLongClick(v: View, pos: Int, bean: MusicBean?)
    }

    interface AdapterResource {
        fun getItemViewType(position: Int): Int

        fun getItemCount(): Int

        fun getItem(position: Int): MusicBean?
    }

    override fun getItemCount(): Int {
        return resource?.getItemCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Without a resource, the view type falls back to 1; onCreateViewHolder ignores the type
        // in any case.
        return resource?.getItemViewType(position) ?: 1
    }

    fun setClickListener(listener: OnClickItemListener) {
        clickListener = listener
    }

    fun setLongClickListener(listener: OnItemLongCLickListener) {
        longClickListener = listener
    }

    /**
     * Only stores the new resource and does not notify the RecyclerView, so the caller must
     * trigger a refresh after swapping it.
     */
    fun setResource(resource: AdapterResource?) {
        if (this.resource != resource) {
            this.resource = resource
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currResource: AdapterResource = resource ?: return

        if(holder is IHolderView){
            // Skips positions past the resource's current count, for example after the data shrank
            // before a refresh; such rows, and rows whose item is null, are left unbound.
            if(position < currResource.getItemCount()){
                val bean = currResource.getItem(position) ?: return
                holder.bind(position, bean)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mix_dialog, parent, false)
        val holder = ItemHolder(view)
        holder.setOnClickItemListener(clickListener)
        holder.setOnItemLongClickListener(longClickListener)
        return holder
    }
}
