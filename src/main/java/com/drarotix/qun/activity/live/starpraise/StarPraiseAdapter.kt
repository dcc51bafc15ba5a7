/*
 * Adapts a list supplied through DataSource into ItemHolder rows, inflating item_star_praise for
 * each new holder.
 */
package com.drarotix.qun.activity.live.starpraise

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.model.UserBean

/**
 * Calls source.getItems() on every count and bind instead of keeping a copy, so positions index
 * the caller's current list. The caller must notify the adapter after changing that list.
 */
class StarPraiseAdapter(private val context: Context, private val source: DataSource) :
    RecyclerView.Adapter<ItemHolder>() {
    override fun getItemCount(): Int {
        return source.getItems().size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_star_praise, null)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val user = source.getItems()[position]
        holder.bind(user)
    }



    interface DataSource {
        fun getItems(): ArrayList<UserBean>
    }
}
