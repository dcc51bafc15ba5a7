/*
 * Shows a fixed list of courses as rows and opens the matching course page when a row is tapped.
 * Each bound row carries its CourseBean in its tag and uses the adapter itself as its click
 * listener, so onClick reads the course back from the tapped view. The wallpaper flag changes only
 * the name's text colour, which is applied when a row is bound.
 */
package com.drarotix.qun.activity.portal.course

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.portal.PortalContract
import com.drarotix.qun.activity.portal.PortalFragment
import com.drarotix.qun.engine.behavior.BehaviorBean
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorRoot
import com.drarotix.qun.engine.behavior.BehaviorSrc
import com.drarotix.qun.model.course.CourseBean
import com.drarotix.qun.model.course.CourseCategory
import com.drarotix.qun.view.AsyncImageView

class CourseAdapter(private val context: Context, private val courses: List<CourseBean>)
    : RecyclerView.Adapter<CourseAdapter.MyViewHolder>(), View.OnClickListener, PortalContract.Wallpaper {

    /**
     * When true, names are drawn in white instead of the default dark text colour.
     */
    private var wallpaperEnabled = false

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: AsyncImageView = itemView.findViewById(R.id.iv_cover)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val typeView: ImageView = itemView.findViewById(R.id.iv_type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseAdapter.MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_love_course_item, parent, false))
    }

    override fun getItemCount(): Int {
        return courses.size
    }

    fun setWallpaper(enabled: Boolean) {
        this.wallpaperEnabled = enabled
        // The colour is set only in onBindViewHolder, so every row must be bound again for the
        // change to show.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CourseAdapter.MyViewHolder, position: Int) {
        val course = courses[position]
        holder.coverView.setPicture(course.cover)
        holder.nameView.text = course.name
        holder.nameView.setTextColor(getColor(if (wallpaperEnabled) R.color.white else R.color.txt_313131))
        // onClick relies on this tag to know which course was tapped.
        holder.itemView.tag = course
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The root mapping and the source are recorded before the course is opened, and the event
        // is reported after it.
        BehaviorReporter.putRootMapping(BehaviorRoot("0", "50"), PortalFragment.portalRoot)
        val course = v.tag as CourseBean
        BehaviorReporter.pushSrc(BehaviorSrc(course.id.toString(), "50"))

        // Live courses open through openLiveCourse, and every other category uses openCourse.
        if (course.category == CourseCategory.LIVE) {
            LiveCourseUtils.openLiveCourse(context, course.id.toString())
        } else {
            LiveCourseUtils.openCourse(context, course.id.toString())
        }

        // The cast needs the row's context to be a BaseActivity. This holds when the adapter is
        // built with one, because rows are inflated from that context.
        BehaviorReporter.reportBean(v.context as BaseActivity, BehaviorBean(
                course.id.toString(),
                "1",
                course.id.toString(),
                "50",
                PortalFragment.portalRoot.rootXid,
                PortalFragment.portalRoot.rootType))
    }

    private fun getColor(resId: Int): Int {
        return ContextCompat.getColor(this.context, resId)
    }

}
