/*
 * Defines the contract between the course-link dialog and its presenter. The presenter owns course
 * data, grab state, refreshing and the adapter's data source and click hooks. The view reports
 * whether it is active and receives loading-state, item-count and data-change calls. IGetPresenter
 * lets a host expose its presenter, which may be null.
 */
package com.drarotix.qun.activity.live.chat.courselink.presenter

import com.drarotix.qun.activity.live.chat.courselink.adapter.CourseLinkAdapter
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData

interface CourseLinkDialogContract {

    interface IPresenter{
        fun showDialog()
        fun isDialogShowing(): Boolean
        fun setGrabbing(grabbing: Boolean)
        fun getOnAdapterListener(): CourseLinkAdapter.OnAdapterListener
        fun getDataSource(): CourseLinkAdapter.DataSource
        fun setLivePosition(livePosition: Long)
        fun getCourseData(courseId: Long): CourseData?
        fun isGrabbing(): Boolean
        fun grabCourse(data: CourseData?)
        fun onRefresh()
        fun size(): Int
    }

    interface IView{
        fun isViewActive(): Boolean
        /**
         * The presenter shown passes true here after both a successful and a failed list request.
         */
        fun setLoadingState(success: Boolean)
        fun onItemCountChanged(size: Int)
        fun notifyDataChanged()
    }

    interface IGetPresenter{
        fun getCourseLinkDialogPresenter(): IPresenter?
    }
}
