/*
 * Shows a list of UserBean rows, each inflated from one layout and bound through a
 * CourseNoteByUserViewHolder that carries the shared click listener.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.holder.CourseNoteByUserViewHolder
import com.drarotix.qun.model.UserBean

class CourseUserSelectRecyclerViewAdapter(dataParam: AdapterDataSource, lsnParam:OnAdapterLsn) : BaseAdapter(dataParam,lsnParam){

    override fun getItemCount(): Int {
        return dataSource.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is CourseNoteByUserViewHolder){
            val data = dataSource.getItem(position)
            // Unlike the casting adapters beside it, this one skips any non-UserBean item, null
            // included, so that holder keeps whatever it last showed.
            if(data is UserBean) {
                (holder as CourseNoteByUserViewHolder).bindData(position, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_course_user, parent, false)
        return CourseNoteByUserViewHolder(view).apply {
            setListener(lsn)
        }
    }
}
