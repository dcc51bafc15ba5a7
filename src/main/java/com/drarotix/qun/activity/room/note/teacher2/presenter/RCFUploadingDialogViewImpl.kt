/*
 * Shows the remote-mode exit confirmation. Cancel only dismisses the dialog. OK turns upload back
 * on through the bottom presenter in slot 3 of the global presenter, dismisses the dialog, and
 * finishes the hosting activity when the view's context is a BaseActivity.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.content.DialogInterface
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.view.common.MyAlertDialog

class RCFUploadingDialogViewImpl(view: View?) : RCFBaseViewImpl(view), RCFContract.IUploadingDialogView {

    /**
     * Shows the remote-mode exit confirmation each time it is called and returns true. It returns
     * false only when there is no view.
     */
    override fun isVisible(): Boolean {
        // Without a view, no dialog is built and false is returned.
        val v: View = view ?: return false
        MyAlertDialog.Builder(v.context).setMessage(R.string.tip_mode_remote)
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    dismissDialog(dialog, which)
                }
                .setPositiveButton(R.string.str_ok) { dialog, which ->
                    onConfirmExit(this@RCFUploadingDialogViewImpl, dialog, which)
                }.create().show()
        return true
    }

    /**
     * Acts only when the current presenter is the global presenter itself, with no lookup through
     * another presenter; an empty slot 3 is skipped, while a slot holding another type makes the
     * cast throw.
     */
    private fun enableBottomPresenter() {
        if (currentPresenter() is RCFContract.IGlobalPresenter) {
            (currentPresenter() as RCFContract.IGlobalPresenter).getPresenter(3)?.let { presenter ->
                (presenter as RCFContract.IBottomPresenter).setUploadEnabled(true)
            }
        }
    }

    companion object {

        private fun dismissDialog(dialog: DialogInterface?, which: Int) {
            if (dialog != null) {
                dialog.dismiss()
            }
        }

        /**
         * Upload is turned back on before the dialog is dismissed and the activity finished, so
         * the bottom presenter is updated before the screen closes.
         */
        private fun onConfirmExit(viewImpl: RCFUploadingDialogViewImpl, dialog: DialogInterface?, which: Int) {
            viewImpl.enableBottomPresenter()
            if (dialog != null) {
                dialog.dismiss()
            }
            if (viewImpl.view!!.context is BaseActivity) {
                ((viewImpl.view!!.context) as BaseActivity).finish();
            }
        }
    }
}
