/*
 * Shows each TimeBean as a "start-end" text row. The list is kept as passed in, and the item count
 * is always its size, so changes to the list need the caller to notify the adapter.
 */
package com.drarotix.qun.activity.live.plan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.TimeBean

class TimeAdapter(private val context: Context, private val data: List<TimeBean>) : RecyclerView.Adapter<TimeAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_plan_time, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val planInfoBean = data[position]
        // Start and end are joined with a hyphen, so "08:00" and "08:45" appear as "08:00-08:45".
        holder.textView.text = "${planInfoBean.startTime}-${planInfoBean.endTime}"
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
