/*
 * Pairs the ranking screen with its presenter. The presenter fetches and parses pages and pushes
 * the results through IView, while the screen forwards refresh and praise taps and supplies the
 * DataSource that holds the request ids.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.presenter

import android.content.Context
import com.drarotix.qun.activity.live.fragment.chapterrank.ChapterRankFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.model.ItemData

interface ChapterRankContract {
    interface IView {
        fun updateCurrentUser(loadHint: Boolean, currentUser: ItemData)
        fun showEmpty(show: Boolean)
        fun showItems(items: ArrayList<ItemData>)
        fun hideLoading()
        fun showHint()
        /**
         * May be null; the presenter sends the list request only when it is an Activity.
         */
        fun getViewContext(): Context?
    }

    interface IPresenter {
        fun refresh()
        fun praise(itemData: ItemData)

        fun getItems(): ArrayList<ItemData>
        fun getDataSource(): ChapterRankFragment.DataSource?
        fun setDataSource(data: ChapterRankFragment.DataSource)
    }
}
