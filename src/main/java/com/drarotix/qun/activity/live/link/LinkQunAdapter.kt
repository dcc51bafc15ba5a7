/*
 * Adapter that binds a list of LinkQunBean to rows showing only each item's name. It keeps the
 * list reference it was given, not a copy, so changes the caller makes to that list show up once
 * the adapter is notified.
 */
package com.drarotix.qun.activity.live.link

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class LinkQunAdapter(mContext: Context, list: ArrayList<LinkQunBean>) : XnwRecyclerAdapter() {
    private val context: Context
    private val items: ArrayList<LinkQunBean>

    inner class ViewHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_link_qun_item, parent, false)) {
        // This is nullable, so binding skips the text when the inflated row has no tv_name view.
        val nameView: TextView?

        init {
            this.nameView = itemView.findViewById(R.id.tv_name)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: LinkQunBean = items[position]
        (holder as ViewHolder).nameView?.let { nameView ->
            nameView.text = item.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(context, parent)
    }

    /**
     * The count reads the shared list on each call, so it follows the caller's additions and
     * removals.
     */
    override fun getItemCount() = items.size

    init {
        this.context = mContext
        this.items = list
    }
}
