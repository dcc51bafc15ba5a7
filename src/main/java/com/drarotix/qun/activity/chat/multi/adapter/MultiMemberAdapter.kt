/*
 * A RecyclerView adapter that shows one row for each ViewItem in pageEntity.items, inflating
 * member_item_line for each row and passing the row's item to the holder's bind. Each holder gets
 * the fixed innerListener, which forwards clicks to whatever outer listener is set at click time.
 * This lets setListener replace or clear the listener later without recreating or rebinding
 * holders.
 */
package com.drarotix.qun.activity.chat.multi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.multi.holder.MultiMemberViewHolder
import com.drarotix.qun.activity.chat.multi.model.MultiPageEntity
import com.drarotix.qun.activity.chat.multi.model.ViewItem

class MultiMemberAdapter(private val activity: BaseActivity, private val pageEntity: MultiPageEntity) : RecyclerView.Adapter<MultiMemberViewHolder>() {
    private var listener: OnAdapterListener? = null

    /**
     * Clicks are forwarded here; while no outer listener is set, they are dropped.
     */
    private val innerListener = object : OnAdapterListener {
        override fun onDeleteClick(view: View, item: ViewItem) {
            this@MultiMemberAdapter.listener?.onDeleteClick(view, item)
        }

        override fun onItemClick(view: View, item: ViewItem) {
            this@MultiMemberAdapter.listener?.onItemClick(view, item)
        }
    }

    override fun getItemCount(): Int {
        return pageEntity.items.size
    }

    override fun onBindViewHolder(holder: MultiMemberViewHolder, position: Int) {
        holder.bind(pageEntity.items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiMemberViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemView = LayoutInflater.from(activity).inflate(R.layout.member_item_line, parent, false)
        return MultiMemberViewHolder(itemView, pageEntity, innerListener)
    }

    fun setListener(listener: OnAdapterListener?) {
        this.listener = listener
    }

    interface OnAdapterListener {
        fun onDeleteClick(view: View, item: ViewItem)

        fun onItemClick(view: View, item: ViewItem)
    }
}
