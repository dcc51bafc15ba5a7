/*
 * Hosts a CourseSelectFragment in the frame_fragment container of activity_course_select_list,
 * adding it once on creation with no other logic.
 */
package com.drarotix.qun.activity.room.pen

import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.pen.fragment.CourseSelectFragment

class CourseSelectListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_select_list)
        addFragment(R.id.frame_fragment, CourseSelectFragment())
    }
}
