/*
 * A focusable popup with full width and wrap-content height that lowers the activity window's
 * alpha to 0.9 when it is opened through showAsDropDown(anchor). On dismissal it sets alpha back
 * to 1, then calls any listener a caller set.
 */
package com.drarotix.qun.activity.main.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import com.drarotix.qun.R

class PopupWindowPlus2(activity: Activity, view: View) :
    PopupWindow(view, -1, -2), PopupWindow.OnDismissListener {
    private val mWindow: Window
    private var mOnDismissListener: OnDismissListener? = null
    override fun onDismiss() {
        val params = mWindow.attributes
        params.alpha = 1f
        mWindow.attributes = params
        if (null != mOnDismissListener) {
            mOnDismissListener!!.onDismiss()
        }
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        mOnDismissListener = onDismissListener
    }

    /**
     * Only this one-argument overload lowers alpha, so other inherited show methods leave it at 1,
     * and dismissal still resets it either way.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        val params = mWindow.attributes
        params.alpha = 0.9f
        mWindow.attributes = params
    }

    init {
        mWindow = activity.window
        setAnimationStyle(R.style.showPopupAnimation)
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = false
        super.setOnDismissListener(this)
    }
}
