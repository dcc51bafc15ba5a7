package com.drarotix.qun.activity.live.fragment.model

import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.widget.recycle.XRecyclerView

class OutlineDataContract {
    interface ICallback {
        fun onChapterList(chapters: ArrayList<ChapterItem>)
        /**
         * url (the group to scroll to) defaults to -1 when the caller passes no target, and
         * newParam (the child in it) defaults to 0.
         */
        fun onUnitsLoaded(canInfinite: Boolean, units: MutableList<ChapterUnit>, url: Int = -1, newParam: Int = 0)
        fun onRefreshFinished(isFirstRefresh: Boolean, chapterUnits: List<ChapterUnit>)
        /**
         * below is a Long, unlike onUnitsLoaded's Int, and also defaults to -1.
         */
        fun onCourseLoaded(course: Course?, units: List<ChapterUnit>, below: Long = -1L)
    }

    interface IDataSource : XRecyclerView.LoadingListener, IRestore {
        fun hasRealFirstUnit(): Boolean
        fun hasUnits(): Boolean
        fun canLoadMore(): Boolean
        fun canRefresh(): Boolean
        fun requestOutline()
        fun requestByChapter(id: String)
        fun requestFirst()
        fun requestOpenedList()
    }
}
