/*
 * Shows DimensionsType items in a RecyclerView, one name per row, and every row shares one click
 * listener. Each bound row carries its item in the view tag, so the listener can read which entry
 * was tapped from the clicked view.
 */
package com.drarotix.qun.activity.room.report.score.analyse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.report.score.analyse.entity.DimensionsType

class SelectDimensionAdapter(
    private val context: Context,
    private val list: List<*>
) : RecyclerView.Adapter<SelectDimensionAdapter.MyHolder>() {
    private var itemClickListener: View.OnClickListener? = null
    private var selectedId = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context)
            .inflate(R.layout.layout_select_dimesion_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Every list element must be a DimensionsType; any other element throws a
        // ClassCastException when its row binds.
        val data = list[position] as DimensionsType
        holder.nameView.text = data.name
        holder.mView.tag = data
        holder.mView.setOnClickListener(itemClickListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Rows already bound keep the old listener until they are bound again, because nothing here
     * requests a refresh.
     */
    fun setOnItemClickListener(listener: View.OnClickListener?) {
        itemClickListener = listener
    }

    fun setSelectedId(selectedId: Int) {
        this.selectedId = selectedId
    }

    inner class MyHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameView: TextView = mView.findViewById(R.id.tv_name)
    }
}
