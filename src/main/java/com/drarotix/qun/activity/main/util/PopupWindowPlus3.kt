package com.drarotix.qun.activity.main.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import com.drarotix.qun.R

/**
 * A full-width variant of PopupWindowPlus. It is placed directly below mBelowLayout and
 * uses a darker 0.8 dim.
 */
class PopupWindowPlus3(
    activity: Activity,
    view: View,
    private val mBelowLayout: View
) : PopupWindow(view, -1, -2), PopupWindow.OnDismissListener {
    private val mWindow: Window
    private var mOnDismissListener: OnDismissListener? = null
    /**
     * Alpha goes back to 1 before the caller's listener runs.
     */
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
        val params = mWindow.attributes
        params.alpha = 0.8f
        mWindow.attributes = params
        val location = IntArray(2)
        mBelowLayout.getLocationOnScreen(location)
        // With width MATCH_PARENT, the popup starts at the left screen edge so it stays on screen.
        this.showAtLocation(
            mBelowLayout, Gravity.NO_GRAVITY,
            0, location[1] + mBelowLayout.height
        )
    }

    init {
        mWindow = activity.window
        setAnimationStyle(R.style.showPopupAnimation)
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = false
        // Registers this class through super so the dim is always undone on dismiss.
        super.setOnDismissListener(this)
    }
}
