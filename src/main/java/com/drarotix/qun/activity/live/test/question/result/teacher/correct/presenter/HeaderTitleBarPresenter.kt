/*
 * Turns title bar taps into calls on other presenters taken from the shared activity context. The
 * left tab selects item 1 and the right tab selects item 2 on the start presenter. The more button
 * asks the more-window presenter to show its window. When the context or a presenter is missing,
 * each call does nothing.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderTitleBarPresenter(
    private val context: ICorrectActivityContext?,

    ) : HeaderTitleBarInteract.IPresenter {
    override fun onLeftTabSelected() {
        val presenter =
            context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        presenter?.selectItem(1)
    }

    override fun onRightTabSelected() {
        val presenter =
            context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        presenter?.selectItem(2)
    }

    override fun onMoreClicked() {
        val presenter = context?.getPresenter(20) as MoreWindowInteract.IPresenter?
        presenter?.showWindow()
    }

    companion object {
        fun create(view: ICorrectActivityContext): HeaderTitleBarPresenter {
            return HeaderTitleBarPresenter(view)
        }
    }
}
