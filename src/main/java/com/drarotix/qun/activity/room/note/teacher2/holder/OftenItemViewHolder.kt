/*
 * Binds one OftenData item's name to a list row and passes taps and long presses, with the bound
 * position and item, to the adapter's listener.
 */
package com.drarotix.qun.activity.room.note.teacher2.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.teacher2.adapter.OftenAdapter
import com.drarotix.qun.activity.room.note.teacher2.model.OftenData

class OftenItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
    View.OnLongClickListener {
    /**
     * Set by bind and kept until the holder is bound again, so callbacks report the last bound
     * row.
     */
    private var position: Int = 0
    private var listener: OftenAdapter.OnAdapterListener<OftenData>? = null

    private var data: OftenData? = null

    private var nameView: TextView? = null

    init {
        nameView  = itemView.findViewById(R.id.tv_name)
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
    }

    fun bind(position: Int, data: OftenData?){
        this.position = position
        this.data = data
        // A null item or a null name shows an empty string.
        nameView?.text = data?.name?: ""
    }

    override fun onClick(v: View?) {
        listener?.onItemLongClick(v, position, data)
    }

    /**
     * Returns true, so the long press is consumed and no click follows it.
     */
    override fun onLongClick(v: View?): Boolean {
        listener?.onItemClick(v, position, data)
        return true
    }

    /**
     * While no listener is set, taps and long presses do nothing.
     */
    fun setOnAdapterListener(listener: OftenAdapter.OnAdapterListener<OftenData>?){
        this.listener = listener
    }
}
