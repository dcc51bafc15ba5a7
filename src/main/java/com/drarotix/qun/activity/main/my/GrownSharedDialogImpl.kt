/*
 * Shows a non-cancelable dialog at the top of the screen; tv_look opens FriendCircleActivity from
 * the host activity and then dismisses, while tv_cancel only dismisses.
 */
package com.drarotix.qun.activity.main.my

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.FriendCircleActivity

class GrownSharedDialogImpl(private val activity: BaseActivity) {

    fun show() {
        val builder = AlertDialog.Builder(activity, R.style.MyAlertDialog)
        val view = View.inflate(activity, R.layout.layout_xcion_grown_show_honour, null)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            // The layout goes into the window only after show(), and only when a window exists;
            // otherwise the dialog stays up with no buttons wired.
            window.setContentView(view)

            view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
            view.findViewById<View>(R.id.tv_look).setOnClickListener {
                FriendCircleActivity.launch(activity)
                dialog.dismiss()
            }
        }
    }
}
