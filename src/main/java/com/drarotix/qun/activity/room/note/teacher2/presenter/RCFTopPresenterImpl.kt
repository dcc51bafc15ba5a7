/*
 * Sets up the top bar for remote mode on start. It finds the top view in slot 1 of the global
 * view, resets its colors and then shows the mode_remote string as the title.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

class RCFTopPresenterImpl(activity: BaseActivity, private val globalPresenter: RCFContract.IGlobalPresenter?) : RCFBasePresenterImpl(activity), RCFContract.ITopPresenter {

    /**
     * Returns null when the attached view is not the global view or slot 1 is empty; a slot
     * holding another type makes the cast throw.
     */
    private fun findTopView(): RCFContract.ITopView? {
        if (view is RCFContract.IGlobalView) {
            (view as RCFContract.IGlobalView).getView(1)?.let {
                return it as RCFContract.ITopView
            }
        }
        return null
    }

    override fun start() {
        findTopView()?.let { topView ->
            topView.resetTitleColors()
            val title: String = activity.getString(R.string.mode_remote)
            topView.showTitle(title)

        }
    }
}
