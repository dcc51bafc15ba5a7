/*
 * Pairs view and presenter interfaces that add nothing to BaseView and BasePresenter.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

interface FragmentRightInteract {
    interface IView : BaseView

    interface IPresenter : BasePresenter
}
