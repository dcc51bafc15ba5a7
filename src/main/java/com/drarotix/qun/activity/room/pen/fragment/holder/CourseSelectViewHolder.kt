/*
 * Shows a selectable course as its cover image and its name. Clicks on the row go to the listener
 * together with the position recorded by bindData.
 */
package com.drarotix.qun.activity.room.pen.fragment.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseDataItem
import com.drarotix.qun.view.AsyncImageView

class CourseSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Null until setListener is called, and clicks are ignored while it stays null.
     */
    private var listener : BaseAdapter.OnAdapterLsn? = null

    private val icon: AsyncImageView? = itemView.findViewById(R.id.iv_icon)
    private val nameText : TextView? = itemView.findViewById(R.id.tv_name)

    private var position = 0

    init {
        itemView.setOnClickListener { dispatchClick(this, it) }
    }

    fun setListener(listener : BaseAdapter.OnAdapterLsn?){
        this.listener = listener
    }

    fun bindData(position: Int,data: CourseDataItem?){
        this.position = position
        // Missing data, course or cover falls back to an empty string, and the name does the same.
        icon?.setPicture(data?.course?.cover?:"")
        nameText?.text = data?.course?.name?:""
    }

    companion object{
        private fun dispatchClick(holder : CourseSelectViewHolder,v : View){
            holder.listener?.onItemClick(holder.position,v)
        }
    }
}
