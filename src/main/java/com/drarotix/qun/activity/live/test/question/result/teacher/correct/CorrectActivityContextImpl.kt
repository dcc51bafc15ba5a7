/*
 * Owns one CachePoolPresenter and one CachePoolView for the correction screen and hands out their
 * entries by integer index through ICorrectActivityContext. Both pools are built and preloaded in
 * the constructor, so they are ready before any fragment asks. release(index) drops the presenter
 * and view for that index from both pools together.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.BasePresenter
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.BaseView
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.CachePoolPresenter
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.CachePoolView

class CorrectActivityContextImpl(private val activity: BaseActivity) : ICorrectActivityContext {
    private var presenter: CachePoolPresenter? = null
    private var view: CachePoolView? = null

    init {
        presenter = CachePoolPresenter(this)
        view = CachePoolView(this)
        presenter?.preload()
        view?.preload()
    }

    override fun getPresenter(index: Int): BasePresenter? {
        return presenter?.getPresenter(index)
    }

    override fun getActivity(): BaseActivity = activity

    override fun getView(index: Int): BaseView? {
        return view?.getView(index)
    }

    /**
     * Clears both pools for the same index so that a slot's presenter and view are freed as a
     * pair.
     */
    override fun release(index: Int) {
        presenter?.removePresenter(index)
        view?.removeView(index)
    }

}
