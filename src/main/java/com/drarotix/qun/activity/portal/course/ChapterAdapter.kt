/*
 * Shows a list of chapters as RecyclerView rows, each with the course name, the chapter name, a
 * start-to-end time range and a light or dark colour scheme. onCreateViewHolder inflates the row
 * layout, MyHolderView finds its child views once, and onBindViewHolder fills them from the
 * chapter at that position. The dark flag is read on every bind, and setDark changes it and
 * redraws every row. The clickable constructor flag picks which screen a tap opens and whether the
 * jump label shows.
 */
package com.drarotix.qun.activity.portal.course

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.portal.PortalContract
import com.drarotix.qun.utils.TimeUtil

class ChapterAdapter(val context: Context, private val chapters: List<ChapterBean>, private val clickable: Boolean) : RecyclerView.Adapter<ChapterAdapter.MyHolderView>(), PortalContract.Wallpaper {

    /**是否为深色主题*/
    private var dark = false

    /** 帮助获取颜色的函数 */
    private fun resolveColor(@ColorRes colorResId: Int): Int {
        return ContextCompat.getColor(context, colorResId)
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val chapter = chapters[position]
        // Each row view carries the chapter it was last bound to as its tag.
        holder.itemView.tag = chapter
        holder.titleView.text = chapter.courseName
        holder.nameView.text = chapter.name

        // Both times are force-unwrapped, so a chapter without startTime or endTime throws during
        // bind. After the dash, the end part shows only hours and minutes.
        val date = TimeUtil.formatDotDateMinute(chapter.startTime!!) + "—" + TimeUtil.formatMillisWithPattern(chapter.endTime!!, "HH:mm")
        holder.dateView.text = date

        if (clickable) {
            // Each bind sets a new listener over the old one, so a recycled holder never acts on
            // the chapter it showed before.
            holder.itemView.setOnClickListener {
                // courseClass and its qunId must be non-null when the row is tapped. The chapter's
                // own courseId and the class's courseId are both passed as strings.
                LiveCourseUtils.openChapterCourse(context, chapter.courseClass!!.qunId!!, chapter.courseId.toString(), chapter.courseClass!!.courseId.toString())
            }
            holder.jumpView.visibility = View.VISIBLE
        } else {
            holder.itemView.setOnClickListener {
                LiveCourseUtils.openCourseDetail(context, chapter.courseId.toString())
            }
            holder.jumpView.visibility = View.GONE
        }

        // 设置颜色
        holder.titleView.setTextColor(resolveColor(if (dark) R.color.white else R.color.txt_313131))
        // Colours are set on every bind rather than once, so recycled rows follow the current dark
        // flag.
        holder.nameView.setTextColor(resolveColor(if (dark) R.color.gray_dd else R.color.txt_666666))
        holder.dateView.setTextColor(resolveColor(if (!dark) R.color.txt_999999 else R.color.gray_dd))
        holder.jumpView.setTextColor(resolveColor(if (!dark) R.color.txt_313131 else R.color.white))

        holder.arrowView.setImageResource(if (dark) R.drawable.white_arraw_right else R.drawable.black_arrow_right)
        // 下面竖线的处理
        holder.lineView.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return MyHolderView(LayoutInflater.from(context).inflate(R.layout.layout_portal_chapter_item, parent, false))
    }

    inner class MyHolderView(v: View) : RecyclerView.ViewHolder(v) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val dateView = itemView.findViewById<TextView>(R.id.tv_date)
        val jumpView = itemView.findViewById<TextView>(R.id.tv_jump)

        val arrowView = itemView.findViewById<ImageView>(R.id.iv_arrow)
        val lineView = itemView.findViewById<View>(R.id.v_line)
    }

    fun setDark(dark: Boolean) {
        this.dark = dark
        // This rebinds every row, so the new colours and arrow image take effect.
        notifyDataSetChanged()
    }
}
