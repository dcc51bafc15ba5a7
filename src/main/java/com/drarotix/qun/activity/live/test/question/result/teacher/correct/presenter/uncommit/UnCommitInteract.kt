/*
 * Defines the contract for the screen listing students who have not submitted. The presenter is
 * driven by start, refresh, load-more and sub-class selection, and it also supplies the class
 * list, title and adapter wiring. The view exposes only UI updates: list refresh, count, empty
 * state, right button text, load-more toggle and the end of loading. IModel declares no members.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.uncommit

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.adapter.UnCommitAdapter
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.UnCommitStudent
import com.drarotix.qun.model.qun.QunBean

interface UnCommitInteract {
    interface IPresenter {
        fun start()
        fun attachView(view: UnCommitInteract.IView)
        fun onSubClassSelected(position: Int)
        fun onLoadMore()
        fun onRefresh()
        val subClassList: ArrayList<QunBean>?
        val title: String?
        val adapterListener: UnCommitAdapter.OnAdapterListener
        val adapterSource: UnCommitAdapter.AdapterSource
    }

    interface IModel {

    }

    interface IView {
        fun notifyAdapterChanged()
        fun setTitleCount(count: Int)
        fun setEmptyState(isEmpty: Boolean)
        fun setRightButtonText(text: String?)
        fun setLoadMoreEnabled(enable: Boolean)
        fun finishLoading()
    }
}
