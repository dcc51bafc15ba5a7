package com.drarotix.qun.activity.room.note.edit

import android.content.DialogInterface
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.view.common.MyAlertDialog

object EditUtils {
    /**
     * The keyboard is hidden while the fragment's view still exists, and x2 then closes the
     * fragment.
     */
    private fun dismissAndExit(df: BaseDialogFragment, di: DialogInterface?, i: Int) {
        df.hideSoftKeyboard()
        di?.dismiss()
        df.dismiss()
    }

    private fun dismissDialog(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }

    /**
     * Asks the user to confirm leaving. Confirming closes the edit dialog, and cancel only closes
     * this prompt.
     */
    fun showConfirmDialog(df: BaseDialogFragment) {
        val builder = MyAlertDialog.Builder(df.context)
        builder.setTitle(df.getString(R.string.XNW_AddAllFriendActivity_3))
        builder.setMessage(df.getString(R.string.XNW_ClassTimeTableActivity_3))
        builder.setPositiveButton(df.getString(R.string.XNW_AddAllFriendActivity_4)
        ) { di, i ->
            dismissAndExit(
                df,
                di,
                i
            )
        }
        builder.setNegativeButton(
            R.string.cancel
        ) { di, i ->
            dismissDialog(
                di,
                i
            )
        }
        builder.create().show()
    }
}
