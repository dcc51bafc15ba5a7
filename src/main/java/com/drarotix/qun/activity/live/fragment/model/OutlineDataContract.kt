package com.drarotix.qun.activity.live.fragment.model

import com.drarotix.qun.widget.recycle.XRecyclerView

class OutlineDataContract {
    interface ICallback {
        fun onMonthList(list: ArrayList<*>)
        /**
         * count defaults to -1 when the caller passes no total, and offset defaults to 0.
         */
        fun onLoadHead(success: Boolean, dataList: List<*>, count: Int = -1, offset: Int = 0)
        fun onLoadData(success: Boolean, dataList: List<*>)
        /**
         * count here is a Long, unlike onLoadHead's Int, and also defaults to -1.
         */
        fun onDataChanged(course: Course, dataList: List<*>, count: Long = -1L)
    }

    interface IDataSource : XRecyclerView.LoadingListener, IRestore
}
