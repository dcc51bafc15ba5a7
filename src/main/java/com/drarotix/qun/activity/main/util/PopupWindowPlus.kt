/*
 * A focusable, wrap-content popup that lowers the activity window's alpha while it is shown.
 * show() sets alpha to 0.95 and opens the popup beside mBelowLayout, and onDismiss() sets alpha
 * back to 1 before calling any listener a caller set.
 */
package com.drarotix.qun.activity.main.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import com.drarotix.qun.R

class PopupWindowPlus(
    activity: Activity,
    view: View,
    private val mBelowLayout: View
) : PopupWindow(view, -2, -2), PopupWindow.OnDismissListener {
    private val mWindow: Window
    private var mOnDismissListener: OnDismissListener? = null
    private fun dimmed() {
        val params = mWindow.attributes
        params.alpha = 0.95f
        mWindow.attributes = params
    }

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

    fun show() {
        dimmed()
        val location = IntArray(2)
        mBelowLayout.getLocationOnScreen(location)
        // The screen position plus the anchor's size puts the popup's top-left corner at the
        // anchor's bottom-right corner: an anchor at (10, 100) sized 200x50 gives (210, 150).
        this.showAtLocation(
            mBelowLayout, Gravity.NO_GRAVITY,
            location[0] + mBelowLayout.width, location[1] + mBelowLayout.height
        )
    }

    init {
        mWindow = activity.window
        setAnimationStyle(R.style.showPopupAnimation)
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = false
        // This calls super because the overridden setOnDismissListener only stores a caller's
        // listener, which keeps onDismiss hooked up so alpha is reset before that listener runs.
        super.setOnDismissListener(this)
    }
}
