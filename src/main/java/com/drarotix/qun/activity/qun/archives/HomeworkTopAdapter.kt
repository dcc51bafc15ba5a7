/*
 * A classic pager adapter that shows one page per homework, giving its course, commit state, score
 * and formatted time. Each page is inflated fresh and added to the container. The page view itself
 * is the key that isViewFromObject matches and destroyItem removes. The context and list are only
 * read here, so both must be set before the pager asks for a count or a page.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.model.Homework
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil

class HomeworkTopAdapter : PagerAdapter() {
    private lateinit var context: Context
    private lateinit var homeworks: ArrayList<Homework>

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = homeworks.size

    /**
     * POSITION_NONE makes every existing page be destroyed and rebuilt on each data change
     * notification.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // It is inflated without a parent and only attached to the container below.
        val inflate: View = inflater.inflate(R.layout.layout_homework_viewpager_item, null)

        val homework = homeworks.get(position)
        val tvName: TextView = inflate.findViewById(R.id.tv_name)
        // The course line is the label resource, a full-width colon, then the course.
        tvName.text = context.getString(R.string.km_str) + "：" + homework.course
        val tvCommit: TextView = inflate.findViewById(R.id.tv_commit)

        tvCommit.text = HomeworkUtil.getCommittedType(context, homework)

        val tvScore: TextView = inflate.findViewById(R.id.tv_score)
        tvScore.text = HomeworkUtil.getScoreType(context, homework)

        val tvScore2: TextView = inflate.findViewById(R.id.tv_time)

        tvScore2.text = context.getString(R.string.XNW_AddQuickLogActivity_14) +
                HomeworkUtil.formatTime02(context, (homework.ctime!!))

        container.addView(inflate)
        return inflate
    }

    /**
     * The object returned by instantiateItem is the view, so a page matches only its own view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
