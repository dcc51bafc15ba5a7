/*
 * Lists course note lines for a chapter search: every position uses one row layout and one holder
 * type, with the item count and items read from the data source.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.data.CourseNoteIntroduceLineData
import com.drarotix.qun.activity.room.pen.fragment.holder.CourseNoteByChapterSearchViewHolder

class CourseNoteListByChapterSearchRecyclerViewAdapter(dataParam: AdapterDataSource, lsnParam: OnAdapterLsn) :
    BaseAdapter(dataParam, lsnParam) {

    override fun getItemCount(): Int {
        return dataSource.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each item must be a CourseNoteIntroduceLineData, since the cast throws otherwise; the
        // holder check passes for every holder this adapter creates.
        if (holder is CourseNoteByChapterSearchViewHolder) {
            val data = dataSource.getItem(position)
            (holder as CourseNoteByChapterSearchViewHolder).bindData(position, data as CourseNoteIntroduceLineData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_class_member_course_note_line, parent, false)
        // The click listener is attached once per created holder, not again on each bind.
        return CourseNoteByChapterSearchViewHolder(view).apply {
            setListener(lsn)
        }
    }
}
