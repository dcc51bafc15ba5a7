/*
 * Declares the contract for the more popup window: the view shows it at a given anchor view, and
 * the presenter opens it and runs its actions.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View

interface MoreWindowInteract {
    interface IView : BaseView {
        fun showWindowAt(view: View?)
    }

    interface IPresenter : BasePresenter {
        fun showWindow()
        fun openRewardSettings()
        fun openExam()
        fun openCorrectList()
    }
}
