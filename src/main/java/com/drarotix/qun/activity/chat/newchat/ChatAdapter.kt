/*
 * Feeds chat items from a caller-supplied DataSource into a RecyclerView, binding each row through
 * a BaseHolder with its item and the item before it.
 */
package com.drarotix.qun.activity.chat.newchat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.chat.newchat.holder.BaseHolder
import com.drarotix.qun.activity.chat.newchat.model.BaseChat

class ChatAdapter(private val dataSource: DataSource) : RecyclerView.Adapter<BaseHolder>() {

    interface DataSource {
        val itemCount: Int
        fun getItem(position: Int): BaseChat
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(View(parent.context))
    }
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // getItem is also called with position - 1, so for the first row, at position 0, the data
        // source receives -1.
        holder.bind(position, dataSource.getItem(position), dataSource.getItem(position - 1))
    }
    override fun getItemCount(): Int {
        return dataSource.itemCount
    }
}
