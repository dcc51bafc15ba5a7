/*
 * Lists port numbers as rows of text and shows one selected row in orange and the rest in grey.
 * The selection is an index into portList that callers read and set. Row clicks are reported
 * through the base adapter's onItemClickListener with the bound position.
 */
package com.drarotix.qun.activity.set

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.databinding.ItemTitleBinding
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class PortAdapter(private val context: Context, private val portList: List<Int>) : MyRecycleAdapter() {
    /**
     * Starts at 0, so the first port is highlighted until a caller sets another index.
     */
    private var selectedIndex: Int = 0

    override fun getItemCount(): Int {
        return portList.size
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Does not notify the adapter, so rows change color only when they are bound again.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }


    private fun isSelected(position: Int): Boolean {
        return position == selectedIndex
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).let {
            it.binding.titleText.text = portList[position].toString()
            // The position is captured at bind time, so a row moved without rebinding reports its
            // old position.
            holder.itemView.setOnClickListener { v ->
                onItemClickListener?.onItemClick(v, position)
            }
            it.binding.titleText.apply {
                val color = if (isSelected(position)) {
                    R.color.orange
                } else {
                    R.color.black_666666
                }
                setTextColor(ContextCompat.getColor(this@PortAdapter.context, color))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The textSize property sets scaled pixels, so every row uses 14sp.
        return ItemViewHolder(ItemTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                .apply {
                    binding.titleText.textSize = 14f
                }
    }
}
