/*
 * Contracts for the header content pair; they add nothing to BasePresenter and BaseView.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

interface HeaderContentInteract {

    interface IPresenter: BasePresenter {

    }

    interface IView: BaseView {

    }
}
