/*
 * Binds a list of chapter items into rows showing a title, a status label and a live icon. Row
 * clicks are passed to the onItemClickListener inherited from MyRecycleAdapter, with the row's
 * bound position.
 */
package com.drarotix.qun.widget.recycle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.updateText
import com.drarotix.qun.activity.room.model.ChapterItem

class OpenCourseAdapter: MyRecycleAdapter {
    /**
     * Untyped list; every element must be a ChapterItem, or binding that row throws a
     * ClassCastException.
     */
    private val chapters: List<*>

    constructor(list: List<*>) : super()  {
        this.chapters = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = chapters[position] as ChapterItem
        val holder = holder as MyHolderView
        val context = holder.itemView.context
        holder.titleView.text = item.title
        // liveStatus 1 or 4 gives the on-lesson label; any other value, such as 0 or 2, gives the
        // open label.
        val label =if (item.liveStatus == 1 || item.liveStatus == 4) context.getString(R.string.str_on_lesson) else context.getString(R.string.str_is_open)
        updateText(holder.stateView,label)
        // The icon shows only for status 1, so status 4 carries the on-lesson label without an
        // icon.
        holder.iconView.setVisibility(if(item.liveStatus==1) View.VISIBLE else View.GONE)
        // The position passed on is the one this row was bound with.
        holder.itemView.setOnClickListener { dispatchItemClick(this, position, it) }
    }

    private fun dispatchItemClick(adapter: OpenCourseAdapter, position: Int, view:View) {
        // With no listener set, the click is ignored.
        adapter.onItemClickListener?.onItemClick(view,position)
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_open_course, parent,
                false)
        return MyHolderView(view)
    }

    /**
     * Looks up the three views once per holder, so binding does no findViewById calls.
     */
    inner class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView
        val stateView: AppCompatTextView
        val iconView: ImageView
        init {
            titleView = itemView.findViewById(R.id.tvName)
            stateView = itemView.findViewById(R.id.tvState)
            iconView = itemView.findViewById(R.id.iv)
        }
    }
}
