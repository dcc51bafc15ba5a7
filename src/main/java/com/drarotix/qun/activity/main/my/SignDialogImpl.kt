/*
 * Shows a sign-in dialog pinned to the top of the screen with the check-in streak, the days still
 * needed, the next level and the coin increase. The dialog reports a tap on either of its two
 * buttons to the supplied listener.
 */
package com.drarotix.qun.activity.main.my

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

class SignDialogImpl(
    private val activity: BaseActivity,
    private val listeners:IClickLiseners
) {
    fun show(params: CoinParams){
        val dialog = AlertDialog.Builder(activity, R.style.MyAlertDialog)
        val layout = View.inflate(activity, R.layout.layout_xcion_sign_in, null)
        // Back presses and outside taps do not close the dialog, so it ends only through one of
        // the two buttons.
        dialog.setCancelable(false)
        val ad = dialog.create()
        ad.show()
        // The custom layout is set on the window after show(), so it replaces the content the
        // dialog installs when shown.
        ad.window?.apply {
            setGravity(Gravity.TOP)
            setContentView(layout)
            layout.findViewById<View>(R.id.tv_xcion_sign_cancle).setOnClickListener {
                // Each button dismisses the dialog before calling the listener, so the listener
                // runs with the dialog already closed.
                ad.dismiss()
                listeners.onClickCancel()
            }
            layout.findViewById<View>(R.id.tv_mine_xcion).setOnClickListener {
                ad.dismiss()
                listeners.onClickJump()
            }
            // A streak of 21 or more hides the days row, while 20 keeps it visible; the text
            // fields below are filled either way.
            if (params.checkInDays > MAX_DAYS) {
                layout.findViewById<View>(R.id.ly_xcion_sign_days).visibility = View.GONE
            }
            layout.findViewById<TextView>(R.id.keep_check_in_days).text =
                params.checkInDays.toString()
            layout.findViewById<TextView>(R.id.need_check_in_days).text =
                params.needCheckInDays.toString()
            layout.findViewById<TextView>(R.id.next_xcoin_leve).text =
                params.nextLevel.toString()
            layout.findViewById<TextView>(R.id.increase_xcoin).text =
                " + " + params.increase
        }
    }

    interface IClickLiseners {
        fun onClickCancel()
        fun onClickJump()
     }
}


private const val MAX_DAYS = 20
