/*
 * Lists classes with a name and a check icon, shown only on the row whose id equals selectedId.
 * The list is untyped, but each element is cast to QunBean on bind, so any other type throws
 * ClassCastException. One shared click listener goes on every row, and the row's QunBean sits in
 * its tag so the listener can tell which class was tapped.
 */
package com.drarotix.qun.activity.room.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.model.qun.QunBean

class ClassAdapter(
    private val context: Context,
    private val list: List<*>,
) : RecyclerView.Adapter<ClassAdapter.MyHolder>() {

    private var clickListener: View.OnClickListener? = null
    /**
     * Starts at 0, so no row is marked unless an item has id 0 or setSelectedId is called.
     */
    private var selectedId: Long = 0

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    /**
     * Only stores the id; rows reflect it after the caller re-binds them, for example with
     * notifyDataSetChanged.
     */
    fun setSelectedId(id: Long) {
        selectedId = id
    }

    inner class MyHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameView: TextView = mView.findViewById(R.id.tv_name)
        val selectedIcon: ImageView = mView.findViewById(R.id.iv_selected)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = list[position] as QunBean
        holder.nameView.text = item.name
        if (item.id == selectedId) {
            holder.selectedIcon.visibility = View.VISIBLE
        } else {
            holder.selectedIcon.visibility = View.INVISIBLE
        }

        holder.mView.tag = item
        holder.mView.setOnClickListener(clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_select_child_class_item,
            parent,
            false))
    }
}
