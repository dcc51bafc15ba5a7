/*
 * Shows a two-button alert for leaving a BaseDialogFragment that has unsaved edits. The positive
 * button hides the keyboard and closes both the alert and the fragment. The negative button closes
 * only the alert, so editing continues.
 */
package com.drarotix.qun.activity.room.note.edit

import android.content.DialogInterface
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.view.common.MyAlertDialog

object EditUtils {
    /**
     * The keyboard is hidden while the fragment's view still exists, and dismissing df then closes
     * the fragment.
     */
    private fun dismissAndExit(df: BaseDialogFragment, dialog: DialogInterface?, which: Int) {
        df.hideSoftKeyboard()
        dialog?.dismiss()
        df.dismiss()
    }

    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    /**
     * Title, message and positive label come from the fragment's string resources; the negative
     * button uses the shared cancel string.
     */
    fun showConfirmDialog(df: BaseDialogFragment) {
        val builder = MyAlertDialog.Builder(df.context)
        builder.setTitle(df.getString(R.string.XNW_AddAllFriendActivity_3))
        builder.setMessage(df.getString(R.string.XNW_ClassTimeTableActivity_3))
        builder.setPositiveButton(df.getString(R.string.XNW_AddAllFriendActivity_4)
        ) { dialog, which ->
            dismissAndExit(
                df,
                dialog,
                which
            )
        }
        builder.setNegativeButton(
            R.string.cancel
        ) { dialog, which ->
            dismissDialog(
                dialog,
                which
            )
        }
        builder.create().show()
    }
}
