/*
 * Shows one chapter row as its sequence number followed by a dot and then the chapter name. Clicks
 * on the whole row reach the listener together with the position stored by the last bind.
 */
package com.drarotix.qun.activity.room.pen.fragment.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseChapterDataItem

class CourseNoteByChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var listener : BaseAdapter.OnAdapterLsn? = null

    private val icon: ImageView? = itemView.findViewById(R.id.iv_icon)
    private val numberText : TextView? = itemView.findViewById(R.id.tv_name_number)
    private val nameText : TextView? = itemView.findViewById(R.id.tv_name)

    /**
     * Set only by bindData, so a click before any bind reports 0.
     */
    private var position = 0

    init {
        // The lambda passes this holder to dispatchClick, so listener and position are read at
        // click time.
        itemView.setOnClickListener { dispatchClick(this, it) }
    }

    fun setListener(listener : BaseAdapter.OnAdapterLsn?){
        this.listener = listener
    }

    fun bindData(position: Int,data: CourseChapterDataItem?){
        this.position = position
        numberText?.text ="${data?.chapterData?.seq}."
        // A missing data item, chapter or name leaves the name text empty.
        nameText?.text = data?.chapterData?.name?:""
    }

    companion object{
        private fun dispatchClick(holder : CourseNoteByChapterViewHolder,v : View){
            holder.listener?.onItemClick(holder.position,v)
        }
    }
}
