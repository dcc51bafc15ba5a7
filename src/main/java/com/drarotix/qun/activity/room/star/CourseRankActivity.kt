/*
 * Hosts the course star ranking screen. launch packs a course id and a qid into the intent, and
 * onCreate reads them back and adds a CourseRankFragment built from them into the fl container.
 */
package com.drarotix.qun.activity.room.star

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment

class CourseRankActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activiyt_course_rank)

        // Missing extras default to 0, so an intent built without launch opens with course 0 and
        // qid 0.
        val courseId: Int = intent.getIntExtra("course_id", 0)
        val qid: Long = intent.getLongExtra("qid", 0)
        val fragment: BaseFragment = CourseRankFragment.newInstance(courseId, qid)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.add(R.id.fl, fragment, "course_rank_fragment")
        ft.commit()
    }

    companion object {

        @JvmStatic
        fun launch(context: Context, courseId: Int, qid: Long) {
            val intent = Intent()
            intent.setClass(context, CourseRankActivity::class.java)
            intent.putExtra("course_id", courseId)
            intent.putExtra("qid", qid)
            context.startActivity(intent)
        }

    }
}
