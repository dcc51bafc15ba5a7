/*
 * Binds a fixed list of chapters to rows that show seq with a trailing dot, followed by the name,
 * and colors the row whose id equals selectedChapterId. Each bound row gets its Chapter as view
 * tag and the one shared click listener. Rows bound before setOnItemClickListener is called keep
 * the earlier listener.
 */
package com.drarotix.qun.activity.room.report.chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class ChapterAdapter(
        private val context: Context,
        private val chapters: List<Chapter>,
        private val selectedChapterId: Long
) : RecyclerView.Adapter<ChapterAdapter.MyHolder>() {

    private var onItemClickListener: View.OnClickListener? = null

    inner class MyHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val numberView: TextView = itemView.findViewById(R.id.tv_number)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val arrowView : ImageView = itemView.findViewById(R.id.right_image)

    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val chapter = chapters[position]

        holder.nameView.text = chapter.name
        holder.numberView.text = "${chapter.seq}."
        // Both branches set colors and the arrow image because holders are recycled; without the
        // else branch, a reused row would keep the highlight.
        if ( selectedChapterId == chapter.id) {
            val color = ContextCompat.getColor(context,R.color.txt_ffaa33)
            holder.numberView.setTextColor(color)
            holder.nameView.setTextColor(color)
            holder.arrowView.setImageResource(R.drawable.arrow_right_yellow)
        } else {
            holder.numberView.setTextColor(ContextCompat.getColor(context,R.color.txt_999999))
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.txt_313131))
            holder.arrowView.setImageResource(R.drawable.arrow_right_sel)
        }

        // The click listener casts this tag back to Chapter, so it is reset on every bind to match
        // the row's current position.
        holder.itemView.tag = chapter
        holder.itemView.setOnClickListener(onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_report_select_chapter, parent, false))
    }

    /**
     * Only stores the listener for later binds; rows that are already bound are not updated.
     */
    fun setOnItemClickListener(onItemClickListener: View.OnClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
