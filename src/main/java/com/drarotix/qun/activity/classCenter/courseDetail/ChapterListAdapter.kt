/*
 * Binds chapters into RecyclerView rows that show a cover, a title, and a line with total audio
 * minutes and the replay end date. One chapter id can be marked as selected, which gives its title
 * the highlight color; changing that id rebinds every row. Each row carries its ChapterItem as the
 * view tag, so the one shared click listener can read the chapter from the clicked view.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView

class ChapterListAdapter(private val context: Context, private val list: List<ChapterItem>, private val itemClickListener: View.OnClickListener) : RecyclerView.Adapter<ChapterListAdapter.MyHolderView>() {
    /**
     * Setting the same id again skips the full refresh, so repeated calls for the playing chapter
     * do not rebind the list.
     */
    private var selectedId: String = ""

    fun setSelectedId(id: String) {
        if (id != selectedId) {
            selectedId = id
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val layoutInflater = LayoutInflater.from(context)
        val itemView = layoutInflater.inflate(R.layout.layout_chapter_item, parent, false)
        return MyHolderView(itemView)
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val item = list[position]
        holder.cover.setPicture(item.cover)
        holder.title.text = item.title

        if (item.id == selectedId) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33))
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.txt_313131))
        }

        // Durations are summed in milliseconds and shown as whole minutes. For example, audio of
        // 90000 and 100000 ms gives 190000 ms, and 190000 / 1000 / 60 is 3 after integer division.
        // An empty audio list shows 0.
        var playTime: Long = 0
        val size = item.audioList.size
        for (i in 0 until size) {
            val audio = item.audioList[i]
            playTime += audio.duration
        }

        val timeStr = (playTime / 1000 / 60).toString() + context.getString(R.string.sign_score)
        val etimeStr = TimeUtil.format(item.replay_end_time, "yyyy.MM.dd")
        val timeValidity = context.getString(R.string.str_valid_until) + etimeStr
        holder.time.text = "$timeStr  |  $timeValidity"

        // The tag is set on every bind, so a recycled row always reports the chapter it currently
        // shows.
        holder.itemView.setTag(item)
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyHolderView(view: View) : RecyclerView.ViewHolder(view) {
        val cover: AsyncImageView = itemView.findViewById<AsyncImageView>(R.id.iv_icon)
        val title: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_name)
        val time: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_time)
    }
}
