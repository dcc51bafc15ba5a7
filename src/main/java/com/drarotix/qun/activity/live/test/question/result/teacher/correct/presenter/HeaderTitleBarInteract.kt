/*
 * Declares the contract for the correction title bar: the view changes its theme per tab and
 * exposes its more button.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.widget.ImageView

interface HeaderTitleBarInteract {
    interface IView : BaseView {
        fun updateTheme(isLeft: Boolean)
        fun getMoreButton(): ImageView?
    }

    interface IPresenter : BasePresenter {
        fun onLeftTabSelected()
        fun onRightTabSelected()
        fun onMoreClicked()
    }
}
