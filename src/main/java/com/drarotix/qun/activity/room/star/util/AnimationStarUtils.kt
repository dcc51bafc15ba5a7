/*
 * Offers three shortcuts that each build a GetStarDialog with a fixed integer mode (1, 2 or 3) and
 * show it at once. Only the mode-1 star dialog passes a dismiss listener through, so only that one
 * can report when it closes.
 */
package com.drarotix.qun.activity.room.star.util

import android.content.Context
import android.content.DialogInterface
import com.drarotix.qun.activity.room.star.view.GetStarDialog

class AnimationStarUtils {

    companion object{
        fun showStarDialog(context: Context, message: String, listener: DialogInterface.OnDismissListener? = null){
            val dialog = GetStarDialog.Builder(context, 1)
                .setMessage(message)
                .setOnDismissListener(listener)
                .build()
            dialog.show()
        }

        fun showMessageDialog(context: Context, message: String) {
            val dialog = GetStarDialog.Builder(context, 3)
                .setMessage(message)
                .build()

            dialog.show()
        }

        fun showDefaultStarDialog(context: Context) {
            val dialog = GetStarDialog.Builder(context, 2)
                .build()

            dialog.show()
        }
    }
}
