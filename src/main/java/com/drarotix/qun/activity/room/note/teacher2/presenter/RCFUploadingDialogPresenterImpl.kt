/*
 * Reports whether the uploading dialog is showing by asking the view in slot 4 of the global view.
 * It returns false when that view cannot be found.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import com.drarotix.qun.activity.base.BaseActivity

class RCFUploadingDialogPresenterImpl(activity: BaseActivity, private val globalPresenter: RCFContract.IGlobalPresenter?) : RCFBasePresenterImpl(activity), RCFContract.IUploadingDialogPresenter {

    private fun findDialogView(): RCFContract.IUploadingDialogView? {
        if (view is RCFContract.IGlobalView) {
            (view as RCFContract.IGlobalView).getView(4)?.let {
                return it as RCFContract.IUploadingDialogView
            }
        }
        return null
    }

    /**
     * The view's isVisible() also puts up the exit confirmation, so each call of this method shows
     * it once.
     */
    override fun isDialogShowing(): Boolean {
        findDialogView()?.let {
            return it.isVisible()
        }
        return false
    }


}
