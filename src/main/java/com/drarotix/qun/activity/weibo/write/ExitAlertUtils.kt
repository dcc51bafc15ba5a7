/*
 * Picks one of three exit-confirmation dialog variants for the post editor, based on
 * WeiboEditViewHelper state, and returns the MyAlertDialog.Builder to the caller. Every variant
 * wires its negative button to cleanListener. Only the save variant sends the positive button to
 * draftListener; the cancel and draft variants just dismiss the dialog. Both listeners come from
 * the caller, and the builder is not shown here.
 */
package com.drarotix.qun.activity.weibo.write

import android.content.DialogInterface
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper
import com.drarotix.qun.view.common.MyAlertDialog

class ExitAlertUtils(
    private val activity: BaseActivity,
    private val weiboEditViewHelper: WeiboEditViewHelper,
    private val cleanListener: DialogInterface.OnClickListener,
    private val draftListener: DialogInterface.OnClickListener
) {

    private fun buildSaveDialog(): MyAlertDialog.Builder {
        return MyAlertDialog.Builder(activity)
            .setMessage(R.string.XNW_AddQuickLogActivity_36)
            .setNegativeButton(R.string.XNW_AddQuickLogActivity_38, cleanListener)
            .setPositiveButton(R.string.XNW_AddQuickLogActivity_83, draftListener)
    }

    private fun buildCancelDialog(): MyAlertDialog.Builder {
        return MyAlertDialog.Builder(activity)
            .setMessage(R.string.XNW_AddQuickLogActivity_36)
            .setNegativeButton(R.string.XNW_AddQuickLogActivity_38, cleanListener)
            .setPositiveButton(R.string._cancle) { di, which -> dismissDialog(di, which) }
    }

    /**
     * Uses a different message and button labels from the other two variants, but like the cancel
     * variant its positive button only closes the dialog.
     */
    private fun buildDraftDialog(): MyAlertDialog.Builder {
        return MyAlertDialog.Builder(activity)
            .setMessage(R.string.XNW_AddQuickLogActivity_39)
            .setNegativeButton(R.string.XNW_AddQuickLogActivity_41, cleanListener)
            .setPositiveButton(R.string.XNW_AddQuickLogActivity_40) { di, which -> dismissAlert(di, which) }
    }

    /**
     * Branch order matters: isWeiboType17 wins first, then isActivityEnabled. The save dialog
     * needs rizhi-or-draft and neither comment nor forward. For example, a draft that is also a
     * comment falls through to the cancel dialog.
     */
    fun createExitDialog(): MyAlertDialog.Builder {
        return when {
            weiboEditViewHelper.isWeiboType17() -> buildCancelDialog()
            weiboEditViewHelper.isActivityEnabled() -> buildDraftDialog()
            (weiboEditViewHelper.isRizhi() || weiboEditViewHelper.isDraft())
                    && (!weiboEditViewHelper.isComment() && !weiboEditViewHelper.isForward()) -> buildSaveDialog()
            else -> buildCancelDialog()
        }
    }

    companion object {
        /**
         * dismissDialog and dismissAlert behave the same. The which argument is ignored, and a
         * null DialogInterface is simply skipped.
         */
        private fun dismissDialog(di: DialogInterface?, which: Int) {
            di?.dismiss()
        }

        private fun dismissAlert(di: DialogInterface?, which: Int) {
            di?.dismiss()
        }
    }
}
