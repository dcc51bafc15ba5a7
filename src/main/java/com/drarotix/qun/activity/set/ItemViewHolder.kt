/*
 * Holds the ItemTitleBinding for a RecyclerView row so adapters can reach its views through
 * binding.
 */
package com.drarotix.qun.activity.set

import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.databinding.ItemTitleBinding

class ItemViewHolder(binding: ItemTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    val binding: ItemTitleBinding = binding
}
