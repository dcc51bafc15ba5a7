/*
 * Contract for a header view that exposes its header, content, submit, back and search child
 * views, any of which may be null, and switches the header, content and submit areas on or off;
 * the presenter side adds nothing.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View

interface HeaderInteract {
    interface IPresenter: BasePresenter{

    }
    interface IView: BaseView{
        fun getHeaderView(): View?

        fun getContentView(): View?

        fun getSubmitView(): View?

        fun setSubmitVisible(visible: Boolean)

        fun getBackView(): View?

        fun getSearchView(): View?

        fun setContentVisible(visible: Boolean)

        fun setHeaderVisible(visible: Boolean)
    }
}
