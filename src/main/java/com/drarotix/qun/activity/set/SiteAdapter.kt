/*
 * Shows each SiteBean's apiUrl as one line of text in a RecyclerView, coloring the row at
 * selectedPosition orange and all other rows gray. Row clicks go with their position to the
 * onItemClickListener inherited from MyRecycleAdapter. The adapter never changes selectedPosition
 * itself.
 */
package com.drarotix.qun.activity.set

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.databinding.ItemTitleBinding
import com.drarotix.qun.datadefine.SiteBean
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class SiteAdapter(private val context: Context, private val siteList: List<SiteBean>) :
    MyRecycleAdapter() {

    /**
     * Starts at 0, so the first row is highlighted until the caller changes it; colors are set
     * only in onBindViewHolder, so rows need rebinding to show a new selection.
     */
    var selectedPosition = 0
    private fun isSelected(i: Int): Boolean {
        return i == selectedPosition
    }

    override fun getItemCount(): Int {
        return siteList.size
    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder1 as ItemViewHolder
        viewHolder.binding.titleText.setText(siteList[position].apiUrl)
        // onItemClickListener is read when the click happens, so a listener set after binding
        // still gets clicks.
        viewHolder.itemView.setOnClickListener { v: View? ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(v, position)
            }
        }
        viewHolder.binding.titleText.setTextColor(
            ContextCompat.getColor(
                context,
                if (isSelected(position)) R.color.orange else R.color.black_666666
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Applied once per created holder, so recycled rows keep this size.
        binding.titleText.textSize=16f
        return ItemViewHolder(binding)
    }

}
