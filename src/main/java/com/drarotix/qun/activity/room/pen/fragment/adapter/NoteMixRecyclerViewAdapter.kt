/*
 * Builds a list from units in which each unit has a title row followed by a row holding a nested
 * grid RecyclerView of its notes, while a single unit shows only its grid. Each grid row keeps its
 * NoteItemRecyclerViewAdapter as the nested view's tag, so a bind refills that adapter's items and
 * sends range notices instead of creating a new adapter. An Int payload refreshes one grid cell
 * without rebinding the unit.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.data.UnitBean
import com.drarotix.qun.utils.DensityUtil

class NoteMixRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var units: List<UnitBean>
    private var spanCount = 0
    private lateinit var clickListener: View.OnClickListener

    companion object {}

    /**
     * Each unit takes two rows, so 3 units give 6 rows, while a lone unit gives 1 row.
     */
    override fun getItemCount(): Int {
        return if (units.size == 1) 1
        else units.size * 2
    }

    /**
     * Type 1 is a title row and type 2 a grid row. With 3 units, positions 0, 2 and 4 are titles
     * and 1, 3 and 5 are grids; a lone unit's position 0 is a grid.
     */
    override fun getItemViewType(position: Int): Int {
        return if (units.size == 1 && position == 0) 2
        else if (units.size == 1) 1
        else if (position % 2 == 1) 2
        else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Halving maps both rows of a unit to that unit: positions 4 and 5 give unit 2, and a lone
        // unit's position 0 gives unit 0.
        val pos = position / 2
        if (holder is UnitViewHolder) {
            holder.titleView.text = units[pos].name ?: ""
        } else if (holder is GridViewHolder) {
            val adapter = holder.itemView.getTag() as NoteItemRecyclerViewAdapter? ?: return
            val count = adapter.items.size
            adapter.items.clear()
            val list = units[pos].list
            if (list != null) adapter.items.addAll(list)

            // If the list shrinks from 5 items to 3, positions 0 to 2 change and 2 positions are
            // removed starting at 3. A list that grows sends an insert notice for the added positions.
            adapter.notifyItemRangeChanged(0, minOf(count, adapter.items.size))
            if (adapter.items.size > count) adapter.notifyItemRangeInserted(count, adapter.items.size - count)
            if (count > adapter.items.size) adapter.notifyItemRangeRemoved(adapter.items.size, count - adapter.items.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 2) {
        // Inside the inner adapter's apply block, tag resolves to the enclosing RecyclerView, so
        // the view's tag becomes its own adapter.
        GridViewHolder(RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = DensityUtil.dp2px(parent.context, 9f)
            setPadding(padding, 0, padding, 0)
            layoutManager = GridLayoutManager(parent.context, spanCount)
            adapter = NoteItemRecyclerViewAdapter(clickListener).apply {
                tag = this
            }
        })
    } else {
        UnitViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_unit, null))
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read. An outer change at position 3 with payload 2 refreshes
        // only cell 2 of that grid, while any other payload or holder goes through the full bind.
        if (payloads.isNotEmpty() && payloads[0] is Int && holder is GridViewHolder) {
            (holder.itemView.getTag() as NoteItemRecyclerViewAdapter? ?: return).notifyItemChanged(payloads[0] as Int)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class UnitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.item_unit)

        override fun toString(): String {
            return super.toString() + " '" + titleView.text + "'"
        }
    }

    inner class GridViewHolder(view: RecyclerView) : RecyclerView.ViewHolder(view) {
        override fun toString(): String {
            return super.toString() + " '" + itemView.tag + "'"
        }
    }

}
