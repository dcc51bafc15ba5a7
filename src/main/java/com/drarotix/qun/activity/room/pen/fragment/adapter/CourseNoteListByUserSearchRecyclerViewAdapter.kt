/*
 * Lists course note lines for a search by user, using the same row layout and holder class as the
 * chapter search list, with count and items read from the data source.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.data.CourseNoteIntroduceLineData
import com.drarotix.qun.activity.room.pen.fragment.holder.CourseNoteByChapterSearchViewHolder

class CourseNoteListByUserSearchRecyclerViewAdapter(dataParam: AdapterDataSource, lsnParam: OnAdapterLsn) :
    BaseAdapter(dataParam, lsnParam) {

    override fun getItemCount(): Int {
        return dataSource.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The item at each position must be a CourseNoteIntroduceLineData; the cast throws for any
        // other item, null included.
        if (holder is CourseNoteByChapterSearchViewHolder) {
            val data = dataSource.getItem(position)
            (holder as CourseNoteByChapterSearchViewHolder).bindData(position, data as CourseNoteIntroduceLineData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_class_member_course_note_line, parent, false)
        // Attaching the listener at creation means a recycled holder keeps it without rebinding.
        return CourseNoteByChapterSearchViewHolder(view).apply {
            setListener(lsn)
        }
    }
}
