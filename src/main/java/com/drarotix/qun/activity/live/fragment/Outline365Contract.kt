/*
 * Declares the two sides of the course outline screen. The presenter receives load, stop, refresh,
 * chapter click and selection, date change and playback progress events. The view receives course
 * and unit data, month-keyed calendar data, status, error codes, and loading and refreshing state.
 * Only interfaces are declared here, so call order is set by their implementations.
 */
package com.drarotix.qun.activity.live.fragment

import com.drarotix.qun.activity.live.fragment.model.CalendarDataBean
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.model.Course
import com.drarotix.qun.activity.live.fragment.model.Course365
import com.drarotix.qun.activity.room.model.ChapterItem
import java.util.Date

class Outline365Contract {
    /**
     * setLoadingVisible, hideLoading and setRefreshing are separate methods, so an implementation
     * can drive separate indicators.
     */
    interface IView {
        fun showCourse365(info: Course365)

        fun showCourseDetail(course: Course, units: ArrayList<ChapterUnit>)

        fun showUnits(units: ArrayList<ChapterUnit>)

        fun showChapterList(loadMonth: Int, data: ArrayList<CalendarDataBean>)

        fun showGroupedChapters(loadMonth: Int, data: ArrayList<CalendarDataBean>)

        fun showStatus(status: Int)

        fun showEmpty()

        fun hideLoading()

        fun setLoadingVisible(visible: Boolean)

        fun setRefreshing(b: Boolean)

        fun showErrorCode(errorCode: Int)

        /**
         * months are the course's "yyyy-MM" months, for the month picker.
         */
        fun showPage(year: Int, month: Int, months: ArrayList<String>)
    }

    interface IPresenter {
        fun onLoad()

        fun onStop()

        fun onRefresh()

        fun onChapterClicked(chapterItem: ChapterItem)

        fun onChapterSelected(chapterItem: ChapterItem)

        fun onDateChanged(newDate: Date)

        fun onProgressUpdate(pagePosition:Int, totalVideoTime: Int, videoProgressTime: Int)
    }
}
