/*
 * Binds a list of recommendation beans into cards that all come from one item layout. Each card
 * shows either a whole course or a single chapter, depending on the bean's type. onBindViewHolder
 * fills the type-specific views first, then the course icon, name and category that both kinds
 * share. It stores the bean as the tag of the card and of its delete button. Both click listeners
 * come from the caller, which reads the bean back from the clicked view's tag.
 */
package com.drarotix.qun.activity.portal.recommend

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setDrawable
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView

class RecommendAdapter(
    private val context: Context,
    private val beans: List<RecommendBean>,
    private val itemClickListener: View.OnClickListener,
    private val deleteClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecommendAdapter.MyHolderView>() {
    /**
     * The views are found once when a card is inflated and reused each time a recycled holder is
     * bound again.
     */
    inner class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage = itemView!!.findViewById<AsyncImageView>(R.id.iv_cover)
        val iconImage = itemView!!.findViewById<AsyncImageView>(R.id.iv_icon)
        val courseName = itemView!!.findViewById<AppCompatTextView>(R.id.tv_course_name)
        val courseCategory = itemView!!.findViewById<AppCompatTextView>(R.id.tv_course_category)
        val chapterName = itemView!!.findViewById<AppCompatTextView>(R.id.tv_chapter_name)
        val courseType = itemView!!.findViewById<AppCompatTextView>(R.id.tv_course_type)
        val deleteButton = itemView!!.findViewById<AppCompatImageView>(R.id.iv_delete)
        val count = itemView!!.findViewById<AppCompatTextView>(R.id.tv_count)
        val duration = itemView!!.findViewById<AppCompatTextView>(R.id.tv_duration)
        val noticeDate = itemView!!.findViewById<AppCompatTextView>(R.id.tv_notice_date)
        val noticeLayout: View = itemView!!.findViewById<LinearLayout>(R.id.layout_notice)
        val maskView = itemView!!.findViewById<View>(R.id.v_mask)
    }

    /**
     * Views are recycled, so each branch sets the visibility of every optional view it uses. For a
     * type other than "course" or "chapter", neither branch runs: cover, visibilities and mask
     * keep what the previous bind left, and only the shared fields below are refreshed from
     * bean.course.
     */
    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val bean = beans[position]
        var course = bean.course
        if (bean.type == "course") {
            holder.coverImage.setPicture(course?.cover)
            holder.count.text = String.format(context.getString(R.string.update_course_hour_after), course?.chapterNum)
            holder.count.visibility = View.VISIBLE
            // The checks run in order, so a course with both grouping and spiking equal to 1 gets
            // the extend_course label. With no flag set, the label is empty and hidden.
            val tipsHoles = when {
                course?.grouping == 1 -> context.getString(R.string.extend_course)
                course?.spiking == 1 -> context.getString(R.string.str_miao_sha)
                course?.unionCourse == 1 -> context.getString(R.string.str_lianbao)
                else -> ""
            }
            if (tipsHoles.isNullOrEmpty()) {
                holder.courseType.visibility = View.GONE
            } else {
                holder.courseType.text = tipsHoles
                holder.courseType.visibility = View.VISIBLE
            }
            holder.chapterName.visibility = View.GONE
            holder.duration.visibility = View.GONE
            // the next chapter time is given in seconds
            val time = course?.nextChapterTime!!
            // Dividing the clock by 1000 puts both sides in seconds. With the clock at 5_000_000
            // ms, now is 5_000 s, so a time of 5_001 shows the notice with the shape_88_66_00
            // mask, while 5_000 or less hides it.
            if (time > System.currentTimeMillis() / 1000) {
                holder.noticeLayout.visibility = View.VISIBLE
                val format = context.getString(R.string.safe_xnw_date_format_2)
                holder.noticeDate.text = TimeUtil.formatDate(time, format)
                holder.maskView.setBackgroundResource(R.drawable.shape_88_66_00)
            } else {
                holder.noticeLayout.visibility = View.GONE
                holder.maskView.setBackgroundResource(R.drawable.shape_59000000)
            }
        } else if (bean.type == "chapter") {
            // For chapters, the shared fields below use the chapter's own course, not bean.course.
            course = bean.chapter?.course
            holder.coverImage.setPicture(bean.chapter?.cover)
            // Promotional text, when present, replaces the numbered label. Otherwise seq 3 and
            // name "Intro" give the str_di_n_jie text formatted with 3, a space, then "Intro".
            if (bean.chapter?.promotionalContent.isNullOrEmpty()) {
                holder.chapterName.text = "${String.format(context.getString(R.string.str_di_n_jie), bean.chapter?.seq)} ${bean.chapter?.name}"
            } else {
                holder.chapterName.text = bean.chapter?.promotionalContent
            }
            holder.chapterName.visibility = View.VISIBLE
            holder.courseType.visibility = View.GONE
            holder.count.visibility = View.GONE
            holder.noticeLayout.visibility = View.GONE
            holder.duration.text = bean.chapter?.duration
            holder.duration.visibility = View.VISIBLE
            val method = bean.chapter?.learnMethod
            // Learn methods 5 and 8 get the audio03 icon beside the duration; every other value,
            // null included, gets triangle_right.
            if (method == 5 || method == 8) {
                holder.duration.setDrawable(R.drawable.audio03)
            } else {
                holder.duration.setDrawable(R.drawable.triangle_right)
            }
            holder.maskView.setBackgroundResource(R.drawable.shape_88_66_00)
        }
        holder.iconImage.setPicture(course?.icon)
        holder.courseName.text = course?.name
        // Only the first category is shown: first name "A" and typeName "B" give "A/B". A null
        // typeName in this branch comes out as "A/null" through the string template.
        val list = course?.categoryExpand
        if (list.isNullOrEmpty()) {
            // With a null course or typeName the label is left empty.
            holder.courseCategory.text = course?.typeName?.toString() ?: ""
        } else {
            holder.courseCategory.text = "${list[0].name}/${course?.typeName}"
        }
        // The fragment's listeners cast these tags back to RecommendBean, so both tags are set on
        // every bind.
        holder.deleteButton.tag = bean
        holder.deleteButton.setOnClickListener(deleteClickListener)
        holder.itemView.tag = bean
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_portal_recommend_item, parent, false)
        return MyHolderView(view)
    }
}
