/*
 * Lists AnalyseType entries by name in a RecyclerView. Every row gets the same click listener and
 * carries its item as the view tag, so a tap handler can recover the chosen entry.
 */
package com.drarotix.qun.activity.room.report.score.analyse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.report.score.analyse.entity.AnalyseType

class SelectTypeAdapter(
    private val context: Context,
    private val list: List<*>
) : RecyclerView.Adapter<SelectTypeAdapter.MyHolder>() {
    private var itemClickListener: View.OnClickListener? = null
    private var selectedId: Long = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context)
            .inflate(R.layout.layout_room_select_exam_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Casts each element to AnalyseType, so a list holding anything else throws when that row
        // is bound.
        val data = list[position] as AnalyseType
        holder.nameView.text = data.name
        holder.mView.tag = data
        holder.mView.setOnClickListener(itemClickListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Set this before the rows bind; rows bound earlier keep the previous listener until they are
     * bound again.
     */
    fun setOnItemClickListener(listener: View.OnClickListener?) {
        itemClickListener = listener
    }

    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }

    inner class MyHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameView: TextView = mView.findViewById(R.id.tv_name)
    }
}
