/*
 * Binds learn-range items into selectable rows showing a description and a date. One stored index
 * marks the selection. On each bind the name, time and row views are set selected when their
 * position matches it, so the layout's selected states draw the highlight. Row clicks pass the
 * bound position to a listener that must be set first.
 */
package com.drarotix.qun.activity.classCenter.pay.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.classCenter.pay.model.LearnRange
import com.drarotix.qun.databinding.ItemLearnRangeBinding
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class RangeAdapter(
    private val context: Context,
    private val items: List<*>
) : MyRecycleAdapter() {

    private var listener: OnItemClickListener? = null
    private var selectedPosition: Int = -1  // -1表示未选中

    class ItemViewHolder(val binding: ItemLearnRangeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    private fun isSelectedPosition(position: Int): Boolean {
        return position == selectedPosition
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ItemViewHolder
        // Every element must be a LearnRange, or this cast throws.
        val item = items[position] as LearnRange

        viewHolder.binding.tvName.text = item.description
        viewHolder.binding.tvTime.text = item.date
        viewHolder.binding.tvName.isSelected = isSelectedPosition(position)
        viewHolder.binding.tvTime.isSelected = isSelectedPosition(position)
        viewHolder.itemView.isSelected = isSelectedPosition(position)
        viewHolder.itemView.setOnClickListener {
            // Throws if no listener has been registered.
            listener!!.onItemClick(it, position)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLearnRangeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * Only stores the index; rows change only when they are bound again.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }
}
