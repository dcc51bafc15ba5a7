/*
 * Holds one row of a ComplainTypeData selection list. bind stores the row position and data and
 * shows typeName. The click listener, set once in init, reports the stored values to the adapter's
 * OnItemClickListener.
 */
package com.drarotix.qun.activity.complain.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.complain.adapter.ComplainSelectAdapter
import com.drarotix.qun.activity.complain.model.ComplainTypeData

class SelectViewHolder(itemView: View, listener: ComplainSelectAdapter.OnItemClickListener?) : RecyclerView.ViewHolder(itemView) {

    private var titleView: TextView? = itemView.findViewById(R.id.tv_item)
    private val itemListener: ComplainSelectAdapter.OnItemClickListener?
    private var selectedData: ComplainTypeData? = null
    /**
     * Starts at 0 and is replaced on each bind, because recycled holders move between rows.
     */
    private var position: Int? = 0

    init {
        this.itemListener = listener
        itemView.setOnClickListener { v ->
            itemListener?.run {
                // Sends the values from the latest bind. Before any bind, selectedData is still
                // null and the position is 0.
                onItemClick(v, position ?: 0, selectedData)
            }
        }
    }

    fun bind(p: Int, data: ComplainTypeData) {
        this.position = p
        this.selectedData = data
        titleView?.setText(data.typeName)
    }

}
