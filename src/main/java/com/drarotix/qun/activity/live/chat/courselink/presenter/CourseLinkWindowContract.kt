/*
 * Declares how the floating course card is wired. The presenter receives show, push, click and
 * configuration calls, and the view only sets visuals and visibility. The small getter and
 * listener interfaces let other components reach the presenter or hear that a course is playing.
 */
package com.drarotix.qun.activity.live.chat.courselink.presenter

import android.content.res.Configuration
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import org.json.JSONObject

interface CourseLinkWindowContract {
    interface IPresenter {
        fun showCourse(courseData: CourseData?)
        fun setTemporaryHidden(hidden: Boolean)
        fun onPushMessage(json: JSONObject)
        fun setCoverVisible(visible: Boolean)
        fun onBuyClick()
        fun hideWindow()
        fun onConfigurationChanged(newConfig: Configuration)
        fun onCourseBagClick()
    }

    interface IView {
        fun setWindowVisible(visible: Boolean)
        /**
         * Covers the card only while something overlaps it, unlike setWindowVisible, which fully
         * shows or hides it.
         */
        fun setTemporaryHidden(hidden: Boolean)
        fun setPrice(price: String)
        fun setCoverVisible(visible: Boolean)
        fun setCover(cover: String)
        fun setDesc(desc: String)
        fun setOnViewShowListener(listener: CourseLinkWindowView.OnViewShowListener)
        fun onConfigurationChanged(newConfig: Configuration)
        fun setName(name: String)
    }

    interface OnGrabCourseListener

    interface IGetPresenter {
        fun getCourseLinkWindowPresenter(): IPresenter?
    }

    interface OnPlayPushListener {
        fun onCoursePlay(courseData: CourseData?)
    }
}
