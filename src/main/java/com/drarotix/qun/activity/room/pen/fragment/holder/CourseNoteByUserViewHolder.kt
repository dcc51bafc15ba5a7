/*
 * Shows a user as an avatar and a nickname. Clicks on the whole row reach the listener set through
 * setListener, together with the position stored by the last bindData.
 */
package com.drarotix.qun.activity.room.pen.fragment.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.view.AsyncImageView

class CourseNoteByUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var listener : BaseAdapter.OnAdapterLsn? = null

    /**
     * Each view is looked up once; if the layout lacks its id the field is null, and bindData's
     * safe calls skip it.
     */
    private val avatar : AsyncImageView? = itemView.findViewById(R.id.asyncIcon)
    private val nickText : TextView? = itemView.findViewById(R.id.tvNick)

    private var position = 0

    init {
        itemView.setOnClickListener { dispatchClick(this, it) }
    }

    fun setListener(listener : BaseAdapter.OnAdapterLsn?){
        this.listener = listener
    }

    /**
     * The stored position is what dispatchClick reports, so clicks before this call report 0.
     */
    fun bindData(position: Int,data: UserBean?){
        this.position = position
        nickText?.text = data?.nickname?:""
        avatar?.setPicture(data?.icon)
    }

    companion object{
        private fun dispatchClick(holder : CourseNoteByUserViewHolder, v : View){
            holder.listener?.onItemClick(holder.position,v)
        }
    }
}
