/*
 * Renders AuthorBean rows in a RecyclerView straight from the caller's list, so changes the caller
 * makes show up once it calls a notify method.
 */
package com.drarotix.qun.activity.qun.author

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class AuthorAdapter(
    private val items: ArrayList<AuthorBean>,
    private var clickListener: View.OnClickListener
) : XnwRecyclerAdapter() {

    override fun getItemCount(): Int = items.size

    override fun getItemId(i: Int): Long = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]

        // The shared click listener set in onCreateViewHolder reads this tag to find the tapped
        // author; it is set again on every bind because row views are reused for other positions.
        holder.itemView.tag = bean

        if (holder is Holder) {
            holder.bind(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_weibo_headerview_item, parent, false)
        val holder = Holder(view)
        holder.itemView.setOnClickListener(clickListener)
        return holder
    }
}
