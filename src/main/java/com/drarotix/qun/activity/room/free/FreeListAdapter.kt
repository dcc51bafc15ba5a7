/*
 * Binds a fixed chapter list into rows showing cover, title and a duration-and-expiry line, and
 * colors the title of the row whose id matches selectedId. Each row carries its ChapterItem as the
 * view tag, so the single click listener supplied by the owner can tell which chapter was tapped.
 */
package com.drarotix.qun.activity.room.free

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView

class FreeListAdapter(private val context: Context,
                      private val list: List<ChapterItem>,
                      private val itemClickListener: View.OnClickListener) : RecyclerView.Adapter<FreeListAdapter.MyHolderView>() {

    private var selectedId = ""

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Rebinds all rows only when the id changes, because both the old and the new row must
     * recolor.
     */
    fun setSelectedId(id: String) {
        if (id != this.selectedId) {
            this.selectedId = id
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val chapter = list[position]
        holder.coverView.setPicture(chapter.cover)
        holder.titleView.text = chapter.title
        holder.titleView.setTextColor(ContextCompat.getColor(context, if (chapter.id == selectedId) R.color.bg_ffaa33 else R.color.txt_313131))
        // Duration is in milliseconds and is truncated to whole minutes, so 150000 ms becomes 2.
        val min = (chapter.duration / 1000 / 60).toString()
        val str_minute = min + context.getString(R.string.sign_score)
        val str_replay_end_time = TimeUtil.formatMillisWithPattern(chapter.replayEndTime, "yyyy.MM.dd")
        val str_valid_until = context.getString(R.string.str_valid_until)
        // Joins the minutes, the sign_score text, a separator, str_valid_until and the replay end
        // date formatted as yyyy.MM.dd.
        holder.timeView.text = "$str_minute  |  $str_valid_until$str_replay_end_time"

        // Set on every bind because holders are reused for other positions.
        holder.itemView.tag = chapter
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_chapter_item, parent, false)
        return MyHolderView(view)
    }

    /**
     * Child views are looked up once per inflated row, not on each bind.
     */
    inner class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: AsyncImageView
        val titleView: AppCompatTextView
        val timeView: AppCompatTextView

        init {
            coverView = itemView.findViewById(R.id.iv_icon)
            titleView = itemView.findViewById(R.id.tv_name)
            timeView = itemView.findViewById(R.id.tv_time)
        }
    }
}
