/*
 * Binds a list of chapters to rows showing each chapter's cover, its title, its total audio length
 * in minutes and the date until which its replay stays valid. The title is highlighted when its id
 * matches the selected chapter id. Each row's view carries its chapter as the view tag and shares
 * one click listener, so the listener reads the tag to find the clicked chapter. The context,
 * items and listener are lateinit, so they must be assigned before the list is laid out.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView

class MixedListAdapter : RecyclerView.Adapter<MixedListAdapter.MyHolderView> {
    private lateinit var context: Context

    private lateinit var items: List<ChapterItem>

    private lateinit var itemClickListener: View.OnClickListener

    /**
     * Stays null until set, so that no title is highlighted.
     */
    private var selectedChapterId: String? = null

    constructor() : super() {
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val chapterItem = items[position]
        holder.icon.setPicture(chapterItem.cover)
        holder.name.text = chapterItem.title
        // Only the selected chapter's title gets the highlight colour; every other row is reset to
        // the normal colour, because recycled rows keep the colour from their last bind.
        if (chapterItem.id.equals(selectedChapterId))
            holder.name.setTextColor(ContextCompat.getColor(context, com.drarotix.qun.R.color.bg_ffaa33))
        else
            holder.name.setTextColor(ContextCompat.getColor(context, com.drarotix.qun.R.color.txt_313131))
        // Sums the durations of all the chapter's audio files; a chapter with no audio gives 0.
        var duration: Long = 0
        for (i in chapterItem.audioList.indices) {
            val bean = chapterItem.audioList[i]
            duration += bean.duration
        }

        // Total audio length in milliseconds, shown in minutes
        val min = duration / 1000 / 60
        // The division truncates: 150000 + 100000 = 250000 ms gives 250000 / 1000 / 60 = 4
        // minutes.
        var time = min.toString() + context.getString(com.drarotix.qun.R.string.sign_score)

        val endTime = TimeUtil.formatTime(chapterItem.replay_end_time, "yyyy.MM.dd")
        val endTime1 = context.getString(com.drarotix.qun.R.string.str_valid_until) + endTime
        // Joins the two parts with spaced bars, as "4<unit>  |  <valid-until text>2024.01.31".
        time = "$time  |  $endTime1"
        holder.time.text = time
        // The tag lets the shared click listener tell which chapter was tapped.
        holder.itemView.tag = chapterItem
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Passing false keeps the inflated row out of the parent, which the RecyclerView attaches
        // itself.
        val rootView: View = inflater.inflate(com.drarotix.qun.R.layout.layout_chapter_item, parent, false)
        return MyHolderView(rootView)
    }

    inner class MyHolderView : RecyclerView.ViewHolder {

        val icon: AsyncImageView = itemView.findViewById(com.drarotix.qun.R.id.iv_icon)

        val name: AppCompatTextView = itemView.findViewById(com.drarotix.qun.R.id.tv_name)

        val time: AppCompatTextView = itemView.findViewById(com.drarotix.qun.R.id.tv_time)

        constructor(view: View) : super(view) {

        }

    }

}
