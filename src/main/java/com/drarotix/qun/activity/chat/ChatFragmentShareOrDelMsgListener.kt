/*
 * Closes the dialog on any button click, whatever the value of which.
 */
package com.drarotix.qun.activity.chat

import android.content.DialogInterface

class ChatFragmentShareOrDelMsgListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
