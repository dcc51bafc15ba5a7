/*
 * Contract through which fragments reach the host activity and fetch or free shared presenters and
 * views. Each presenter and view is keyed by an integer slot index.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.BasePresenter
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.BaseView

interface ICorrectActivityContext {
    fun getPresenter(index: Int): BasePresenter?
    fun getActivity(): BaseActivity?
    fun getView(index: Int): BaseView?
    fun release(index: Int)

    /**
     * An empty companion still lets extension functions be declared on
     * ICorrectActivityContext.Companion.
     */
    companion object
}
