/*
 * Shows a titled alert saying the password format is wrong, built with MyAlertDialog.Builder from
 * string resources. Its confirm button passes the dialog to dismissDialog, which closes it and
 * does nothing when the interface is null.
 */
package com.drarotix.qun.activity.login

import android.content.Context
import android.content.DialogInterface
import com.drarotix.qun.R
import com.drarotix.qun.view.common.MyAlertDialog

class PasswordDialogUtil {
    companion object {

        @JvmStatic
        fun showPasswordFormatErrorDialog(context: Context) {
            MyAlertDialog.Builder(context)
                .setTitle(R.string.str_pwd_format_error)
                .setMessage(R.string.str_pwd_error_msg)
                .setPositiveButton(R.string.confirm
                ) { di: DialogInterface?, which: Int ->
                    dismissDialog(di, which)
                }
                .create().show()
        }

        private fun dismissDialog(di: DialogInterface?, i: Int) {
            di?.dismiss()
        }
    }

}
