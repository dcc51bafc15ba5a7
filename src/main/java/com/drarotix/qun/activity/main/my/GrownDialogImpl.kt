/*
 * Shows a non-cancelable promotion dialog at the top of the screen, with the current account's
 * cached honour name and a level icon. The show method creates and displays the dialog, then puts
 * the inflated layout into its window. The level comes from a cached string pref and falls back to
 * 0 when it is not an integer. The cancel button only dismisses the dialog, while the show button
 * dismisses it and then calls the host's IClickListeners.onClickShow.
 */
package com.drarotix.qun.activity.main.my

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.CacheMyAccountInfo

class GrownDialogImpl(private val activity: BaseActivity,private val listeners:IClickListeners) {

    interface IClickListeners{
        fun onClickShow()
    }

    private fun setGrownHonourIcon(imageView: ImageView, level: Int) {
        // Levels outside 0..10 use index 0, so level 11 or -1 shows the first icon in the array.
        val index= if(level< 0|| level >=11) 0 else level
        val icons = activity.resources.obtainTypedArray(R.array.xcion_promote_icons)
        imageView.setImageResource(icons.getResourceId(index, 0))
        icons.recycle()
    }

    fun show() {
        val builder = AlertDialog.Builder(activity, R.style.MyAlertDialog)
        val view = View.inflate(activity, R.layout.layout_xcion_grown_promotion_alert, null)
        builder.setCancelable(false)

        val dialog = builder.create()
        dialog.show()
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            // The content view is set on the window after show(), so it replaces the dialog's
            // default content; with no window, nothing is attached and no buttons are wired.
            window.setContentView(view)

            val tvGrownPromotion = view.findViewById<TextView>(R.id.tv_grown_promotion)
            val honourName = CacheMyAccountInfo.getStringPref(activity, OnlineData.getCurrentGid(), "xcion_honour")
            val levelStr = CacheMyAccountInfo.getStringPref(Xnw.getApp(), OnlineData.getCurrentGid(), "xcion_level")
            var level = 0
            try {
                level = levelStr.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            tvGrownPromotion.text = honourName
            val imgPromotion = view.findViewById<ImageView>(R.id.img_promotion)
            setGrownHonourIcon(imgPromotion, level)
            view.findViewById<View>(R.id.tv_xcion_sign_cancle).setOnClickListener { if (dialog != null) dialog.dismiss() }
            view.findViewById<View>(R.id.tv_show_show).setOnClickListener {
                if (dialog != null) dialog.dismiss()
                listeners.onClickShow()
            }
        }
    }
}
