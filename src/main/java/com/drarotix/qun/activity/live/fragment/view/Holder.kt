/*
 * Row holder for one appointment slot, caching the time text and the "full" icon that
 * BookingAdapter fills in and toggles.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val timeView: TextView = itemView.findViewById(R.id.tvTime)
    private val fullIcon: ImageView = itemView.findViewById(R.id.ivFull)
    fun getTimeView()=timeView
    fun getFullIcon()=fullIcon
}
