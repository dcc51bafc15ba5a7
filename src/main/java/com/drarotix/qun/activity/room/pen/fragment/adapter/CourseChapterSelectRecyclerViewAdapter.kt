/*
 * Shows chapters and units in one list, picking a row layout from each item's type number and
 * binding both kinds through one holder class that gets the shared click listener when it is
 * created.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.data.CourseChapterDataItem
import com.drarotix.qun.activity.room.pen.fragment.holder.CourseNoteByChapterViewHolder

class CourseChapterSelectRecyclerViewAdapter(dataParam: AdapterDataSource, lsnParam: OnAdapterLsn) :
    BaseAdapter(dataParam, lsnParam) {

    override fun getItemCount(): Int {
        return dataSource.count()
    }


    /**
     * A CourseChapterDataItem supplies its own type number; any other item, null included, gets
     * type 2.
     */
    override fun getItemViewType(position: Int): Int {
        val data = dataSource.getItem(position)
        if (data is CourseChapterDataItem) {
            return data.type
        }

        return 2 //默认
    }

    /**
     * Each bound item must be a CourseChapterDataItem, since the cast throws for anything else,
     * null included.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is CourseNoteByChapterViewHolder) {
            val data = dataSource.getItem(position)
            (holder as CourseNoteByChapterViewHolder).bindData(position, data as CourseChapterDataItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 1 takes the unit layout; type 2, 3 or any other number falls to the chapter
        // layout, so an unknown type still gets a row.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_course_unit, parent, false)
            CourseNoteByChapterViewHolder(view).apply {
                setListener(lsn)
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_course_chapter, parent, false)
            CourseNoteByChapterViewHolder(view).apply {
                setListener(lsn)
            }
        }
    }
}
