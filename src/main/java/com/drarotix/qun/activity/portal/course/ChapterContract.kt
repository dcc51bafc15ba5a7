package com.drarotix.qun.activity.portal.course

import com.drarotix.qun.model.course.CourseBean

/**
 * The portal's live chapters of the day and the courses of interest: the screen and what it asks
 * of its presenter.
 */
class ChapterContract {
    interface View {
        fun showChapters(list: List<ChapterBean>, otherList: List<ChapterBean>, portalMaxCount: Int)
        fun showCourses(list: List<CourseBean>)
        fun showRequestFailure()
        fun showCourseNull()
        fun showNetworkNull()
    }

    interface Presenter {
        fun showCachedChapters()
        fun loadInterestedCourses()
        fun loadLiveChapters(time: Long)
    }
}
