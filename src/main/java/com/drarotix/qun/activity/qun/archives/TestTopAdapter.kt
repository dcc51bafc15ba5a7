/*
 * A PagerAdapter that builds one page per TestItem, filling text views with the item's name,
 * chapter progress, scores and formatted time. Each page view is added to the container and also
 * returned as the page key, which isViewFromObject compares by equality and destroyItem removes.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.activity.qun.archives.model.TestItem

class TestTopAdapter(private val mContext:Context, private val mList: ArrayList<TestItem>): PagerAdapter(){
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page after notifyDataSetChanged, so
     * changed items are bound again.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with no parent, so the root's XML layout params are not applied; the view is
        // added to the container manually below.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_test_viewpager_item, null)
        val item = mList[position]

        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        tv_name.text = mContext.getString(R.string.str_auto_0010) + "：" + item.name

        val tv_chapter = view.findViewById<TextView>(R.id.tv_chapter)
        // With currentChapter 3 and chapterCount 10 this reads as the label, then "：3/10".
        tv_chapter.text = mContext.getString(R.string.week_no) + "：" + item.currentChapter + "/" + item.chapterCount
        
        val tv_score = view.findViewById<TextView>(R.id.tv_score)
        tv_score.text = item.userScore.toString()

        val tv_avg_score = view.findViewById<TextView>(R.id.tv_avg_score)
        tv_avg_score.text = item.averageScore.toString()

        val tv_zgf = view.findViewById<TextView>(R.id.tv_zgf)
        tv_zgf.text = mContext.getString(R.string.str_max_score) + "/" + mContext.getString(R.string.str_min_score)

        val tv_max_min = view.findViewById<TextView>(R.id.tv_max_min)
        tv_max_min.text = item.maxScore.toString() + "/" + item.minScore.toString()

        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        // ctime must be non-null and convertible by toLong(), or building the page throws.
        tv_time.text = mContext.getString(R.string.kssj_s) + "：" + HomeworkUtil.formatTime02(mContext, item.ctime!!.toLong())

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
