/*
 * Declares the view and presenter contract for a paged list of UserBean rows, with a rank value
 * and empty states shown beside it.
 */
package com.drarotix.qun.activity.live.starpraise.presenter

import com.drarotix.qun.model.UserBean

class Contract {
    interface IView {
        fun showList(praiseUsersBeen: ArrayList<UserBean>?)
        fun setRank(rank: Int)
        fun showEmpty(empty: Boolean)
        fun hideLoading()
        fun showEmptyTip()
    }

    interface IPresenter {
        fun start()
        fun loadMore()
        fun refresh()
        fun getList(): ArrayList<UserBean>
    }
}
