/*
 * Shows a list of courses: every row inflates the same layout, gets a CourseSelectViewHolder wired
 * to the shared listener, and is bound to the CourseDataItem at its position.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.data.CourseDataItem
import com.drarotix.qun.activity.room.pen.fragment.holder.CourseSelectViewHolder

class CourseSelectRecyclerViewAdapter (dataParam: AdapterDataSource, lsnParam:OnAdapterLsn) : BaseAdapter(dataParam,lsnParam){

    override fun getItemCount(): Int {
        return dataSource.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every item must be a CourseDataItem, since the cast throws for anything else, null
        // included.
        if(holder is CourseSelectViewHolder){
            val data = dataSource.getItem(position)
            (holder as CourseSelectViewHolder).bindData(position,data as CourseDataItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_course, parent, false)
        return CourseSelectViewHolder(view).apply {
            setListener(lsn)
        }
    }
}
