/*
 * Supplies the rows of the sub qun popup: a synthetic all row comes first, then one row per item.
 * Each row shows a name, plus a tick when its id equals the selected bean's id. A clicked bean
 * reaches the shared click listener through the row's tag.
 */
package com.drarotix.qun.activity.room.subqun

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class SubQunAdapter(private val items: List<SubQunBean>) : RecyclerView.Adapter<SubQunAdapter.MyHolder>() {
    private var selectedBean: SubQunBean? = null
    fun setSelectedBean(bean: SubQunBean?) {
        selectedBean = bean
    }

    private var itemClickListener: View.OnClickListener? = null
    fun setItemClickListener(listener: View.OnClickListener?) {
        itemClickListener = listener
    }

    // One extra row for the "all" entry at the top
    override fun getItemCount(): Int {
        return items.size + 1
    }

    /**
     * Positions shift by one: with three items there are four rows, and position 2 shows items[1].
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = if (position == 0) {
            // A fresh all bean with id -1 is built on every bind.
            createAllSubQun(holder.itemView.context)
        } else {
            items[position - 1]
        }
        holder.nameView.text = bean.name
        // With no selected bean, null never equals an id, so no row shows the tick.
        holder.selectedIcon.visibility = if (selectedBean?.id == bean.id) View.VISIBLE else View.INVISIBLE
        holder.rootView.tag = bean
        holder.rootView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_select_child_class_item, parent, false)
        return MyHolder(view)
    }

    inner class MyHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val nameView: TextView = rootView.findViewById(R.id.tv_name)
        val selectedIcon: ImageView = rootView.findViewById(R.id.iv_selected)
    }
}
