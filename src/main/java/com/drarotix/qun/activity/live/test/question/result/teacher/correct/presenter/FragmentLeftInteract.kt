/*
 * Contract for the paged ranking list: the presenter supplies rows, paging, search and item taps,
 * and the view shows totals, loading state, the empty state and praise counts.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.room.star.bean.RankByTeacher

interface FragmentLeftInteract {
    interface IView : BaseView {
        fun updateTotal(total: Int)
        fun notifyDataChanged()
        fun setLoadMoreEnabled(enabled: Boolean)
        fun finishLoading()
        fun showEmpty(b:Boolean,isShowSearchShowing:Boolean)
        fun showPraiseCount(text: String)
    }

    interface IPresenter : BasePresenter {
        /**
         * Returns the list the adapter renders, which the presenter keeps filling.
         */
        fun getList(): MutableList<RankByTeacher>?
        fun onItemClick(position: Int)
        fun search(keyword: String?)
        fun onLoadMore()
        fun onRefresh()
        fun clear()
    }
}
