/*
 * A simple text menu. Params holds the menu's FunctionItem list and an optional click listener.
 * Adapter draws each item's title into an item_menu row. A row click goes to the adapter's own
 * listener, and MenuItemClickListener can relay it on to the listener in params. Callers change
 * fields on the existing Params, because the reference itself can only be set inside MenuView.
 */
package com.drarotix.qun.activity.classCenter.note

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.chat.control.longmenu.model.FunctionItem
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class MenuView {
    var params: Params = Params()
        private set

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int): Unit
    }

    class Builder {
    }

    class Params {
        var itemClickListener: OnItemClickListener? = null
        val items: List<FunctionItem> = ArrayList()
    }

    class Adapter : MyRecycleAdapter() {
        /**
         * Both items and context must be set before the adapter is attached, because getItemCount
         * and onCreateViewHolder read them and an unset lateinit throws.
         */
        lateinit var items: List<FunctionItem>

        lateinit var context: Context

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast relies on every holder being made by onCreateViewHolder below.
            val h: Holder = holder as Holder
            h.textView.text = items[position].title
            // The last item has no separator line
            h.spaceLine.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
            // The listener is reset on each bind because recycled rows show new positions; the
            // lambda captures the position from bind time, and a null adapter listener ignores the
            // click.
            holder.itemView.setOnClickListener(View.OnClickListener {
                onItemClickListener?.onItemClick(it, position)
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false)
            return Holder(view)
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val textView = view.findViewById<TextView>(R.id.tvName)
            val spaceLine = view.findViewById<View>(R.id.vSpaceLine)
        }
    }
}
